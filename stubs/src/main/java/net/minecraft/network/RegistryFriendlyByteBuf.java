// Stand-in for Minecraft's RegistryFriendlyByteBuf: typed reads and writes over a netty ByteBuf.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import java.nio.charset.StandardCharsets;
import net.minecraft.resources.ResourceLocation;

public class RegistryFriendlyByteBuf {
    private final ByteBuf buf;

    public RegistryFriendlyByteBuf(ByteBuf buf) { this.buf = buf; }

    public byte[] toByteArray() { return ByteBufUtil.getBytes(buf); }

    public RegistryFriendlyByteBuf writeVarLong(long v) {
        while ((v & ~0x7FL) != 0) {
            buf.writeByte((int) (v & 0x7F) | 0x80);
            v >>>= 7;
        }
        buf.writeByte((int) v);
        return this;
    }

    public long readVarLong() {
        long v = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = buf.readByte();
            v |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return v;
            if (shift > 63) throw new IllegalStateException("VarLong too big");
        }
    }

    public RegistryFriendlyByteBuf writeVarInt(int v) { return writeVarLong(v & 0xFFFFFFFFL); }

    public int readVarInt() { return (int) readVarLong(); }

    public RegistryFriendlyByteBuf writeUtf(String s) { return writeUtf(s, Short.MAX_VALUE); }

    public RegistryFriendlyByteBuf writeUtf(String s, int maxLength) {
        // This stub checks only the char count, while Minecraft also rejects a UTF-8 encoding
        // longer than three bytes per allowed char.
        if (s.length() > maxLength) throw new IllegalArgumentException("String too long (" + s.length() + " > " + maxLength + ")");
        return writeByteArray(s.getBytes(StandardCharsets.UTF_8));
    }

    public String readUtf() { return readUtf(Short.MAX_VALUE); }

    public String readUtf(int maxLength) {
        String s = new String(readByteArray(), StandardCharsets.UTF_8);
        if (s.length() > maxLength) throw new IllegalStateException("String too long (" + s.length() + " > " + maxLength + ")");
        return s;
    }

    public RegistryFriendlyByteBuf writeByteArray(byte[] bytes) {
        writeVarInt(bytes.length);
        buf.writeBytes(bytes);
        return this;
    }

    public byte[] readByteArray() {
        // The announced length is allocated before any check; Minecraft first rejects a length
        // above the readable bytes with a DecoderException, while here the later netty read fails
        // instead.
        byte[] bytes = new byte[readVarInt()];
        buf.readBytes(bytes);
        return bytes;
    }

    public RegistryFriendlyByteBuf writeResourceLocation(ResourceLocation id) { return writeUtf(id.toString()); }

    public ResourceLocation readResourceLocation() { return ResourceLocation.parse(readUtf()); }

    public RegistryFriendlyByteBuf writeEnum(Enum<?> e) { return writeVarInt(e.ordinal()); }

    public <E extends Enum<E>> E readEnum(Class<E> type) { return type.getEnumConstants()[readVarInt()]; }

    public RegistryFriendlyByteBuf writeBoolean(boolean v) {
        buf.writeBoolean(v);
        return this;
    }

    public boolean readBoolean() { return buf.readBoolean(); }

    public RegistryFriendlyByteBuf writeLong(long v) {
        buf.writeLong(v);
        return this;
    }

    public long readLong() { return buf.readLong(); }

    public RegistryFriendlyByteBuf writeDouble(double v) {
        buf.writeDouble(v);
        return this;
    }

    public double readDouble() { return buf.readDouble(); }
}
