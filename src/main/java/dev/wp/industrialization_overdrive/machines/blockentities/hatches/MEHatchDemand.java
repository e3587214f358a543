/*
 * Works out per-channel top-up targets for an ME hatch from the recipe the controller is running,
 * when smart pull is on. update reads the controller's crafter, derives the cycle length in ticks
 * and the batch multiplier, and fills the item and fluid demand per configured channel. target
 * then returns the larger of that demand and the configured amount. When no recipe is running, the
 * demand is held until holdUntil before it is cleared. The static batch size applies only while
 * withBatchSize runs and is restored afterwards, even if the runnable throws.
 */
package dev.wp.industrialization_overdrive.machines.blockentities.hatches;

import appeng.api.stacks.AEFluidKey;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.GenericStack;

import aztech.modern_industrialization.api.machine.component.CrafterAccess;
import aztech.modern_industrialization.api.machine.holder.CrafterComponentHolder;
import aztech.modern_industrialization.machines.recipe.MachineRecipe;

import dev.wp.industrialization_overdrive.IO;
import dev.wp.industrialization_overdrive.machines.components.MEHatchConfigComponent;
import dev.wp.industrialization_overdrive.mixin.accessor.CrafterRecipeEnergyAccessor;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.swedz.tesseract.neoforge.compat.mi.api.ActiveRecipeHolder;
import net.swedz.tesseract.neoforge.compat.mi.component.craft.multiplied.MultipliedCrafterComponent;

import org.jetbrains.annotations.Nullable;

/**
 * The machine's demand for its current recipe, as a top-up target per configured slot.
 */
public final class MEHatchDemand {
    /**
     * Batch size in effect while {@link #withBatchSize(int, Runnable)} runs.
     */
    private static int batchSize = 1;

    /**
     * Both arrays are indexed by channel. A value of 0 means no demand beyond the configured
     * amount.
     */
    private final long[] itemDemand = new long[MEHatchInventories.CHANNEL_COUNT];
    private final long[] fluidDemand = new long[MEHatchInventories.CHANNEL_COUNT];

    /**
     * Long.MIN_VALUE means no hold is in effect, so a missing cycle clears the demand at once.
     */
    private long holdUntil = Long.MIN_VALUE;

    /**
     * The size is clamped to at least 1, so 0 becomes 1. Nested calls restore the outer value when
     * they finish.
     */
    public static void withBatchSize(int maxBatchSize, Runnable lock) {
        int previous = batchSize;
        batchSize = Math.max(1, maxBatchSize);
        try {
            lock.run();
        } finally {
            batchSize = previous;
        }
    }

    static int batchSize() {
        return batchSize;
    }

    /**
     * The amount to keep this slot topped up to — never less than the configured amount.
     */
    long target(boolean fluid, int index, GenericStack config) {
        // For example, config 16 with demand 40 gives 40, and with demand 0 it gives 16.
        return Math.max(config.amount(), (fluid ? this.fluidDemand : this.itemDemand)[index]);
    }

    /**
     * @param controllerPos position of the controller whose running recipe is read
     */
    void update(Level level, @Nullable BlockPos controllerPos, MEHatchConfigComponent configuration) {
        if (!configuration.isSmartPull()) {
            this.clear();
            return;
        }

        int interval = configuration.getTransferInterval();

        Cycle cycle = runningCycle(level, controllerPos);
        long now = level.getGameTime();

        if (cycle == null) {
            // A missing cycle keeps the old demand until the game time reaches holdUntil, so short
            // gaps between recipes keep the targets.
            if (now >= this.holdUntil) {
                this.clear();
            }
            return;
        }

        // Refreshed on every update that sees a running cycle. For example, 3 hold intervals at
        // interval 20 hold the demand for 60 ticks past now.
        this.holdUntil = now + (long) IO.config().meHatches().smartPullHoldIntervals() * interval;

        // cycles that can finish within one interval, plus one
        long cycles = Math.ceilDiv(interval, cycle.ticks()) + 1;

        // For example, interval 20 with 7-tick cycles gives ceilDiv 3 plus 1, so 4 cycles.
        // Channels with no config get 0.
        for (int i = 0; i < MEHatchInventories.CHANNEL_COUNT; i++) {
            this.itemDemand[i] = demand(cycle, configuration.getConfig(false, i), cycles, false);
            this.fluidDemand[i] = demand(cycle, configuration.getConfig(true, i), cycles, true);
        }
    }

    private void clear() {
        Arrays.fill(this.itemDemand, 0);
        Arrays.fill(this.fluidDemand, 0);
        this.holdUntil = Long.MIN_VALUE;
    }

