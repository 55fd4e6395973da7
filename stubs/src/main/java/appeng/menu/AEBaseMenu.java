// Stand-in for AE2's AEBaseMenu: host, slot semantics, @GuiSync field sync to the client twin and client actions (Gson) run on the server twin.
package appeng.menu;

import appeng.api.parts.IPart;
import appeng.menu.guisync.GuiSync;
import appeng.menu.guisync.PacketWritable;
import com.google.gson.Gson;
import io.netty.buffer.Unpooled;
import java.lang.reflect.Field;
import java.util.*;
import java.util.function.Consumer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

public abstract class AEBaseMenu extends AbstractContainerMenu {
    private static final Gson GSON = new Gson();
    private final Inventory playerInventory;
    private final Object host;
    private boolean validMenu = true;
    private final Map<Slot, SlotSemantic> semantics = new HashMap<>();
    private final Map<String, Action<?>> clientActions = new HashMap<>();
    private List<Field> syncFields;
    private final Map<Field, Object> sentValues = new HashMap<>();

    private record Action<T>(Class<T> type, Consumer<T> handler) {
        void run(String json) {
            handler.accept(GSON.fromJson(json, type));
        }
    }

    public AEBaseMenu(MenuType<?> menuType, int id, Inventory playerInventory, Object host) {
        super(menuType, id);
        this.playerInventory = playerInventory;
        this.host = host;
    }

    public Player getPlayer() {
        return playerInventory.player;
    }

    public boolean isClientSide() {
        return getPlayer().level().isClientSide();
    }

    public boolean isServerSide() {
        return !isClientSide();
    }

    public void setValidMenu(boolean valid) {
        validMenu = valid;
    }

    public BlockEntity getBlockEntity() {
        if (host instanceof BlockEntity be) return be;
        if (host instanceof IPart part) return part.getBlockEntity();
        return null;
    }

    @Override
    public boolean stillValid(Player player) {
        BlockEntity be = getBlockEntity();
        return validMenu && (be == null || !be.isRemoved());
    }

    protected Slot addSlot(Slot slot, SlotSemantic semantic) {
        addSlot(slot);
        semantics.put(slot, semantic);
        return slot;
    }

    public SlotSemantic getSlotSemantic(Slot slot) {
        return semantics.get(slot);
    }

    protected void createPlayerInventorySlots(Inventory inventory) {
        for (int i = 9; i < 36; i++) addSlot(new Slot(inventory, i, 8 + i % 9 * 18, 66 + i / 9 * 18), SlotSemantics.PLAYER_INVENTORY);
        for (int i = 0; i < 9; i++) addSlot(new Slot(inventory, i, 8 + i * 18, 142), SlotSemantics.PLAYER_HOTBAR);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        if (isClientSide() || index < 0 || index >= slots.size()) return ItemStack.EMPTY;
        Slot slot = slots.get(index);
        if (!slot.hasItem() || !slot.mayPickup(player)) return ItemStack.EMPTY;
        boolean fromCells = semantics.get(slot) == SlotSemantics.STORAGE_CELL;
        List<Slot> targets = slots.stream().filter(s -> s.isActive() && (fromCells
                ? semantics.get(s) == SlotSemantics.PLAYER_HOTBAR || semantics.get(s) == SlotSemantics.PLAYER_INVENTORY
                : semantics.get(s) == SlotSemantics.STORAGE_CELL)).toList();
        ItemStack stack = slot.getItem().copy();
        int before = stack.getCount();
        if (moveItemStackInto(stack, targets)) slot.remove(before - stack.getCount());
        return ItemStack.EMPTY;
    }

    protected <T> void registerClientAction(String name, Class<T> type, Consumer<T> handler) {
        if (clientActions.putIfAbsent(name, new Action<>(type, handler)) != null) {
            throw new IllegalArgumentException("Duplicate client action " + name);
        }
    }

    protected void registerClientAction(String name, Runnable handler) {
        registerClientAction(name, Void.class, v -> handler.run());
    }

    protected <T> void sendClientAction(String name, T arg) {
        if (!clientActions.containsKey(name)) throw new IllegalArgumentException("Unknown client action " + name);
        // Unlike AE2, which sends the JSON form of the argument to the server in a packet, this
        // stub runs the server twin's handler within this call. It still passes the argument
        // through Gson and back, so its type must survive that round trip.
        if (!isClientSide() || !(twin instanceof AEBaseMenu server) || getPlayer().containerMenu != this) return;
        Action<?> action = server.clientActions.get(name);
        if (action != null) action.run(GSON.toJson(arg));
    }

    protected void sendClientAction(String name) {
        sendClientAction(name, null);
    }

    private List<Field> syncFields() {
        if (syncFields == null) {
            syncFields = new ArrayList<>();
            for (Class<?> c = getClass(); c != AbstractContainerMenu.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.isAnnotationPresent(GuiSync.class)) {
                        f.setAccessible(true);
                        syncFields.add(f);
                    }
                }
            }
        }
        return syncFields;
    }

    @Override
    public void broadcastChanges() {
        // Unlike AE2, which sends changed fields in a packet, this stub writes each changed
        // @GuiSync field straight into the client twin by reflection. A PacketWritable value is
        // copied by writing it to a buffer and reading it back through its buffer constructor.
        if (isServerSide() && twin != null) {
            try {
                for (Field f : syncFields()) {
                    Object value = f.get(this);
                    if (sentValues.containsKey(f) && Objects.equals(sentValues.get(f), value)) continue;
                    sentValues.put(f, value);
                    f.set(twin, value instanceof PacketWritable pw ? transfer(pw) : value);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        super.broadcastChanges();
    }

    private static Object transfer(PacketWritable value) throws ReflectiveOperationException {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        value.writeToPacket(buf);
        var ctor = value.getClass().getDeclaredConstructor(RegistryFriendlyByteBuf.class);
        ctor.setAccessible(true);
        return ctor.newInstance(buf);
    }
}
