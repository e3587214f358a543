/*
 * Extends HatchFlags.allows for the two mixed hatch types from IOHatchTypes. A mixed input hatch
 * is accepted when the flags hold item or fluid input, and a mixed output hatch when they hold
 * item or fluid output. Every other case runs the original check unchanged.
 */
package dev.wp.industrialization_overdrive.mixin;

import aztech.modern_industrialization.machines.multiblocks.HatchFlags;
import aztech.modern_industrialization.machines.multiblocks.HatchType;
import aztech.modern_industrialization.machines.multiblocks.HatchTypes;

import dev.wp.industrialization_overdrive.IOHatchTypes;

import java.util.Set;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets {@code HatchFlags#allows} accept the mixed input hatch wherever item or fluid inputs are
 * allowed, and the mixed output hatch wherever item or fluid outputs are allowed.
 */
@Mixin(value = HatchFlags.class, remap = false)
public abstract class HatchFlagsMixin {
    @Inject(method = "allows", at = @At("HEAD"), cancellable = true)
    private void io_allowMixedHatches(HatchType type, CallbackInfoReturnable<Boolean> cir) {
        // The early return leaves every non-mixed hatch type to the original method.
        if (type != IOHatchTypes.MIXED_INPUT && type != IOHatchTypes.MIXED_OUTPUT) {
            return;
        }

        // The cast through Object reaches values() on the patched HatchFlags instance.
        Set<HatchType> values = ((HatchFlags) (Object) this).values();
        // Example: flags {ITEM_INPUT, ENERGY_INPUT} accept MIXED_INPUT here. MIXED_OUTPUT matches
        // neither branch with those flags, so no value is set and the original check runs.
        if (type == IOHatchTypes.MIXED_INPUT && (values.contains(HatchTypes.ITEM_INPUT) || values.contains(HatchTypes.FLUID_INPUT))) {
            cir.setReturnValue(true);
        } else if (type == IOHatchTypes.MIXED_OUTPUT && (values.contains(HatchTypes.ITEM_OUTPUT) || values.contains(HatchTypes.FLUID_OUTPUT))) {
            cir.setReturnValue(true);
        }
    }
}