    private static long demand(Cycle cycle, @Nullable GenericStack config, long cycles, boolean fluid) {
        if (config == null) {
            return 0;
        }

        // Inputs with probability 0 are not used up, so they count once as kept, while consumed
        // inputs scale with cycles. For example, 2 consumed and 1 kept with 4 cycles and batch 3
        // gives (8 + 1) × 3 = 27, capped at maxAmount.
        long consumed = 0;
        long kept = 0;
        AEKey key = config.what();

        // A key of the other kind from the one requested matches no branch and yields 0.
        if (!fluid && key instanceof AEItemKey item) {
            ItemStack stack = item.toStack();
            for (MachineRecipe.ItemInput input : cycle.recipe().itemInputs) {
                if (input.matches(stack)) {
                    if (input.probability() == 0F) {
                        kept += input.amount();
                    } else {
                        consumed += input.amount();
                    }
                }
            }
        } else if (fluid && key instanceof AEFluidKey fluidKey) {
            for (MachineRecipe.FluidInput input : cycle.recipe().fluidInputs) {
                // The fluid is tested as a 1-unit stack, so only the fluid's identity decides the
                // match.
                if (input.fluid().test(fluidKey.toStack(1))) {
                    if (input.probability() == 0F) {
                        kept += input.amount();
                    } else {
                        consumed += input.amount();
                    }
                }
            }
        }

        long perBatch = saturatingMultiply(consumed, cycles) + kept;
        // Saturating products turn an overflow into Long.MAX_VALUE, which the cap then brings down
        // to maxAmount.
        return Math.min(saturatingMultiply(perBatch, cycle.batch()), MEHatchConfigComponent.maxAmount(fluid));
    }

    /**
     * The controller's active recipe with its cycle length in ticks and its batch size, or null when none is running.
     */
    @Nullable
    private static Cycle runningCycle(Level level, @Nullable BlockPos controllerPos) {
        if (controllerPos == null || !level.isLoaded(controllerPos)) {
            return null;
        }

        if (!(level.getBlockEntity(controllerPos) instanceof CrafterComponentHolder holder)) {
            return null;
        }

        CrafterAccess crafter = holder.getCrafterComponent();
        // Besides having an active recipe, the crafter must also be an ActiveRecipeHolder and a
        // CrafterRecipeEnergyAccessor, or no cycle is found.
        if (crafter == null || !crafter.hasActiveRecipe() || !(crafter instanceof ActiveRecipeHolder<?> recipes)) {
            return null;
        }

        if (!(crafter instanceof CrafterRecipeEnergyAccessor energy)
            || !(recipes.getActiveRecipe() instanceof RecipeHolder<?> recipeHolder)
            || !(recipeHolder.value() instanceof MachineRecipe recipe)) {
            return null;
        }

        long total = energy.io_getRecipeEnergy();
        // never below the current draw per tick
        long peakPerTick = Math.max(
            crafter.getCurrentRecipeEu(),
            energy.io_invokeGetRecipeMaxEu(recipeEuCost(recipes), total, crafter.getMaxEfficiencyTicks())
        );

        // Rejecting zero or negative values keeps the ceilDiv below from dividing by zero.
        if (peakPerTick <= 0 || total <= 0) {
            return null;
        }

        // multiplied crafters run several recipes per cycle
        int batch = crafter instanceof MultipliedCrafterComponent multiplied ? Math.max(1, multiplied.getMaxMultiplier()) : 1;
        // For example, a total of 1000 EU at a peak of 32 EU/t gives ceilDiv 31.25, so 32 ticks. A
        // multiplied crafter's batch is its max multiplier, at least 1.
        return new Cycle(recipe, Math.ceilDiv(total, peakPerTick), batch);
    }

    /** Captures the holder's recipe type so its active recipe can be passed back to it. */
    private static <R> long recipeEuCost(ActiveRecipeHolder<R> recipes) {
        return recipes.getRecipeEuCost(recipes.getActiveRecipe());
    }

    private record Cycle(MachineRecipe recipe, long ticks, int batch) {
    }

    private static long saturatingMultiply(long left, long right) {
        // Takes the high 64 bits of the full product. Any product that does not fit in a
        // non-negative long returns Long.MAX_VALUE; for example 2^62 × 4 has high 1 and saturates.
        long high = Math.multiplyHigh(left, right);
        long low = left * right;
        return high == 0 && low >= 0 ? low : Long.MAX_VALUE;
    }
}
