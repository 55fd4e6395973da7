// Stand-in for Minecraft's ListTag: an ordered list of tags.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.stream.Collectors;

public class ListTag extends ArrayList<Tag> implements Tag {
    @Override public byte getId() { return TAG_LIST; }

    @Override public ListTag copy() {
        var list = new ListTag();
        forEach(t -> list.add(t.copy()));
        return list;
    }

    public CompoundTag getCompound(int i) { return i < size() && get(i) instanceof CompoundTag c ? c : new CompoundTag(); }

    public String getString(int i) { return i < size() && get(i) instanceof StringTag s ? s.value() : ""; }

    @Override public String toString() { return stream().map(Tag::toString).collect(Collectors.joining(",", "[", "]")); }
}
