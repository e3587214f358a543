// Stand-in for Minecraft: StringTag.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
    public Tag copy() { return this; }
    public byte getId() { return TAG_STRING; }
}
