/*
 * Mixin accessor that reads the crafter field of Tesseract's multiplied crafting multiblock block
 * entities. Other code can then reach the multiplied crafter component that the block entity
 * holds.
 */
package dev.wp.industrialization_overdrive.mixin.accessor;

import net.swedz.tesseract.neoforge.compat.mi.component.craft.multiplied.MultipliedCrafterComponent;
import net.swedz.tesseract.neoforge.compat.mi.machine.blockentity.multiblock.multiplied.AbstractMultipliedCraftingMultiblockBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(AbstractMultipliedCraftingMultiblockBlockEntity.class)
public interface AbstractMultipliedCraftingMultiblockAccessor {
    @Accessor("crafter")
    MultipliedCrafterComponent io_getCrafter();
}
