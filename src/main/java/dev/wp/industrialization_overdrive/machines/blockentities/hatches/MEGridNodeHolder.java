/*
 * Owns one AE2 managed grid node for a block entity, set to require a channel, with a base idle
 * draw and saved under "meGridNode". The caller calls create() once the owner has a server-side
 * level and destroy() when the owner goes away. After destroy, the destroyed flag turns most
 * methods into no-ops and makes isActive false. Network storage is handed out through a wrapper
 * that charges grid energy for each insert and extract. The shared Listener marks the owner
 * changed whenever the node asks to be saved.
 */
package dev.wp.industrialization_overdrive.machines.blockentities.hatches;

import appeng.api.config.Actionable;
import appeng.api.networking.GridFlags;
import appeng.api.networking.GridHelper;
import appeng.api.networking.IGrid;
import appeng.api.networking.IGridNode;
import appeng.api.networking.IGridNodeListener;
import appeng.api.networking.IManagedGridNode;
import appeng.api.networking.energy.IEnergySource;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.KeyCounter;
import appeng.api.storage.IStorageProvider;
import appeng.api.storage.MEStorage;
import appeng.api.storage.StorageHelper;
import appeng.me.helpers.MachineSource;

import aztech.modern_industrialization.machines.MachineComponent;

import java.util.EnumSet;

import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;

/**
 * Wraps a {@link IManagedGridNode} for a {@link BlockEntity} and saves it through MI's component NBT.
 */
public final class MEGridNodeHolder implements MachineComponent.ServerOnly {
    /**
     * The base idle draw; setExtraIdlePowerUsage adds to this value and never replaces it.
     */
    private static final double IDLE_POWER_USAGE = 1;

    /**
     * Used as the node's tag name, so saveToNBT and loadFromNBT read and write this key.
     */
    private static final String NBT_KEY = "meGridNode";

    private final BlockEntity owner;
    private final IManagedGridNode node;
    private final IActionSource actionSource;
    private boolean destroyed;

    /**
     * @param storageProvider optional storage exposed to the grid
     */
    public MEGridNodeHolder(BlockEntity owner, ItemLike visualRepresentation, @Nullable IStorageProvider storageProvider) {
        this.owner = owner;

        // The single Listener instance serves every holder, because it acts only on the owner
        // passed to it.
        this.node = GridHelper.createManagedNode(owner, Listener.INSTANCE)
            .setFlags(GridFlags.REQUIRE_CHANNEL)
            .setIdlePowerUsage(IDLE_POWER_USAGE)
            .setVisualRepresentation(visualRepresentation)
            .setInWorldNode(true)
            .setTagName(NBT_KEY);

        // With a null provider, the node offers no storage to the grid.
        if (storageProvider != null) {
            node.addService(IStorageProvider.class, storageProvider);
        }

        // The supplier reads the node on each use, so the action source follows whatever node
        // exists at that time.
        this.actionSource = new MachineSource(this.node::getNode);
    }

    public boolean isActive() {
        // Stays false after destroy, even if the node itself would still report active.
        return !this.destroyed && this.node.isActive();
    }

    public @Nullable IGrid getGrid() {
        return this.isActive() ? this.node.getGrid() : null;
    }

    public void requestStorageUpdate() {
        if (!this.destroyed) {
            IStorageProvider.requestUpdate(this.node);
        }
    }

    public void create() {
        // Returns without effect when destroyed, already ready, levelless or client-side. Repeated
        // calls are harmless because isReady turns true after the first create.
        if (!this.destroyed && !this.node.isReady() && this.owner.getLevel() != null && !this.owner.getLevel().isClientSide()) {
            this.node.create(this.owner.getLevel(), this.owner.getBlockPos());
        }
    }

    public void destroy() {
        // The flag is set first so that a later create, exposed-side or power call cannot act on
        // the destroyed node.
        this.destroyed = true;
        this.node.destroy();
    }

    public void setExposedSide(Direction side) {
        if (!this.destroyed) {
            // Replaces the exposed set with exactly this one side.
            this.node.setExposedOnSides(EnumSet.of(side));
        }
    }

    public void setOwningPlayer(Player player) {
        this.node.setOwningPlayer(player);
    }

    public void setExtraIdlePowerUsage(double extra) {
        if (!this.destroyed) {
            // The extra replaces any earlier extra and does not add to it. For example, extra 2.5
            // gives 3.5, and a later call with 0 sets the draw back to 1.
            this.node.setIdlePowerUsage(IDLE_POWER_USAGE + extra);
        }
    }

    public IActionSource getActionSource() {
        return this.actionSource;
    }

    public @Nullable IGridNode getGridNode() {
        return this.node.getNode();
    }

    public IManagedGridNode getManagedNode() {
        return this.node;
    }

    public @Nullable MEStorage getNetworkStorage() {
        // Returns null when the node is inactive or has no grid. Otherwise each call builds a new
        // wrapper.
        if (!this.isActive()) {
            return null;
        }

        IGrid grid = this.node.getGrid();
        if (grid == null) {
            return null;
        }

        // Listing stacks and the description pass straight through to the grid inventory. Insert
        // and extract go through AE2's powered helpers, which draw from the grid's energy service.
        return new PoweredStorage(grid.getStorageService().getInventory(), grid.getEnergyService());
    }

    @Override
    public void writeNbt(CompoundTag tag, HolderLookup.Provider registries) {
        this.node.saveToNBT(tag);
    }

    @Override
    public void readNbt(CompoundTag tag, HolderLookup.Provider registries, boolean isUpgradingMachine) {
        this.node.loadFromNBT(tag);
    }

    private record PoweredStorage(MEStorage inventory, IEnergySource energy) implements MEStorage {
        @Override
        public long insert(AEKey what, long amount, Actionable mode, IActionSource source) {
            return StorageHelper.poweredInsert(this.energy, this.inventory, what, amount, source, mode);
        }

        @Override
        public long extract(AEKey what, long amount, Actionable mode, IActionSource source) {
            return StorageHelper.poweredExtraction(this.energy, this.inventory, what, amount, source, mode);
        }

        @Override
        public void getAvailableStacks(KeyCounter out) {
            this.inventory.getAvailableStacks(out);
        }

        @Override
        public Component getDescription() {
            return this.inventory.getDescription();
        }
    }

    private static final class Listener implements IGridNodeListener<BlockEntity> {
        private static final Listener INSTANCE = new Listener();

        @Override
        public void onSaveChanges(BlockEntity nodeOwner, IGridNode node) {
            // Marking the owner changed makes the level save the node state along with the block
            // entity.
            nodeOwner.setChanged();
        }
    }
}
