// Stand-in for Minecraft's numeric NBT tags (byte, int, long, double): one record with its type id.
package net.minecraft.nbt;

public record NumericTag(byte getId, Number value) implements Tag {
    @Override public String toString() {
        return value + switch (getId) {
            case TAG_BYTE -> "b";
            case TAG_LONG -> "L";
            case TAG_DOUBLE -> "d";
            default -> "";
        };
    }
}
