// Stand-in for Minecraft's ItemStack: an item, a count and data components.
package net.minecraft.world.item;

import io.netty.buffer.Unpooled;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);
    /**
     * Writes the count, the item id as text, then each component under its type name; Minecraft's
     * codec sends a numeric registry id and a component patch, so the bytes differ.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = StreamCodec.of(ItemStack::write, ItemStack::read);
    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? Items.AIR : item.asItem();
        this.count = count;
    }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }

    public boolean isEmpty() { return this == EMPTY || item == Items.AIR || count <= 0; }

    public boolean is(Item other) { return getItem() == other; }

    public int getCount() { return isEmpty() ? 0 : count; }

    public void setCount(int count) {
        if (this != EMPTY) this.count = count;
    }

    public void grow(int n) { setCount(count + n); }

    public void shrink(int n) { setCount(count - n); }

    public int getMaxStackSize() { return getItem().getMaxStackSize(); }

    public ItemStack split(int n) {
        int taken = Math.min(n, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    public ItemStack copy() { return copyWithCount(getCount()); }

    public ItemStack copyWithCount(int n) {
        if (isEmpty()) return EMPTY;
        var copy = new ItemStack(item, n);
        copy.components.putAll(components);
        return copy;
    }

    /**
     * Only components set on this stack are seen, with no item defaults as in Minecraft, so a type
     * never set gives null.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) { return (T) components.get(type); }

    @SuppressWarnings("unchecked")
    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) { return components.containsKey(type) ? (T) components.get(type) : fallback; }

    public boolean has(DataComponentType<?> type) { return components.containsKey(type); }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<? super T> type, T value) {
        if (this == EMPTY) return null;
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<? extends T> type) { return this == EMPTY ? null : (T) components.remove(type); }

    public DataComponentMap getComponents() { return new DataComponentMap(Map.copyOf(components)); }

    public DataComponentPatch getComponentsPatch() { return new DataComponentPatch(Map.copyOf(components)); }

    public void applyComponents(DataComponentPatch patch) {
        if (this != EMPTY) components.putAll(patch.map());
    }

    public Component getHoverName() { return getItem().getName(this); }

    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.getItem() == b.getItem(); }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && (a.isEmpty() && b.isEmpty() || a.components.equals(b.components));
    }

    private static void write(RegistryFriendlyByteBuf buf, ItemStack stack) {
        if (stack.isEmpty()) {
            buf.writeVarInt(0);
            return;
        }
        var id = BuiltInRegistries.ITEM.getKey(stack.item);
        if (id == null) throw new IllegalStateException("Unregistered item " + stack.item);
        buf.writeVarInt(stack.count).writeResourceLocation(id).writeVarInt(stack.components.size());
        stack.components.forEach((type, value) -> writeComponent(buf, type, value));
    }

    @SuppressWarnings("unchecked")
    private static <T> void writeComponent(RegistryFriendlyByteBuf buf, DataComponentType<T> type, Object value) {
        buf.writeUtf(type.name());
        type.streamCodec().encode(buf, (T) value);
    }

    private static ItemStack read(RegistryFriendlyByteBuf buf) {
        int count = buf.readVarInt();
        if (count <= 0) return EMPTY;
        var id = buf.readResourceLocation();
        var item = BuiltInRegistries.ITEM.get(id);
        if (item == null) throw new IllegalStateException("Unknown item " + id);
        var stack = new ItemStack(item, count);
        for (int n = buf.readVarInt(); n > 0; n--) {
            var type = DataComponentType.byName(buf.readUtf());
            stack.components.put(type, type.streamCodec().decode(buf));
        }
        return stack;
    }

    /**
     * Stores the stream codec bytes under "stack" and takes no registry lookup; Minecraft's writes
     * id, count and components as tags.
     */
    public CompoundTag saveOptional() {
        var buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        OPTIONAL_STREAM_CODEC.encode(buf, this);
        var tag = new CompoundTag();
        tag.putByteArray("stack", buf.toByteArray());
        return tag;
    }

    public static ItemStack parseOptional(CompoundTag tag) {
        return tag.contains("stack") ? OPTIONAL_STREAM_CODEC.decode(new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(tag.getByteArray("stack")))) : EMPTY;
    }

    @Override public String toString() { return getCount() + " " + getItem(); }
}
