// Stand-in for AE2's AEComponents: the data component types AE2 puts on item stacks.
package appeng.api.ids;

import appeng.api.stacks.AEItemKey;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class AEComponents {
    public record Link(ResourceKey<Level> dimension, BlockPos pos) { }

    public record CellEntry(AEItemKey key, long amount) { }

    public static final DataComponentType<Double> STORED_ENERGY = type("stored_energy", RegistryFriendlyByteBuf::writeDouble, RegistryFriendlyByteBuf::readDouble);
    public static final DataComponentType<Double> ENERGY_CAPACITY = type("energy_capacity", RegistryFriendlyByteBuf::writeDouble, RegistryFriendlyByteBuf::readDouble);
    public static final DataComponentType<List<AEItemKey>> UPGRADES = type("upgrades",
            (b, l) -> list(b, l, k -> writeKey(b, k)), b -> readList(b, () -> readKey(b)));
    public static final DataComponentType<Link> WIRELESS_LINK_TARGET = type("wireless_link_target",
            (b, l) -> { b.writeResourceLocation(l.dimension().location()); b.writeLong(l.pos().asLong()); },
            b -> new Link(ResourceKey.create(Registries.DIMENSION, b.readResourceLocation()), BlockPos.of(b.readLong())));
    public static final DataComponentType<List<CellEntry>> STORAGE_CELL_INV = type("storage_cell_inv",
            (b, l) -> list(b, l, e -> { writeKey(b, e.key()); b.writeVarLong(e.amount()); }),
            b -> readList(b, () -> new CellEntry(readKey(b), b.readVarLong())));

    private static <T> DataComponentType<T> type(String name, BiConsumer<RegistryFriendlyByteBuf, T> enc, Function<RegistryFriendlyByteBuf, T> dec) {
        return new DataComponentType<>("ae2:" + name, StreamCodec.of(enc, dec));
    }

    private static <T> void list(RegistryFriendlyByteBuf b, List<T> l, java.util.function.Consumer<T> each) {
        b.writeVarInt(l.size());
        l.forEach(each);
    }

    private static <T> List<T> readList(RegistryFriendlyByteBuf b, java.util.function.Supplier<T> each) {
        List<T> l = new ArrayList<>();
        for (int n = b.readVarInt(); n > 0; n--) l.add(each.get());
        return List.copyOf(l);
    }

    private static void writeKey(RegistryFriendlyByteBuf b, AEItemKey k) {
        ItemStack.OPTIONAL_STREAM_CODEC.encode(b, k.toStack());
    }

    private static AEItemKey readKey(RegistryFriendlyByteBuf b) {
        return AEItemKey.of(ItemStack.OPTIONAL_STREAM_CODEC.decode(b));
    }
}
