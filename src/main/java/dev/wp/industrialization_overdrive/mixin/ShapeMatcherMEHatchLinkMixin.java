package dev.wp.industrialization_overdrive.mixin;

import aztech.modern_industrialization.machines.multiblocks.HatchBlockEntity;
import aztech.modern_industrialization.machines.multiblocks.ShapeMatcher;

import dev.wp.industrialization_overdrive.IOUtil;
import dev.wp.industrialization_overdrive.machines.blockentities.hatches.MEHatchBlockEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hands the controller's position to each ME hatch the shape matched, since a hatch is only linked to
 * the controller's casing.
 */
@Mixin(value = ShapeMatcher.class, remap = false)
public abstract class ShapeMatcherMEHatchLinkMixin {
    @Shadow
    @Final
    private BlockPos controllerPos;

    @Shadow
    @Final
    private List<HatchBlockEntity> matchedHatches;

    @Inject(method = "rematch", at = @At("RETURN"))
    private void io_linkMEHatches(Level world, CallbackInfo ci) {
        // This guard is needed because the instanceof check without AE2 would load
        // MEHatchBlockEntity and its AE2 dependencies whenever any multiblock forms.
        if (!IOUtil.isAE2Loaded) {
            return;
        }
        for (HatchBlockEntity hatch : this.matchedHatches) {
            if (hatch instanceof MEHatchBlockEntity meHatch) {
                meHatch.linkController(this.controllerPos);
            }
        }
    }
}
