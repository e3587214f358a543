// Stand-in for Minecraft: Blocks.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    /**
     * Air is a plain Block here, not the AirBlock that Minecraft uses.
     */
    public static final Block AIR = BuiltInRegistries.BLOCK.register(ResourceLocation.fromNamespaceAndPath("minecraft", "air"), new Block(BlockBehaviour.Properties.of()));
}
