// Stand-in for Minecraft's NBT Tag: a typed value in a CompoundTag.
package net.minecraft.nbt;

public interface Tag {
    byte TAG_BYTE = 1, TAG_INT = 3, TAG_LONG = 4, TAG_DOUBLE = 6, TAG_BYTE_ARRAY = 7, TAG_STRING = 8, TAG_COMPOUND = 10;

    byte getId();
}
