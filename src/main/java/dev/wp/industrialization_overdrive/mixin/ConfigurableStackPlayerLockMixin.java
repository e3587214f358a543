package dev.wp.industrialization_overdrive.mixin;

import aztech.modern_industrialization.inventory.AbstractConfigurableStack;
import aztech.modern_industrialization.util.Simulation;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import dev.wp.industrialization_overdrive.machines.blockentities.hatches.MEHatchSlot;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Makes crafter locks recognize ME hatch slots:
 * <ul>
 *   <li>A player-lockable stack keeps behaving as before.</li>
 *   <li>A stack that can't be player-locked refuses player locks; during a recipe lock it reports
 *       the capacity its ME hatch channel provides after configuring itself for the required
 *       amount, or none if it has no channel.</li>
 * </ul>
 *
 * For multiplied crafters the batch size is set around the recipe lock; see
 * {@link MultipliedCrafterComponentRecipeLockMixin}.
 */
@Mixin(value = AbstractConfigurableStack.class, remap = false)
public abstract class ConfigurableStackPlayerLockMixin implements MEHatchSlot {
    @Unique @Nullable
    private Channel io_meHatchChannel;

    @Override @Nullable
    public Channel io_getMEHatchChannel() {
        return io_meHatchChannel;
    }

    @Override
    public void io_setMEHatchChannel(@Nullable Channel channel) {
        io_meHatchChannel = channel;
    }

    @Inject(method = "playerLock", at = @At("HEAD"), cancellable = true)
    private void io_refusePlayerLockWhenNotLockable(Object instance, Simulation simulation, CallbackInfoReturnable<Boolean> cir) {
        // The check runs before the original method, so a stack that can't be player-locked is
        // never changed by a player lock.
        if (!((AbstractConfigurableStack<?, ?>) (Object) this).canPlayerLock()) {
            cir.setReturnValue(false);
        }
    }

    @WrapOperation(
            method = "playerLockNoOverride",
            at = @At(value = "INVOKE",
                    target = "Laztech/modern_industrialization/inventory/AbstractConfigurableStack;getTotalCapacityFor(Ljava/lang/Object;)J"))
    private static long io_lockMEHatchChannels(AbstractConfigurableStack<?, ?> stack, Object instance, Operation<Long> original, @Local(argsOnly = true) long requiredAmount) {
        if (stack.canPlayerLock()) {
            return original.call(stack, instance);
        }

        // The cast always succeeds because this mixin makes every AbstractConfigurableStack
        // implement MEHatchSlot.
        var channel = ((MEHatchSlot) stack).io_getMEHatchChannel();
        // configureForRecipeLock changes the channel as a side effect of this capacity query. A
        // return of 0 means the stack offers no capacity for the lock.
        return channel == null ? 0 : channel.configureForRecipeLock(instance, requiredAmount);
    }
}
