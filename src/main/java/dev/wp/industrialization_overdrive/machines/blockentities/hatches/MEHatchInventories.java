package dev.wp.industrialization_overdrive.machines.blockentities.hatches;

import aztech.modern_industrialization.inventory.AbstractConfigurableStack;
import aztech.modern_industrialization.inventory.ConfigurableFluidStack;
import aztech.modern_industrialization.inventory.ConfigurableItemStack;
import aztech.modern_industrialization.inventory.MIInventory;
import aztech.modern_industrialization.inventory.SlotPositions;
import aztech.modern_industrialization.machines.gui.MachineGuiParameters;

import dev.wp.industrialization_overdrive.mixin.accessor.AbstractConfigurableStackAccessor;
import dev.wp.industrialization_overdrive.mixin.accessor.ConfigurableItemStackAccessor;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluids;

/**
 * GUI + per-family slot setup shared by the ME hatches: one row of {@value #CHANNEL_COUNT} channels
 * per resource family.
 */
public final class MEHatchInventories {
    /** GUI height for the single-family (item or fluid) hatches. */
    private static final int ME_GUI_HEIGHT_SINGLE = 184;
    /** Taller GUI height for the mixed hatch, which stacks a fluid row below its item row. */
    private static final int ME_GUI_HEIGHT_MIXED = 246;
    /**
     * The player inventory sits this far above the bottom of the background, e.g. 184 - 84 = 100
     * for single hatches and 246 - 84 = 162 for the mixed one.
     */
    private static final int ME_GUI_PLAYER_INVENTORY_OFFSET = 84;
    public static final int CHANNEL_COUNT = 9;

    /** Input-side fluid channels start with no capacity. */
    public static final long UNCONFIGURED_FLUID_CAPACITY = 0L;
    /** Output-side fluid channels stay effectively uncapped. */
    public static final long OUTPUT_FLUID_CAPACITY = Integer.MAX_VALUE * 1_000L;
    /** Item channels are not limited to MI's default per-slot cap. */
    public static final int UNCAPPED_ITEM_CAPACITY = Integer.MAX_VALUE;

    private MEHatchInventories() {
    }

    /**
     * Vertical position of a stock row. The mixed hatch places its fluid row below its item row;
     * every other row uses the default position.
     */
    public static int stockY(boolean fluid, boolean mixed) {
        // Only the fluid row of a mixed hatch moves down, 62 pixels below its item row at 71;
        // single-family hatches keep every row at 71.
        return fluid && mixed ? 133 : 71;
    }

    public static MachineGuiParameters guiParameters(ResourceLocation machineId, MEHatchType hatchType) {
        int height = hatchType == MEHatchType.MIXED ? ME_GUI_HEIGHT_MIXED : ME_GUI_HEIGHT_SINGLE;
        MachineGuiParameters.Builder builder = new MachineGuiParameters.Builder(machineId, false)
            .backgroundHeight(height);
        // Derived from the chosen height so the player inventory follows the taller mixed
        // background.
        builder.playerInventoryY = height - ME_GUI_PLAYER_INVENTORY_OFFSET;
        return builder.build();
    }

    /** Item family first, fluid family second (both only for {@link MEHatchType#MIXED}). */
    public static MIInventory create(MEHatchType hatchType, boolean input) {
        // Both lists and both position builders are always created, so a family the type doesn't
        // handle ends up as an empty list with no positions.
        List<ConfigurableItemStack> itemStacks = new ArrayList<>();
        List<ConfigurableFluidStack> fluidStacks = new ArrayList<>();
        SlotPositions.Builder itemPositions = new SlotPositions.Builder();
        SlotPositions.Builder fluidPositions = new SlotPositions.Builder();
        boolean mixed = hatchType == MEHatchType.MIXED;
        if (hatchType.handlesItems()) {
            for (int i = 0; i < CHANNEL_COUNT; i++) {
                // Every channel goes through normalize, so item channels are uncapped on both
                // sides but only input channels get locked.
                itemStacks.add(normalize(input ? ConfigurableItemStack.standardInputSlot() : ConfigurableItemStack.standardOutputSlot(), input));
            }
            itemPositions.addSlots(8, stockY(false, mixed), CHANNEL_COUNT, 1);
        }
        if (hatchType.handlesFluids()) {
            for (int i = 0; i < CHANNEL_COUNT; i++) {
                fluidStacks.add(normalize(
                    input ? ConfigurableFluidStack.standardInputSlot(UNCONFIGURED_FLUID_CAPACITY) : ConfigurableFluidStack.standardOutputSlot(OUTPUT_FLUID_CAPACITY),
                    input
                ));
            }
            fluidPositions.addSlots(8, stockY(true, mixed), CHANNEL_COUNT, 1);
        }
        return new MIInventory(itemStacks, fluidStacks, itemPositions.build(), fluidPositions.build());
    }

    public static <T extends AbstractConfigurableStack<?, ?>> T normalize(T stack, boolean input) {
        AbstractConfigurableStackAccessor accessor = (AbstractConfigurableStackAccessor) stack;
        // Clearing all three player permissions is what isMEHatchStack later tests to recognise
        // these slots, so these flags must stay cleared.
        accessor.io_setPlayerInsert(false);
        accessor.io_setPlayerExtract(false);
        accessor.io_setPlayerLockable(false);
        if (stack instanceof ConfigurableItemStack itemStack) {
            // Runs for output channels too, not just inputs.
            uncapItemCapacity(itemStack);
            if (input) {
                lock(itemStack, Items.AIR);
            }
        } else if (stack instanceof ConfigurableFluidStack fluidStack && input) {
            // Output fluid channels stay unlocked; input ones start locked to the empty fluid.
            lock(fluidStack, Fluids.EMPTY);
        }
        return stack;
    }

    /**
     * Raises a {@link ConfigurableItemStack}'s adjusted capacity to {@link #UNCAPPED_ITEM_CAPACITY}
     * through the accessor, notifying listeners only when the value actually changes.
     */
    public static void uncapItemCapacity(ConfigurableItemStack stack) {
        if (stack.getAdjustedCapacity() != UNCAPPED_ITEM_CAPACITY) {
            ((ConfigurableItemStackAccessor) stack).io_setAdjustedCapacity(UNCAPPED_ITEM_CAPACITY);
            ((AbstractConfigurableStackAccessor) stack).io_notifyListeners();
        }
    }

    /**
     * Player-locks the stack to {@code instance}. Does nothing (and does not notify listeners) when
     * the stack already has that lock, is machine-locked to something else, or holds another resource.
     */
    public static void lock(AbstractConfigurableStack<?, ?> stack, Object instance) {
        // The checks run in order: an existing matching lock, a conflicting machine lock, then a
        // different stored resource each leave the stack untouched.
        if (stack.isPlayerLocked() && stack.getLockedInstance() == instance) {
            return;
        }
        if (stack.isMachineLocked() && stack.getLockedInstance() != instance) {
            return;
        }
        if (!stack.isResourceBlank() && stack.getResource().getObject() != instance) {
            return;
        }
        AbstractConfigurableStackAccessor accessor = (AbstractConfigurableStackAccessor) stack;
        accessor.io_setPlayerLocked(true);
        accessor.io_setLockedInstance(instance);
        // Listeners are notified only after both the flag and the instance are written.
        accessor.io_notifyListeners();
    }
}
