// Stand-in for Minecraft: LevelAccessor.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface LevelAccessor {
    BlockEntity getBlockEntity(BlockPos pos);
}
