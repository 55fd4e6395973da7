// Stand-in for Minecraft's CompoundTag: named tags, the save format of block entities and stacks.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override public byte getId() { return TAG_COMPOUND; }

    public Tag put(String key, Tag tag) { return tags.put(key, tag); }

    public void putBoolean(String key, boolean v) { putByte(key, (byte) (v ? 1 : 0)); }

    public void putByte(String key, byte v) { put(key, new NumericTag(TAG_BYTE, v)); }

    public void putInt(String key, int v) { put(key, new NumericTag(TAG_INT, v)); }

    public void putLong(String key, long v) { put(key, new NumericTag(TAG_LONG, v)); }

    public void putDouble(String key, double v) { put(key, new NumericTag(TAG_DOUBLE, v)); }

    public void putString(String key, String v) { put(key, new StringTag(v)); }

    public void putByteArray(String key, byte[] v) { put(key, new ByteArrayTag(v)); }

    private Number number(String key) { return tags.get(key) instanceof NumericTag n ? n.value() : 0; }

    public boolean getBoolean(String key) { return number(key).byteValue() != 0; }

    public int getInt(String key) { return number(key).intValue(); }

    public long getLong(String key) { return number(key).longValue(); }

    public double getDouble(String key) { return number(key).doubleValue(); }

    public String getString(String key) { return tags.get(key) instanceof StringTag s ? s.value() : ""; }

    public byte[] getByteArray(String key) { return tags.get(key) instanceof ByteArrayTag b ? b.value() : new byte[0]; }

    public CompoundTag getCompound(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    public boolean contains(String key) { return tags.containsKey(key); }

    /**
     * The ids are compared exactly, so unlike Minecraft, where the any-number id 99 matches every
     * numeric tag, 99 matches nothing here.
     */
    public boolean contains(String key, int type) {
        Tag t = tags.get(key);
        return t != null && t.getId() == type;
    }

    public void remove(String key) { tags.remove(key); }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }

    @Override public int hashCode() { return tags.hashCode(); }

    @Override public String toString() {
        return tags.entrySet().stream().map(e -> (e.getKey().matches("[\\w.+-]+") ? e.getKey() : new StringTag(e.getKey()).toString()) + ":" + e.getValue())
                .collect(Collectors.joining(",", "{", "}"));
    }
}
