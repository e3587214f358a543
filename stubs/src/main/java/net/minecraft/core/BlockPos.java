// Stand-in for Minecraft: BlockPos.
package net.minecraft.core;

public class BlockPos {
    private final int x, y, z;
    public BlockPos(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
    public BlockPos relative(Direction d) { return new BlockPos(x + d.getStepX(), y + d.getStepY(), z + d.getStepZ()); }
    public BlockPos immutable() { return this; }
    public boolean equals(Object o) { return o instanceof BlockPos p && p.x == x && p.y == y && p.z == z; }
    public int hashCode() { return (y + z * 31) * 31 + x; }
    /**
     * Prints as BlockPos{1, 2, 3}, without the x=, y=, z= labels Minecraft's own BlockPos prints.
     */
    public String toString() { return "BlockPos{" + x + ", " + y + ", " + z + "}"; }
}
