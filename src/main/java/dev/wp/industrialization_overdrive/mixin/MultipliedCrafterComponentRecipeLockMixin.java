/*
 * Wraps MultipliedCrafterComponent.lockRecipe so that the whole original lock runs inside
 * MEHatchDemand.withBatchSize, using the component's maximum multiplier as the batch size.
 */
package dev.wp.industrialization_overdrive.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import dev.wp.industrialization_overdrive.machines.blockentities.hatches.MEHatchDemand;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.swedz.tesseract.neoforge.compat.mi.component.craft.multiplied.MultipliedCrafterComponent;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Demand-based configuration must be evaluated for the full batch that is locked, not merely for
 * its first parallel recipe.
 */
@Mixin(value = MultipliedCrafterComponent.class, remap = false)
public abstract class MultipliedCrafterComponentRecipeLockMixin {
	/**
	 * WrapMethod wraps the entire method, so every call lockRecipe makes, on any path, happens
	 * inside the lambda passed below.
	 */
	@WrapMethod(method = "lockRecipe")
	private void io_lockRecipeForFullBatch(ResourceLocation recipeId, Inventory inventory, Operation<Void> original) {
		var component = (MultipliedCrafterComponent) (Object) this;
		// getMaxMultiplier is read once before the original runs. For a maximum multiplier of 8,
		// the lock is evaluated with a batch size of 8 rather than 1.
		MEHatchDemand.withBatchSize(component.getMaxMultiplier(), () -> original.call(recipeId, inventory));
	}
}
