// Stand-in for Minecraft: ByteTag.
package net.minecraft.nbt;

public record ByteTag(byte value) implements Tag {
    public Tag copy() { return this; }
    public byte getId() { return TAG_BYTE; }
}
