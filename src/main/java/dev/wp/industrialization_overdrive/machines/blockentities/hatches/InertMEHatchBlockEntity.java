/*
 * Acts as a multiblock hatch over one fixed MI inventory, reporting an item, fluid or mixed hatch
 * type from its kind and direction. The constructor registers the inventory and a Passthrough
 * component, so both take part in the machine's component save and load. The append methods give
 * the inventory's stacks to the multiblock's input or output lists only when both direction and
 * kind match. Passthrough keeps only the keys named in ME_KEYS that were present when the hatch
 * was loaded.
 */
package dev.wp.industrialization_overdrive.machines.blockentities.hatches;

import aztech.modern_industrialization.inventory.ConfigurableFluidStack;
import aztech.modern_industrialization.inventory.ConfigurableItemStack;
import aztech.modern_industrialization.inventory.MIInventory;
import aztech.modern_industrialization.machines.BEP;
import aztech.modern_industrialization.machines.MachineComponent;
import aztech.modern_industrialization.machines.components.OrientationComponent;
import aztech.modern_industrialization.machines.gui.MachineGuiParameters;
import aztech.modern_industrialization.machines.multiblocks.HatchBlockEntity;
import aztech.modern_industrialization.machines.multiblocks.HatchType;
import aztech.modern_industrialization.machines.multiblocks.HatchTypes;

import dev.wp.industrialization_overdrive.IOHatchTypes;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;

/**
 * Plain hatch standing in for an ME hatch: it works as a regular item, fluid or mixed hatch over its inventory and
 * keeps the ME-specific NBT keys through a passthrough component so they are written back unchanged.
 */
public final class InertMEHatchBlockEntity extends HatchBlockEntity {
    private final MEHatchType hatchType;
    private final boolean input;
    private final MIInventory inventory;

    public InertMEHatchBlockEntity(
            BEP bep,
            MachineGuiParameters guiParams,
            MEHatchType hatchType,
            boolean input,
            MIInventory inventory
    ) {
        super(bep, guiParams, OrientationComponent.Params.noFacing(false, false));
        this.hatchType = hatchType;
        this.input = input;
        this.inventory = inventory;

        // Because Passthrough is registered as a component, it sees every loaded tag and can add
        // its kept keys to every saved tag.
        registerComponents(inventory, new Passthrough());
    }

    /**
     * Copies the ME keys found in the loaded NBT and writes them back out on save.
     */
    private static final class Passthrough implements MachineComponent.ServerOnly {
        /**
         * Starts empty and is filled only by readNbt, so a newly placed hatch writes no ME keys at
         * all.
         */
        private final CompoundTag kept = new CompoundTag();

        @Override
        public void writeNbt(CompoundTag tag, HolderLookup.Provider registries) {
            // Each kept value is copied on write, so later changes to the outgoing tag cannot
            // alter what is kept.
            for (String key : kept.getAllKeys()) {
                tag.put(key, kept.get(key).copy());
            }
        }

        @Override
        public void readNbt(CompoundTag tag, HolderLookup.Provider registries, boolean isUpgradingMachine) {
            // Only the listed keys are taken, and other keys are left to their own components. A
            // key missing from a later load is not removed, so its earlier value is still written.
            for (String key : ME_KEYS) {
                if (tag.contains(key)) {
                    kept.put(key, tag.get(key).copy());
                }
            }
        }
    }

    /**
     * "meGridNode" is the same key MEGridNodeHolder saves its node under, so that node's data
     * survives a load and save through this hatch.
     */
    static final List<String> ME_KEYS = List.of(
        "meGridNode",
        "meItemConfigs",
        "meFluidConfigs",
        "meTransferInterval",
        "meSmartPull",
        "meStorageMode",
        "mePriority",
        "meItemCell",
        "meFluidCell"
    );

    @Override
    public HatchType getHatchType() {
        // Covers every kind: ITEM and FLUID map to MI's hatch types, while MIXED maps to
        // IOHatchTypes.
        return switch (hatchType) {
            case ITEM -> input ? HatchTypes.ITEM_INPUT : HatchTypes.ITEM_OUTPUT;
            case FLUID -> input ? HatchTypes.FLUID_INPUT : HatchTypes.FLUID_OUTPUT;
            case MIXED -> input ? IOHatchTypes.MIXED_INPUT : IOHatchTypes.MIXED_OUTPUT;
        };
    }

    @Override
    public boolean upgradesToSteel() {
        return false;
    }

    @Override
    public MIInventory getInventory() {
        return inventory;
    }

    @Override
    public void appendItemInputs(List<ConfigurableItemStack> list) {
        // For example, an output hatch, or a kind whose handlesItems is false, adds nothing here.
        // An item input hatch adds all of its inventory's item stacks.
        if (input && hatchType.handlesItems()) {
            list.addAll(inventory.getItemStacks());
        }
    }

    @Override
    public void appendItemOutputs(List<ConfigurableItemStack> list) {
        if (!input && hatchType.handlesItems()) {
            list.addAll(inventory.getItemStacks());
        }
    }

    @Override
    public void appendFluidInputs(List<ConfigurableFluidStack> list) {
        if (input && hatchType.handlesFluids()) {
            list.addAll(inventory.getFluidStacks());
        }
    }

    @Override
    public void appendFluidOutputs(List<ConfigurableFluidStack> list) {
        if (!input && hatchType.handlesFluids()) {
            list.addAll(inventory.getFluidStacks());
        }
    }
}
