// Stand-in for Minecraft: LongTag.
package net.minecraft.nbt;

public record LongTag(long value) implements Tag {
    public Tag copy() { return this; }
    public byte getId() { return TAG_LONG; }
}
