/*
 * Machine block used for the ME hatches. Its item tooltip adds the hatch's own lines after the
 * base tooltip when AE2 is loaded and the block's entity instance is an MEHatchBlockEntity.
 */
package dev.wp.industrialization_overdrive.machines.blocks;

import aztech.modern_industrialization.machines.MachineBlock;
import aztech.modern_industrialization.machines.MachineBlockEntity;

import dev.wp.industrialization_overdrive.IOUtil;
import dev.wp.industrialization_overdrive.machines.blockentities.hatches.MEHatchBlockEntity;

import java.util.List;
import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Block of every ME hatch: a machine block whose item tooltip explains the hatch.
 */
public class MEHatchBlock extends MachineBlock {
    public MEHatchBlock(BiFunction<BlockPos, BlockState, MachineBlockEntity> blockEntityConstructor, BlockBehaviour.Properties properties) {
        super(blockEntityConstructor, properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // The base tooltip lines come first, and the hatch lines are appended after them.
        super.appendHoverText(stack, context, tooltip, flag);
        // Without AE2 the hatch is inert and MEHatchBlockEntity must not be loaded.
        if (IOUtil.isAE2Loaded && getBlockEntityInstance() instanceof MEHatchBlockEntity hatch) {
            // The hatch builds its lines from the same tooltip context.
            tooltip.addAll(hatch.getTooltips(context));
        }
    }
}
