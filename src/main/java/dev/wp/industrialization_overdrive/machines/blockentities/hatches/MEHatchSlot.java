/*
 * Gives a slot a settable, nullable link to one ME hatch channel, identified by hatch, resource
 * family and index.
 */
package dev.wp.industrialization_overdrive.machines.blockentities.hatches;

import org.jetbrains.annotations.Nullable;

/** Mixin-side dynamic view for the shared ME hatch inventory slots. */
public interface MEHatchSlot {
    @Nullable
    Channel io_getMEHatchChannel();

    void io_setMEHatchChannel(@Nullable Channel channel);

    record Channel(MEHatchBlockEntity hatch, boolean fluid, int index) {
        /**
         * Delegates to the hatch, passing this channel's family flag and index.
         */
        public long configureForRecipeLock(Object instance, long requiredAmount) {
            return hatch.configureForRecipeLock(fluid, index, instance, requiredAmount);
        }
    }
}
