// Stand-in for Minecraft's ByteArrayTag.
package net.minecraft.nbt;

import java.util.Arrays;

public record ByteArrayTag(byte[] value) implements Tag {
    @Override public byte getId() { return TAG_BYTE_ARRAY; }

    @Override public boolean equals(Object o) { return o instanceof ByteArrayTag t && Arrays.equals(t.value, value); }

    @Override public int hashCode() { return Arrays.hashCode(value); }

    /**
     * This stub prints only the length, where Minecraft lists each byte.
     */
    @Override public String toString() { return "[B;" + value.length + " bytes]"; }
}
