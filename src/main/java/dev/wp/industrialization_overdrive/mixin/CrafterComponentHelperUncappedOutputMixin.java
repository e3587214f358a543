/*
 * Wraps the getMaxStackSize call inside CrafterComponentHelper.putItemOutputs, so the limit used
 * when placing an output item is whatever MEHatchInventoryAccess.uncappedMaxStackSize returns for
 * the stack being filled, given the item's own max stack size as input.
 */
package dev.wp.industrialization_overdrive.mixin;

import aztech.modern_industrialization.inventory.ConfigurableItemStack;
import aztech.modern_industrialization.thirdparty.fabrictransfer.api.item.ItemVariant;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import dev.wp.industrialization_overdrive.machines.blockentities.hatches.MEHatchInventoryAccess;

import net.swedz.tesseract.neoforge.compat.mi.helper.CrafterComponentHelper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * When placing item outputs, the item's max stack size is replaced by the uncapped size of
 * the target stack if that stack belongs to an ME hatch.
 */
@Mixin(value = CrafterComponentHelper.class, remap = false)
public abstract class CrafterComponentHelperUncappedOutputMixin {

	@WrapOperation(method = "putItemOutputs(Laztech/modern_industrialization/machines/recipe/MachineRecipe;ZZLnet/swedz/tesseract/neoforge/compat/mi/helper/CrafterComponentHelper$CommonBehavior;Laztech/modern_industrialization/machines/components/CrafterComponent$Inventory;I)Z",
			at = @At(
					value = "INVOKE",
					target = "Laztech/modern_industrialization/thirdparty/fabrictransfer/api/item/ItemVariant;getMaxStackSize()I"))
	private static int io_uncappedMaxStackSize(ItemVariant variant, Operation<Integer> original,
			@Local ConfigurableItemStack stack) {
		// The original call always runs first, so the item's normal max stack size is always
		// computed and handed on. Which value is used is left to the helper.
		return MEHatchInventoryAccess.uncappedMaxStackSize(stack, original.call(variant));
	}
}
