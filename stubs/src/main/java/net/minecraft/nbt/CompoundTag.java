// Stand-in for Minecraft: CompoundTag.
package net.minecraft.nbt;

import java.util.*;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();
    /**
     * A null tag is stored as is here; Minecraft rejects it with an IllegalArgumentException.
     */
    public Tag put(String key, Tag tag) { return tags.put(key, tag); }
    public Tag get(String key) { return tags.get(key); }
    public boolean contains(String key) { return tags.containsKey(key); }
    /**
     * A type of 99 matches nothing here, unlike Minecraft, where it matches any numeric tag.
     */
    public boolean contains(String key, int type) { Tag t = tags.get(key); return t != null && t.getId() == type; }
    public Set<String> getAllKeys() { return tags.keySet(); }
    public void remove(String key) { tags.remove(key); }
    public boolean isEmpty() { return tags.isEmpty(); }
    private Number num(String key) {
        return switch (tags.get(key)) {
            case ByteTag t -> t.value();
            case IntTag t -> t.value();
            case LongTag t -> t.value();
            case DoubleTag t -> t.value();
            case null, default -> 0;
        };
    }
    public void putInt(String key, int v) { put(key, new IntTag(v)); }
    public int getInt(String key) { return num(key).intValue(); }
    public void putLong(String key, long v) { put(key, new LongTag(v)); }
    public long getLong(String key) { return num(key).longValue(); }
    public void putByte(String key, byte v) { put(key, new ByteTag(v)); }
    public byte getByte(String key) { return num(key).byteValue(); }
    public void putBoolean(String key, boolean v) { putByte(key, (byte) (v ? 1 : 0)); }
    public boolean getBoolean(String key) { return getByte(key) != 0; }
    public void putDouble(String key, double v) { put(key, new DoubleTag(v)); }
    public double getDouble(String key) { return num(key).doubleValue(); }
    public void putString(String key, String v) { put(key, new StringTag(v)); }
    public String getString(String key) { return tags.get(key) instanceof StringTag s ? s.value() : ""; }
    public CompoundTag getCompound(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }
    public ListTag getList(String key, int elementType) {
        return tags.get(key) instanceof ListTag l && (l.isEmpty() || l.get(0).getId() == elementType) ? l : new ListTag();
    }
    public CompoundTag copy() { CompoundTag c = new CompoundTag(); tags.forEach((k, v) -> c.put(k, v.copy())); return c; }
    public byte getId() { return TAG_COMPOUND; }
    public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
    public int hashCode() { return tags.hashCode(); }
    public String toString() { return tags.toString(); }
}
