// Stand-in for Minecraft: ListTag.
package net.minecraft.nbt;

import java.util.*;

public class ListTag implements Tag {
    private final List<Tag> list = new ArrayList<>();
    /**
     * Takes mixed element types; Minecraft throws when a tag's type differs from the list's.
     */
    public boolean add(Tag t) { return list.add(t); }
    public Tag get(int i) { return list.get(i); }
    public CompoundTag getCompound(int i) { return i < list.size() && list.get(i) instanceof CompoundTag c ? c : new CompoundTag(); }
    public int size() { return list.size(); }
    public boolean isEmpty() { return list.isEmpty(); }
    public ListTag copy() { ListTag l = new ListTag(); list.forEach(t -> l.add(t.copy())); return l; }
    public byte getId() { return TAG_LIST; }
    public boolean equals(Object o) { return o instanceof ListTag l && l.list.equals(list); }
    public int hashCode() { return list.hashCode(); }
    public String toString() { return list.toString(); }
}
