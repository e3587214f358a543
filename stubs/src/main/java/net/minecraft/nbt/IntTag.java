// Stand-in for Minecraft: IntTag.
package net.minecraft.nbt;

public record IntTag(int value) implements Tag {
    public Tag copy() { return this; }
    public byte getId() { return TAG_INT; }
}
