// Stand-in for Minecraft: DoubleTag.
package net.minecraft.nbt;

public record DoubleTag(double value) implements Tag {
    public Tag copy() { return this; }
    public byte getId() { return TAG_DOUBLE; }
}
