// Stand-in for Minecraft: Block.
package net.minecraft.world.level.block;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;

public class Block extends BlockBehaviour implements ItemLike {
    private final BlockState defaultState = new BlockState(this);
    public Block(BlockBehaviour.Properties properties) {}
    public BlockState defaultBlockState() { return defaultState; }
    public Item asItem() { return BlockItem.BY_BLOCK.getOrDefault(this, Items.AIR); }
    public String getDescriptionId() { ResourceLocation id = BuiltInRegistries.BLOCK.getKey(this); return id == null ? "block.unregistered" : id.toLanguageKey("block"); }
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {}
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {}
    /**
     * Collects the stack in the level's drop list here instead of spawning an item entity as
     * Minecraft does.
     */
    public static void popResource(Level level, BlockPos pos, ItemStack stack) { if (!stack.isEmpty()) level.getDrops().add(stack); }
}
