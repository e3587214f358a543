// Stand-in for NeoForge: BlockCapability.
package net.neoforged.neoforge.capabilities;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.*;

public final class BlockCapability<T, C> {
    private final ResourceLocation name;
    final Map<BlockEntityType<?>, ICapabilityProvider<? super BlockEntity, C, T>> providers = new HashMap<>();
    private BlockCapability(ResourceLocation name) { this.name = name; }
    public static <T, C> BlockCapability<T, C> create(ResourceLocation name, Class<T> type, Class<C> contextType) { return new BlockCapability<>(name); }
    public ResourceLocation name() { return name; }
    /**
     * Only a provider for the block entity's type is asked, whereas NeoForge also asks providers
     * registered for the block itself.
     */
    public T getCapability(Level level, BlockPos pos, C context) {
        BlockEntity be = level.getBlockEntity(pos);
        var provider = be == null ? null : providers.get(be.getType());
        return provider == null ? null : provider.getCapability(be, context);
    }
}
