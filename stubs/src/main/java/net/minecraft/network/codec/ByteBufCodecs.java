// Stand-in for Minecraft's ByteBufCodecs: codecs of plain values, for data component types.
package net.minecraft.network.codec;

import java.util.function.BiConsumer;
import java.util.function.Function;
import net.minecraft.network.RegistryFriendlyByteBuf;

public final class ByteBufCodecs {
    public static final StreamCodec<RegistryFriendlyByteBuf, Boolean> BOOL = c(RegistryFriendlyByteBuf::writeBoolean, RegistryFriendlyByteBuf::readBoolean);
    public static final StreamCodec<RegistryFriendlyByteBuf, Integer> VAR_INT = c(RegistryFriendlyByteBuf::writeVarInt, RegistryFriendlyByteBuf::readVarInt);
    public static final StreamCodec<RegistryFriendlyByteBuf, Long> VAR_LONG = c(RegistryFriendlyByteBuf::writeVarLong, RegistryFriendlyByteBuf::readVarLong);
    public static final StreamCodec<RegistryFriendlyByteBuf, Double> DOUBLE = c(RegistryFriendlyByteBuf::writeDouble, RegistryFriendlyByteBuf::readDouble);
    public static final StreamCodec<RegistryFriendlyByteBuf, String> STRING_UTF8 = c(RegistryFriendlyByteBuf::writeUtf, RegistryFriendlyByteBuf::readUtf);
    public static final StreamCodec<RegistryFriendlyByteBuf, byte[]> BYTE_ARRAY = c(RegistryFriendlyByteBuf::writeByteArray, RegistryFriendlyByteBuf::readByteArray);

    private static <V> StreamCodec<RegistryFriendlyByteBuf, V> c(BiConsumer<RegistryFriendlyByteBuf, V> enc, Function<RegistryFriendlyByteBuf, V> dec) {
        return StreamCodec.of(enc, dec);
    }
}
