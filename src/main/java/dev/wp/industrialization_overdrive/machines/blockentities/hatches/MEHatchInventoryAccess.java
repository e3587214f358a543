package dev.wp.industrialization_overdrive.machines.blockentities.hatches;

import appeng.api.stacks.AEFluidKey;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.GenericStack;

import aztech.modern_industrialization.inventory.AbstractConfigurableStack;
import aztech.modern_industrialization.inventory.ConfigurableFluidStack;
import aztech.modern_industrialization.inventory.ConfigurableItemStack;

import dev.wp.industrialization_overdrive.mixin.accessor.AbstractConfigurableStackAccessor;
import dev.wp.industrialization_overdrive.mixin.accessor.ConfigurableItemStackAccessor;

import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluids;

import org.jetbrains.annotations.Nullable;

/**
 * Operations the rest of the mod uses to configure MI's {@link AbstractConfigurableStack}: locking,
 * unlocking and item-capacity encoding through the accessor mixins.
 */
public final class MEHatchInventoryAccess {
    /** The uncapped capacity sentinel, shared by the write and read sides. */
    public static final int UNCAPPED_ITEM_CAPACITY = Integer.MAX_VALUE;

    /**
     * Largest capacity stored in the negative encoding {@code adjustedCapacity = -(capacity + 1)}
     * (see {@link #itemCapacity}).
     */
    private static final int MI_MAX_ADJUSTED_CAPACITY = 64;

    private MEHatchInventoryAccess() {}

    /**
     * Undoes a player lock, clearing the locked instance unless the stack is also machine-locked.
     */
    public static void unlock(AbstractConfigurableStack<?, ?> stack) {
        // A stack that isn't player-locked is left alone and listeners aren't notified.
        if (!stack.isPlayerLocked()) {
            return;
        }
        AbstractConfigurableStackAccessor accessor = (AbstractConfigurableStackAccessor) stack;
        accessor.io_setPlayerLocked(false);
        // A machine lock keeps its locked instance; only the player flag is dropped.
        if (!stack.isMachineLocked()) {
            accessor.io_setLockedInstance(null);
        }
        accessor.io_notifyListeners();
    }

    /**
     * A slot is "uncapped" when its raw capacity is above 64 or uses the negative encoding.
     */
    public static boolean isUncapped(int adjustedCapacity) {
        // Every value setItemCapacity writes counts as uncapped here: 0..64 become negative and
        // larger values exceed 64.
        return adjustedCapacity > MI_MAX_ADJUSTED_CAPACITY || adjustedCapacity < 0;
    }

    /**
     * Visible per-slot capacity. Negative values encode {@code -(capacity + 1)}, so {@code -1} means
     * zero and {@code -65} means 64; positive values are stored as-is.
     */
    public static int itemCapacity(int adjustedCapacity) {
        // Example: -11 decodes to 10, and Integer.MAX_VALUE is returned unchanged.
        return adjustedCapacity < 0 ? -(adjustedCapacity + 1) : adjustedCapacity;
    }

    /**
     * Sets the capacity to {@code capacity}, using {@link #UNCAPPED_ITEM_CAPACITY} once it reaches
     * that value and clamping negative capacities to zero. A no-op write doesn't notify listeners.
     */
    public static void setItemCapacity(ConfigurableItemStack stack, long capacity) {
        int encoded = encodeItemCapacity(capacity);
        if (stack.getAdjustedCapacity() != encoded) {
            ((ConfigurableItemStackAccessor) stack).io_setAdjustedCapacity(encoded);
            ((AbstractConfigurableStackAccessor) stack).io_notifyListeners();
        }
    }

    static int encodeItemCapacity(long capacity) {
        // Example: 3,000,000,000 becomes Integer.MAX_VALUE, the same value uncapItemCapacity
        // writes.
        if (capacity >= UNCAPPED_ITEM_CAPACITY) {
            return Integer.MAX_VALUE;
        }
        // Capacities above 64 are stored as-is; 0..64 are stored as -(capacity + 1).
        if (capacity > MI_MAX_ADJUSTED_CAPACITY) {
            return (int) capacity;
        }
        // Computed in long so the result always lands in -65..-1; e.g. 10 gives -11 and -5 is
        // clamped to 0, giving -1.
        return (int) (-1L - Math.max(0L, capacity));
    }

    /** A stock slot is part of an ME hatch iff the player can't insert, extract or lock it. */
    public static boolean isMEHatchStack(AbstractConfigurableStack<?, ?> stack) {
        // Depends on normalize clearing all three flags on every hatch channel.
        return !stack.canPlayerInsert() && !stack.canPlayerExtract() && !stack.canPlayerLock();
    }

    /**
     * The effective max stack size for {@code stack}: for an uncapped slot, its decoded capacity or
     * its current amount, whichever is larger; otherwise {@code original}.
     */
    public static int uncappedMaxStackSize(ConfigurableItemStack stack, int original) {
        int adjusted = stack.getAdjustedCapacity();
        // Taking the larger value keeps the reported max from ever dropping below what the slot
        // already holds.
        return isUncapped(adjusted) ? Math.max(itemCapacity(adjusted), (int) stack.getAmount()) : original;
    }

    /**
     * See {@link MEHatchInventories#uncapItemCapacity}.
     */
    public static void uncapItemCapacity(ConfigurableItemStack stack) {
        MEHatchInventories.uncapItemCapacity(stack);
    }

    /**
     * Locks the channel to its configured item, or to {@link Items#AIR} when there is no item config.
     */
    public static void lockToConfig(ConfigurableItemStack stack, @Nullable GenericStack config) {
        lock(stack, lockInstance(stack, config));
    }

    /** Fluid-family overload; locks to {@link Fluids#EMPTY} when there is no fluid config. */
    public static void lockToConfig(ConfigurableFluidStack stack, @Nullable GenericStack config) {
        lock(stack, lockInstance(stack, config));
    }

    /**
     * Whether {@code stack}'s current lock doesn't already match what its config prescribes.
     */
    public static boolean isLockPending(AbstractConfigurableStack<?, ?> stack, @Nullable GenericStack config) {
        // Identity comparison against the prescribed instance; an unlocked stack counts as pending
        // even if its instance already matches.
        return !stack.isPlayerLocked() || stack.getLockedInstance() != lockInstance(stack, config);
    }

    private static Object lockInstance(AbstractConfigurableStack<?, ?> stack, @Nullable GenericStack config) {
        if (stack instanceof ConfigurableFluidStack) {
            // A missing config or a key of the other family falls back to the empty fluid or air.
            return config != null && config.what() instanceof AEFluidKey key ? key.getFluid() : Fluids.EMPTY;
        }
        return config != null && config.what() instanceof AEItemKey key ? key.getItem() : Items.AIR;
    }

    private static void lock(AbstractConfigurableStack<?, ?> stack, Object instance) {
        MEHatchInventories.lock(stack, instance);
    }

}
