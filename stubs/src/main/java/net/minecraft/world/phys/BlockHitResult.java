// Stand-in for Minecraft: BlockHitResult.
package net.minecraft.world.phys;

public class BlockHitResult {
}
