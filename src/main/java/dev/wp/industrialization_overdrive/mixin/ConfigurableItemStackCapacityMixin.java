/*
 * Patches ConfigurableItemStack's capacity queries at their start. When
 * MEHatchInventoryAccess.isUncapped accepts the stack's adjusted capacity, getCapacity,
 * getTotalCapacityFor and getRemainingCapacityFor answer from the value
 * MEHatchInventoryAccess.itemCapacity derives from that same adjusted capacity, and adjustCapacity
 * does nothing. For any other stack, each injected method falls through to its original body. The
 * adjusted capacity is the one piece of shared state: both the uncapped marker and the reported
 * size are read from it on every call.
 */
package dev.wp.industrialization_overdrive.mixin;

import aztech.modern_industrialization.inventory.ConfigurableItemStack;
import aztech.modern_industrialization.thirdparty.fabrictransfer.api.item.ItemVariant;

import dev.wp.industrialization_overdrive.machines.blockentities.hatches.MEHatchInventoryAccess;

import net.minecraft.world.item.Item;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Item stacks whose adjusted capacity marks them as uncapped (ME hatch slots) report the
 * capacity encoded there instead of the regular item stack capacity.
 */
@Mixin(value = ConfigurableItemStack.class, remap = false)
public abstract class ConfigurableItemStackCapacityMixin {

    /**
     * A mixin class can't be cast to its target type directly, so the helpers cast through Object
     * to call ConfigurableItemStack methods on this instance.
     */
    @Unique
    private ConfigurableItemStack io_self() {
        return (ConfigurableItemStack) (Object) this;
    }

    @Unique
    private boolean io_isUncapped() {
        // Evaluated on every call rather than cached, so a change to the adjusted capacity takes
        // effect on the next query.
        return MEHatchInventoryAccess.isUncapped(io_self().getAdjustedCapacity());
    }

    @Unique
    private int io_capacity() {
        // Returns an int, which the callers below widen to long for the long-returning targets.
        return MEHatchInventoryAccess.itemCapacity(io_self().getAdjustedCapacity());
    }

    /** See class javadoc. */
    @Inject(method = "getCapacity", at = @At("HEAD"), cancellable = true)
    private void io_uncappedCapacity(CallbackInfoReturnable<Long> cir) {
        if (io_isUncapped()) {
            cir.setReturnValue((long) io_capacity());
        }
    }

    /** See class javadoc. */
    @Inject(method = "getRemainingCapacityFor(Laztech/modern_industrialization/thirdparty/fabrictransfer/api/item/ItemVariant;)J",
            at = @At("HEAD"), cancellable = true)
    private void io_uncappedRemainingCapacity(ItemVariant key, CallbackInfoReturnable<Long> cir) {
        if (io_isUncapped()) {
            // The item key is not consulted, so the result is the same for every item. With a
            // capacity of 4096, an amount of 1000 gives 3096, while an amount of 5000 gives max(0,
            // -904) = 0 rather than a negative value.
            cir.setReturnValue(Math.max(0, io_capacity() - io_self().getAmount()));
        }
    }

    /** {@link #io_uncappedCapacity} equivalent for path {@code getTotalCapacityFor}. */
    @Inject(method = "getTotalCapacityFor(Lnet/minecraft/world/item/Item;)J",
            at = @At("HEAD"), cancellable = true)
    private void io_uncappedTotalCapacity(Item item, CallbackInfoReturnable<Long> cir) {
        if (io_isUncapped()) {
            cir.setReturnValue((long) io_capacity());
        }
    }

    /**
     * Prevent {@code adjustCapacity} from changing an uncapped capacity.
     */
    @Inject(method = "adjustCapacity", at = @At("HEAD"), cancellable = true)
    private void io_keepUncappedCapacity(boolean isIncrease, boolean isShiftDown, CallbackInfo ci) {
        if (io_isUncapped()) {
            // Cancelling at HEAD skips the whole original body.
            ci.cancel();
        }
    }
}
