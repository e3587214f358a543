package dev.wp.industrialization_overdrive.machines.blockentities.hatches;

import appeng.api.AECapabilities;
import appeng.api.config.Actionable;
import appeng.api.networking.GridHelper;
import appeng.api.networking.IGridNode;
import appeng.api.networking.IManagedGridNode;
import appeng.api.stacks.AEFluidKey;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.AEKeyType;
import appeng.api.stacks.GenericStack;
import appeng.api.storage.IStorageMounts;
import appeng.api.storage.IStorageProvider;
import appeng.api.storage.MEStorage;
import appeng.api.storage.cells.StorageCell;
import appeng.api.util.AECableType;
import appeng.helpers.IPriorityHost;
import appeng.me.helpers.IGridConnectedBlockEntity;
import appeng.menu.ISubMenu;
import appeng.menu.MenuOpener;
import appeng.menu.locator.MenuLocators;

import aztech.modern_industrialization.MICapabilities;
import aztech.modern_industrialization.inventory.AbstractConfigurableStack;
import aztech.modern_industrialization.inventory.ConfigurableFluidStack;
import aztech.modern_industrialization.inventory.ConfigurableItemStack;
import aztech.modern_industrialization.inventory.MIInventory;
import aztech.modern_industrialization.machines.BEP;
import aztech.modern_industrialization.machines.components.OrientationComponent;
import aztech.modern_industrialization.machines.gui.MachineGuiParameters;
import aztech.modern_industrialization.machines.gui.MachineMenuServer;
import aztech.modern_industrialization.machines.multiblocks.HatchBlockEntity;
import aztech.modern_industrialization.machines.multiblocks.HatchType;
import aztech.modern_industrialization.machines.multiblocks.HatchTypes;

import dev.wp.industrialization_overdrive.IO;
import dev.wp.industrialization_overdrive.IOHatchTypes;
import dev.wp.industrialization_overdrive.machines.components.MEHatchConfigComponent;
import dev.wp.industrialization_overdrive.machines.guicomponents.mehatch.MEHatchGui;

import it.unimi.dsi.fastutil.objects.Object2LongMap;
import it.unimi.dsi.fastutil.objects.Object2LongOpenHashMap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.swedz.tesseract.neoforge.compat.mi.guicomponent.slotpanel.ModularSlotPanel;

import org.jetbrains.annotations.Nullable;

/**
 * The single MI hatch block entity backing every ME Hatch variant (item/fluid/mixed, in and out).
 */
public class MEHatchBlockEntity extends HatchBlockEntity implements IGridConnectedBlockEntity, IPriorityHost, IStorageProvider {
    /** Fluid capacity of an unconfigured slot on a hatch that is not an open output. */
    public static final long UNCONFIGURED_FLUID_CAPACITY = 0L;
    /** An unfiltered fluid output hatch presents an effectively open buffered output repository. */
    public static final long OUTPUT_FLUID_CAPACITY = Integer.MAX_VALUE * 1_000L;

    /**
     * Each item slot drops at most this many full stacks. That is 1728 items for a 64-stack item,
     * or 432 for a 16-stack item.
     */
    private static final int MAX_DROPPED_STACKS = 27;

    private final MEHatchType hatchType;
    private final boolean input;
    private final MIInventory inventory;
    private final MEGridNodeHolder gridNode;
    private final MEHatchConfigComponent configuration;
    /** Players already warned about breaking this hatch while it holds ME-only stock. */
    private final Set<UUID> warnedPlayers = new HashSet<>();
    /** Set when a warned player breaks the hatch again while sneaking; the stock is then voided. */
    private boolean voidStockOnRemoval;
    /** Forces a transfer on the next tick (set when an edit changes transfer state). */
    private boolean transferDue = true;
    /**
     * This holds the side last sent to the grid node. It starts null, so the first sync always
     * passes the side on.
     */
    private @Nullable Direction exposedSide;
    /** The controller linked to this hatch, passed to the input demand calculation. */
    private @Nullable BlockPos controllerPos;
    private final MEHatchDemand demand = new MEHatchDemand();
    /** Item storage cell host; {@code null} on input hatches and on hatches without items. */
    private final @Nullable MEHatchCellHost itemCell;
    /** Fluid storage cell host; {@code null} on input hatches and on hatches without fluids. */
    private final @Nullable MEHatchCellHost fluidCell;
    /** Per-slot output capacities computed by {@link #updateOutputCapacity}. */
    private final long[] outputItemCapacity = new long[MEHatchInventories.CHANNEL_COUNT];
    private final long[] outputFluidCapacity = new long[MEHatchInventories.CHANNEL_COUNT];
    /** Tracks whether the installed cells are currently mounted as grid storage. */
    private boolean cellsMounted;
    // channel objects held by slots
    private final MEHatchSlot.Channel[] itemChannelRefs = new MEHatchSlot.Channel[MEHatchInventories.CHANNEL_COUNT];
    /**
     * The channels are created once per hatch, so bindChannel's identity check stays true across
     * ticks and rebinding only happens on the first pass.
     */
    private final MEHatchSlot.Channel[] fluidChannelRefs = new MEHatchSlot.Channel[MEHatchInventories.CHANNEL_COUNT];

    public MEHatchBlockEntity(BEP bep, MachineGuiParameters guiParams, MEHatchType hatchType, boolean input, MIInventory inventory) {
        super(bep, guiParams, OrientationComponent.Params.noFacing(false, false));
        this.hatchType = hatchType;
        this.input = input;
        this.inventory = inventory;
        // Inputs pass null here; only an output hatch hands over itself, the IStorageProvider it
        // implements.
        this.gridNode = new MEGridNodeHolder(this, getBlockState().getBlock(), input ? null : this);
        this.configuration = new MEHatchConfigComponent();
        this.configuration.setTransferInterval(IO.config().meHatches().transferIntervalTicks());

        // One channel object per slot, bound to the slots in applySlotRules.
        for (int slot = 0; slot < MEHatchInventories.CHANNEL_COUNT; slot++) {
            this.itemChannelRefs[slot] = new MEHatchSlot.Channel(this, false, slot);
            this.fluidChannelRefs[slot] = new MEHatchSlot.Channel(this, true, slot);
        }
        registerComponents(inventory, configuration, gridNode);
        registerGuiComponent(new MEHatchGui(this));
        // Output hatches carry up to two removable cells; input hatches never store.
        this.itemCell = !input && hatchType.handlesItems() ? new MEHatchCellHost("meItemCell", this) : null;
        this.fluidCell = !input && hatchType.handlesFluids() ? new MEHatchCellHost("meFluidCell", this) : null;
        if (this.itemCell != null || this.fluidCell != null) {
            var cellPanel = new ModularSlotPanel(this, 0);
            if (this.itemCell != null) {
                registerComponents(this.itemCell);
                cellPanel.with(MEHatchCellHost.ITEM_CELL, this.itemCell);
            }
            if (this.fluidCell != null) {
                registerComponents(this.fluidCell);
                cellPanel.with(MEHatchCellHost.FLUID_CELL, this.fluidCell);
            }
            registerGuiComponent(cellPanel);
        }
    }

    /**
     * The hatch a server-side player's currently-open menu belongs to, or null if the player no longer
     * has that menu open, if it is no longer valid, or if its backing block entity is not an ME Hatch.
     */
    public static @Nullable MEHatchBlockEntity getActiveHatch(ServerPlayer player, int syncId) {
        // The containerId check runs first, and the pattern binding must come before stillValid
        // uses machineMenu.
        if (player.containerMenu.containerId != syncId
            || !(player.containerMenu instanceof MachineMenuServer machineMenu)
            || !machineMenu.stillValid(player)
            || !(machineMenu.blockEntity instanceof MEHatchBlockEntity hatch)) {
            return null;
        }
        return hatch;
    }

    @Nullable
    public GenericStack getConfig(boolean fluid, int slot) {
        return isValidChannel(fluid, slot) ? configuration.getConfig(fluid, slot) : null;
    }

    /**
     * Validates, normalizes and reconciles a config change with the network before applying it.
     * Returns whether the change was applied.
     */
    public boolean setConfigFromServer(boolean fluid, int slot, @Nullable GenericStack config) {
        if (!isValidChannel(fluid, slot) || !isValidConfigType(fluid, config)) {
            return false;
        }
        // Normalizing first means reconcile and storage both see the capped amount, or null for a
        // non-positive amount.
        final var normalized = normalizeConfigForRole(fluid, config);
        final var channel = channel(fluid, slot);
        if (channel == null) {
            return false;
        }
        // Reconciliation sees the old and the new config. Only if it succeeds is the new config
        // stored, so a failed reconcile leaves the slot exactly as it was.
        if (!MENetworkTransfer.reconcile(gridNode.getNetworkStorage(), channel, input,
            configuration.getConfig(fluid, slot), normalized, gridNode.getActionSource())) {
            return false;
        }
        configuration.setConfig(fluid, slot, normalized);
        // This forces a transfer on the next tick, so the network side reflects the new config
        // without waiting for the interval.
        transferDue = true;
        // Locks and capacities are reapplied now, so the slots match the new config before the
        // next tick.
        applySlotRules();
        setChanged();
        return true;
    }

    // --- Configuration copy/paste ---

    public CompoundTag saveConfiguration(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        configuration.writeNbt(tag, registries);
        return tag;
    }

    public boolean loadConfiguration(CompoundTag tag, HolderLookup.Provider registries, boolean simulate) {
        MEHatchConfigComponent loaded = new MEHatchConfigComponent();
        loaded.readNbt(tag, registries, false);
        boolean ok = true;
        for (boolean fluid : new boolean[]{false, true}) {
            for (int slot = 0; slot < MEHatchInventories.CHANNEL_COUNT; slot++) {
                if (!isValidChannel(fluid, slot)) {
                    continue; // resource type this hatch does not handle
                }
                var config = loaded.getConfig(fluid, slot);
                if (simulate) {
                    // A simulated paste only checks resource types and applies nothing.
                    ok &= isValidConfigType(fluid, config);
                } else if (!Objects.equals(normalizeConfigForRole(fluid, config), configuration.getConfig(fluid, slot))) {
                    // A failed slot does not stop the loop, so a paste can be partly applied while
                    // still returning false.
                    ok &= setConfigFromServer(fluid, slot, config);
                }
            }
        }
        // A missing or non-positive interval in the tag keeps the current interval.
        if (!simulate && tag.getInt("meTransferInterval") > 0) {
            setTransferInterval(loaded.getTransferInterval());
        }
        if (!simulate && tag.contains("meSmartPull", Tag.TAG_BYTE)) {
            setSmartPull(loaded.isSmartPull());
        }
        // Priority is only applied when the tag carries a storage-mode flag. On an input hatch
        // setStorageMode does nothing, but the priority is still set.
        if (!simulate && tag.contains("meStorageMode", Tag.TAG_BYTE)) {
            setStorageMode(loaded.isStorageMode());
            setPriority(loaded.getPriority());
        }
        return ok;
    }

    public int getTransferInterval() {
        return configuration.getTransferInterval();
    }

    /**
     * Remembers the controller this hatch is linked to and forces a transfer.
     */
    public void linkController(BlockPos controllerPos) {
        // The position is stored as an immutable copy, so later changes to a mutable BlockPos
        // passed in do not move the link.
        this.controllerPos = controllerPos.immutable();
        transferDue = true;
    }

    @Override
    public void unlink() {
        super.unlink();
        controllerPos = null;
    }

    public void setTransferInterval(int intervalTicks) {
        configuration.setTransferInterval(intervalTicks);
        setChanged();
    }

    public boolean isStorageMode() {
        return configuration.isStorageMode();
    }

    /** Only an output hatch may retain MI-machine products as ME grid storage. */
    public void setStorageMode(boolean storageMode) {
        // Input hatches ignore this, and an unchanged value neither forces a transfer nor marks
        // the hatch dirty.
        if (input || storageMode == configuration.isStorageMode()) {
            return;
        }
        configuration.setStorageMode(storageMode);
        transferDue = true;
        setChanged();
    }

    public int getPriority() {
        return configuration.getPriority();
    }

    /**
     * Output hatches request a storage update so their mounted cells pick up the new priority.
     */
    public void setPriority(int priority) {
        // An unchanged priority returns early, so no storage update is requested.
        if (priority == configuration.getPriority()) {
            return;
        }
        configuration.setPriority(priority);
        setChanged();
        if (!input) {
            gridNode.requestStorageUpdate();
        }
    }

    /**
     * Publishes installed cells as extract-only grid storage. Only an active, output, storage-mode hatch
     * with at least one installed cell mounts them. Priority follows the hatch.
     */
    public void mountInventories(IStorageMounts storageMounts) {
        // The outcome is recorded even when nothing is mounted, so updateStorageMount compares
        // against what the last mount actually did.
        cellsMounted = shouldMountCells();
        if (!cellsMounted) {
            return;
        }
        for (var cell : new MEHatchCellHost[]{itemCell, fluidCell}) {
            if (cellOf(cell) != null) {
                // Each installed cell is mounted separately, at the hatch's priority, and only for
                // extraction.
                storageMounts.mount(new MEHatchCellHost.ExtractOnlyStorage(cell), getPriority());
            }
        }
    }

    private static @Nullable StorageCell cellOf(@Nullable MEHatchCellHost cell) {
        return cell == null ? null : cell.getCell();
    }

    private boolean hasCell() {
        return cellOf(itemCell) != null || cellOf(fluidCell) != null;
    }

    private boolean shouldMountCells() {
        return !input && configuration.isStorageMode() && gridNode.isActive() && hasCell();
    }

    /** Requests a storage update when the cells should be mounted or unmounted. */
    private void updateStorageMount() {
        // The flag is flipped before the request. mountInventories then rewrites it with the real
        // outcome, so a request that mounts nothing does not leave the flag stuck at true.
        if (shouldMountCells() != cellsMounted) {
            cellsMounted = !cellsMounted;
            gridNode.requestStorageUpdate();
        }
    }

    public boolean isSmartPull() {
        return configuration.isSmartPull();
    }

    /** Smart Pull only applies to input hatches. */
    public void setSmartPull(boolean smartPull) {
        if (!input || smartPull == configuration.isSmartPull()) {
            return;
        }
        configuration.setSmartPull(smartPull);
        transferDue = true;
        setChanged();
    }

    // --- Slot-rule sync ---
    /**
     * Syncs slot capacity, locking and channel binding to the config lists. Input item slots are
     * uncapped; output slots are capped at the room computed by {@link #updateOutputCapacity}.
     */
    private void applySlotRules() {
        var openOutput = isOpenOutput();
        var itemStacks = inventory.getItemStacks();
        // The bound of 9 matches the per-slot capacity and channel arrays.
        for (int slot = 0; slot < itemStacks.size() && slot < MEHatchInventories.CHANNEL_COUNT; slot++) {
            var stack = itemStacks.get(slot);
            if (input) {
                // The demand target limits what is pulled, not the slot capacity.
                MEHatchInventoryAccess.uncapItemCapacity(stack);
            } else {
                syncItemCapacity(stack, outputItemCapacity[slot]);
            }
            // Open output unlocks every slot; otherwise each slot is locked to its config, or
            // unlocked when the config is null.
            if (openOutput) {
                MEHatchInventoryAccess.unlock(stack);
            } else {
                MEHatchInventoryAccess.lockToConfig(stack, configuration.getConfig(false, slot));
            }
            bindChannel(stack, itemChannelRefs[slot]);
        }
        var fluidStacks = inventory.getFluidStacks();
        for (int slot = 0; slot < fluidStacks.size() && slot < MEHatchInventories.CHANNEL_COUNT; slot++) {
            var stack = fluidStacks.get(slot);
            var config = configuration.getConfig(true, slot);
            syncFluidCapacity(stack, fluidCapacityFor(slot, config, openOutput));
            if (openOutput) {
                MEHatchInventoryAccess.unlock(stack);
            } else {
                MEHatchInventoryAccess.lockToConfig(stack, config);
            }
            bindChannel(stack, fluidChannelRefs[slot]);
        }
    }

    /**
     * An output hatch with no filter anywhere presents open output: its slots stay unlocked so any MI
     * product may enter. Configuring any filter line switches the hatch to filtered output. Input
     * hatches are never open.
     */
    private boolean isOpenOutput() {
        if (input) {
            return false;
        }
        for (int slot = 0; slot < MEHatchInventories.CHANNEL_COUNT; slot++) {
            if (configuration.getConfig(false, slot) != null || configuration.getConfig(true, slot) != null) {
                return false;
            }
        }
        return true;
    }

    private static void syncFluidCapacity(ConfigurableFluidStack stack, long capacity) {
        // Capacity is never set below the stored amount. For example, a slot holding 5000 keeps
        // its capacity when 4000 is wanted, and a later tick tries again.
        if (stack.getCapacity() == capacity || stack.getAmount() > capacity) {
            return;
        }
        // Never shrink a machine-locked slot; the change is retried on a later tick.
        if (capacity < stack.getCapacity() && stack.isMachineLocked()) {
            return;
        }
        stack.setCapacity(capacity);
    }

    private static void syncItemCapacity(ConfigurableItemStack stack, long capacity) {
        // Never shrink a machine-locked slot.
        long current = MEHatchInventoryAccess.itemCapacity(stack.getAdjustedCapacity());
        if (current == capacity || (capacity < current && stack.isMachineLocked())) {
            return;
        }
        // Never go below the amount already stored.
        MEHatchInventoryAccess.setItemCapacity(stack, Math.max(capacity, stack.getAmount()));
    }

    /**
     * Recomputes output slot capacities from the room left in the installed cells or, outside storage
     * mode, in the network.
     */
    private void updateOutputCapacity(@Nullable MEStorage network) {
        if (input) {
            return;
        }
        // Storage mode only counts the room in the installed cells.
        var roomTarget = configuration.isStorageMode() ? null : network;
        var itemStacks = inventory.getItemStacks();
        if (!itemStacks.isEmpty()) {
            var room = new MENetworkTransfer.OutputRoom(roomTarget(itemCell, roomTarget),
                AEKeyType.items(), gridNode.getActionSource());
            // Item slots have no open-capacity ceiling. Fluid slots are capped at
            // OUTPUT_FLUID_CAPACITY, which is Integer.MAX_VALUE thousand units.
            sizeOutputs(itemStacks, false, room, outputItemCapacity, Long.MAX_VALUE);
        }

        var fluidStacks = inventory.getFluidStacks();
        if (!fluidStacks.isEmpty()) {
            var room = new MENetworkTransfer.OutputRoom(roomTarget(fluidCell, roomTarget),
                AEKeyType.fluids(), gridNode.getActionSource());
            sizeOutputs(fluidStacks, true, room, outputFluidCapacity, OUTPUT_FLUID_CAPACITY);
        }
    }

    private static @Nullable MEStorage roomTarget(@Nullable MEHatchCellHost host, @Nullable MEStorage roomTarget) {
        var cell = cellOf(host);
        return cell != null ? cell : roomTarget;
    }

    /**
     * Splits the room among the slots. A slot holding or locked to a key gets that key's room minus what
     * the slots already hold of it; unlocked empty slots share the room for any resource equally. Every
     * capacity is capped at {@code openCapacity}.
     */
    private void sizeOutputs(List<? extends AbstractConfigurableStack<?, ?>> stacks, boolean fluid,
                             MENetworkTransfer.OutputRoom room, long[] capacities, long openCapacity) {
        // Each slot's capacity is what it already holds plus its share of the room. A slot holding
        // or locked to a key is offered that key's room minus everything the slots already hold of
        // it. For example, with room(key) = 500 and two slots holding 100 and 50, each is offered
        // 350, giving capacities 450 and 400.
        int limit = Math.min(stacks.size(), MEHatchInventories.CHANNEL_COUNT);
        Object2LongMap<AEKey> heldByKey = new Object2LongOpenHashMap<>();
        int unconfigured = 0;
        for (int slot = 0; slot < limit; slot++) {
            var stack = stacks.get(slot);
            var key = heldKey(fluid, slot);
            if (key != null) {
                heldByKey.mergeLong(key, stack.getAmount(), Long::sum);
            } else if (stack.getLockedInstance() == null) {
                unconfigured++;
            }
        }
        // The division by zero is guarded. Integer division drops the remainder: 1000 units of
        // room over 3 unlocked empty slots gives each slot 333, and 1 unit is offered to none.
        long sharedRoom = unconfigured == 0 ? 0 : room.anyResourceRoom() / unconfigured;
        for (int slot = 0; slot < limit; slot++) {
            var stack = stacks.get(slot);
            var key = heldKey(fluid, slot);
            if (key == null) {
                // An empty slot is sized by the key of its lock, if any.
                key = MENetworkTransfer.keyOfLockInstance(fluid, stack.getLockedInstance());
            }
            long offeredRoom;
            if (key != null) {
                offeredRoom = Math.max(0, room.room(key) - heldByKey.getLong(key));
            } else {
                // An empty slot whose lock yields no key gets no room at all, so it cannot accept
                // anything.
                offeredRoom = stack.getLockedInstance() == null ? sharedRoom : 0;
            }
            capacities[slot] = Math.min(openCapacity, stack.getAmount() + offeredRoom);
        }
    }

    private @Nullable AEKey heldKey(boolean fluid, int slot) {
        var channel = channel(fluid, slot);
        return channel == null ? null : channel.key();
    }

    /** Idempotent: only rebinds when the slot holds a different channel. */
    private static void bindChannel(Object stack, MEHatchSlot.Channel channel) {
        // The cast requires every inventory stack to implement MEHatchSlot; any other stack throws
        // ClassCastException.
        var slot = (MEHatchSlot) stack;
        if (slot.io_getMEHatchChannel() != channel) {
            slot.io_setMEHatchChannel(channel);
        }
    }

    /**
     * Configures a slot for a recipe lock with a batch of the recipe amount, capped at the maximum
     * amount. Returns the recipe amount if the config was applied, 0 otherwise.
     */
    long configureForRecipeLock(boolean fluid, int slot, Object instance, long recipeAmountPerOperation) {
        if (recipeAmountPerOperation <= 0) {
            return 0;
        }
        var key = MENetworkTransfer.keyOfLockInstance(fluid, instance);
        if (key == null) {
            return 0;
        }
        var max = MEHatchConfigComponent.maxAmount(fluid);
        // The comparison divides instead of multiplying, so recipeAmountPerOperation * batchSize
        // cannot overflow. For example, with max 1000 and batch 4, a recipe amount of 300 exceeds
        // 250 and becomes 1000, while 200 becomes 800. The caller gets back the per-operation
        // amount, not the configured total.
        var amount = recipeAmountPerOperation > max / MEHatchDemand.batchSize() ? max
            : recipeAmountPerOperation * MEHatchDemand.batchSize();
        return setConfigFromServer(fluid, slot, new GenericStack(key, amount))
            ? recipeAmountPerOperation
            : 0;
    }

    private long fluidCapacityFor(int slot, @Nullable GenericStack config, boolean openOutput) {
        if (config == null) {
            return openOutput ? outputFluidCapacity[slot] : UNCONFIGURED_FLUID_CAPACITY;
        }
        // A configured input slot's fluid capacity is its demand target. A configured output
        // slot's capacity is the computed room.
        return input ? demand.target(true, slot, config) : outputFluidCapacity[slot];
    }

    /**
     * Changes the target amount of a configured input slot, keeping its resource.
     */
    public boolean setInputTarget(boolean fluid, int slot, long targetAmount) {
        // A non-positive target would normalize to a cleared slot, so it is refused here rather
        // than removing the config.
        if (!input || !isValidChannel(fluid, slot) || targetAmount <= 0) {
            return false;
        }
        var config = configuration.getConfig(fluid, slot);
        if (config == null || !isValidConfigType(fluid, config)) {
            return false;
        }
        return setConfigFromServer(fluid, slot, new GenericStack(config.what(), targetAmount));
    }

    /**
     * Snapshots config, stock and targets of every item and fluid slot for the GUI. Config entries of
     * a type the hatch does not handle are null. Stock comes straight from each channel so it is shown
     * even when no config is set.
     */
    public MEHatchGui.Data collectGuiData() {
        var itemConfig = new ArrayList<@Nullable GenericStack>(MEHatchInventories.CHANNEL_COUNT);
        var itemStock = new ArrayList<@Nullable GenericStack>(MEHatchInventories.CHANNEL_COUNT);
        var fluidConfig = new ArrayList<@Nullable GenericStack>(MEHatchInventories.CHANNEL_COUNT);
        var fluidStock = new ArrayList<@Nullable GenericStack>(MEHatchInventories.CHANNEL_COUNT);
        var itemTarget = new ArrayList<Long>(MEHatchInventories.CHANNEL_COUNT);
        var fluidTarget = new ArrayList<Long>(MEHatchInventories.CHANNEL_COUNT);
        boolean handlesItems = hatchType.handlesItems();
        boolean handlesFluids = hatchType.handlesFluids();
        for (int slot = 0; slot < MEHatchInventories.CHANNEL_COUNT; slot++) {
            var itemEntry = handlesItems ? configuration.getConfig(false, slot) : null;
            var fluidEntry = handlesFluids ? configuration.getConfig(true, slot) : null;
            itemConfig.add(itemEntry);
            fluidConfig.add(fluidEntry);
            // Only configured input slots have a demand target.
            itemTarget.add(input && itemEntry != null ? demand.target(false, slot, itemEntry) : 0L);
            fluidTarget.add(input && fluidEntry != null ? demand.target(true, slot, fluidEntry) : 0L);
            itemStock.add(stockOf(channel(false, slot)));
            fluidStock.add(stockOf(channel(true, slot)));
        }
        return new MEHatchGui.Data(itemConfig, itemStock, fluidConfig, fluidStock,
            configuration.getTransferInterval(), configuration.isSmartPull(), itemTarget, fluidTarget,
            configuration.isStorageMode(), configuration.getPriority(), hasCell());
    }

    private static @Nullable GenericStack stockOf(MENetworkTransfer.@Nullable Channel channel) {
        var key = channel == null ? null : channel.key();
        return key == null ? null : new GenericStack(key, channel.amount());
    }

    private boolean isValidChannel(boolean fluid, int slot) {
        if (slot < 0 || slot >= MEHatchInventories.CHANNEL_COUNT) {
            return false;
        }
        // A hatch only owns the storage type its hatch type hosts: a mixed hatch hosts both, a single
        // hatch one.
        return fluid ? hatchType.handlesFluids() : hatchType.handlesItems();
    }

    private static boolean isValidConfigType(boolean fluid, @Nullable GenericStack config) {
        return config == null || (fluid ? config.what() instanceof AEFluidKey : config.what() instanceof AEItemKey);
    }

    private GenericStack normalizeConfigForRole(boolean fluid, @Nullable GenericStack config) {
        // A non-positive amount clears the slot. Output configs keep only the resource, with
        // amount 1.
        if (config == null || config.amount() <= 0) {
            return null;
        }
        var maxAmount = Math.min(config.amount(), MEHatchConfigComponent.maxAmount(fluid));
        // Inputs keep the requested amount (capped); outputs only need the resource.
        return input ? new GenericStack(config.what(), maxAmount) : new GenericStack(config.what(), 1);
    }

    public boolean isInput() {
        return input;
    }

    public MEHatchType getMEHatchType() {
        return hatchType;
    }

    // --- HatchBlockEntity contract ---
    @Override
    public HatchType getHatchType() {
        // The switch has no default, so a new MEHatchType constant must be added here before this
        // compiles.
        return switch (hatchType) {
            case ITEM -> input ? HatchTypes.ITEM_INPUT : HatchTypes.ITEM_OUTPUT;
            case FLUID -> input ? HatchTypes.FLUID_INPUT : HatchTypes.FLUID_OUTPUT;
            case MIXED -> input ? IOHatchTypes.MIXED_INPUT : IOHatchTypes.MIXED_OUTPUT;
        };
    }

    /** ME hatches are not upgraded to steel variants. */
    public boolean upgradesToSteel() {
        return false;
    }

    @Override
    public MIInventory getInventory() {
        return inventory;
    }

    // Each of these contributes the hatch's slots only for its role (input or output) and only for
    // the resource types it handles.
    public void appendItemInputs(List<ConfigurableItemStack> inputs) {
        if (input && hatchType.handlesItems()) {
            inputs.addAll(inventory.getItemStacks());
        }
    }

    public void appendItemOutputs(List<ConfigurableItemStack> outputs) {
        if (!input && hatchType.handlesItems()) {
            outputs.addAll(inventory.getItemStacks());
        }
    }

    public void appendFluidInputs(List<ConfigurableFluidStack> inputs) {
        if (input && hatchType.handlesFluids()) {
            inputs.addAll(inventory.getFluidStacks());
        }
    }

    public void appendFluidOutputs(List<ConfigurableFluidStack> outputs) {
        if (!input && hatchType.handlesFluids()) {
            outputs.addAll(inventory.getFluidStacks());
        }
    }

    // --- Transfer ticking ---
    /**
     * Syncs the connection side, slot rules, cell power and cell mount, stages output into the cells,
     * then moves stock through the network when a transfer is due. Scheduled transfers run on the
     * configured interval offset by the position hash, so identical hatches do not all transfer on the
     * same tick.
     */
    protected void tickTransfer() {
        // Order matters here. The side and slot rules are synced before cells are powered, mounted
        // and filled, so staged stock goes through correctly bound channels. The second
        // applySlotRules at the end pushes freshly computed output capacities into the slots on
        // the same tick.
        syncConnectionSide();
        applySlotRules();
        updateCellPower();
        updateStorageMount();
        stageIntoCells();
        // This is read before transferWithNetwork clears transferDue, so a forced transfer is not
        // lost.
        boolean transferTick = transferDue || isScheduledTransferTick();
        var storage = gridNode.getNetworkStorage();
        if (storage == null) {
            // No grid: nothing to move. The transfer comes due the moment a grid reappears.
            transferDue = true;
        } else {
            transferWithNetwork(storage, transferTick);
        }
        if (!input) {
            if (transferTick) {
                // Capacity is recomputed only on transfer ticks. This also happens without a grid:
                // storage is then null, and the room comes from the cells alone.
                updateOutputCapacity(storage);
            }
            applySlotRules();
        }
    }

    private void transferWithNetwork(MEStorage storage, boolean transferTick) {
        if (transferTick) {
            transferDue = false;
            if (input) {
                // controllerPos is null while the hatch is unlinked.
                demand.update(level, controllerPos, configuration);
                // Apply the refreshed targets to the slots right away.
                applySlotRules();
            }
            // Outside storage mode, the installed cells' contents return to the network on each transfer.
            if (!input && !configuration.isStorageMode()) {
                // The cells are emptied into the network before the per-slot transfers, on every
                // transfer tick outside storage mode.
                pushCells(storage);
            }
            for (int slot = 0; slot < MEHatchInventories.CHANNEL_COUNT; slot++) {
                transfer(storage, false, slot);
                transfer(storage, true, slot);
            }
            return;
        }
        // Between transfers, output hatches only move slots still waiting for their lock.
        if (!input) {
            // Between scheduled transfers, only slots still waiting for their lock are moved. Open
            // output has no locks, so nothing moves then.
            pushPendingLocks(storage);
        }
    }

    /**
     * Moves output stock into the installed cells every tick.
     */
    private void stageIntoCells() {
        if (input) {
            return;
        }
        var item = cellOf(itemCell);
        var fluid = cellOf(fluidCell);
        if (item == null && fluid == null) {
            return;
        }
        for (int slot = 0; slot < MEHatchInventories.CHANNEL_COUNT; slot++) {
            if (item != null) {
                drain(item, channel(false, slot));
            }
            if (fluid != null) {
                drain(fluid, channel(true, slot));
            }
        }
    }

    private void pushCells(MEStorage storage) {
        for (var cell : new MEHatchCellHost[]{itemCell, fluidCell}) {
            var installed = cellOf(cell);
            if (installed != null) {
                MENetworkTransfer.moveAll(installed, storage, gridNode.getActionSource());
            }
        }
    }

    private boolean isScheduledTransferTick() {
        // Storage-mode outputs treat every tick as a transfer tick, so output capacity follows the
        // cells' room without waiting for the interval.
        if (!input && configuration.isStorageMode()) {
            return true;
        }
        // floorMod keeps the phase non-negative even when the position hash is negative. With
        // interval 20, time 1000 and hash -7, floorMod(993, 20) = 13, so the transfer is not due.
        // The interval must be greater than 0.
        return Math.floorMod(level.getGameTime() + worldPosition.hashCode(), getTransferInterval()) == 0;
    }

    /**
     * Transfers only the non-empty slots of a filtered output hatch whose lock is still pending.
     */
    private void pushPendingLocks(MEStorage storage) {
        if (isOpenOutput()) {
            return;
        }
        var itemStacks = inventory.getItemStacks();
        var fluidStacks = inventory.getFluidStacks();
        for (int slot = 0; slot < MEHatchInventories.CHANNEL_COUNT; slot++) {
            if (slot < itemStacks.size() && isWaitingForLock(itemStacks.get(slot), configuration.getConfig(false, slot))) {
                transfer(storage, false, slot);
            }
            if (slot < fluidStacks.size() && isWaitingForLock(fluidStacks.get(slot), configuration.getConfig(true, slot))) {
                transfer(storage, true, slot);
            }
        }
    }

    private static boolean isWaitingForLock(AbstractConfigurableStack<?, ?> stack, @Nullable GenericStack config) {
        // An empty slot never counts as waiting, whatever its lock state.
        return !stack.isEmpty() && MEHatchInventoryAccess.isLockPending(stack, config);
    }

    /**
     * Moves one channel: inputs pull their configured resource toward the demand target, limited by the
     * reservations of higher-priority inputs; outputs drain into the network.
     */
    private void transfer(MEStorage storage, boolean fluid, int slot) {
        var channel = channel(fluid, slot);
        if (channel == null) {
            return;
        }
        if (input) {
            var config = channel.config();
            if (config != null) {
                // The limit is passed as a supplier, so the simulated extract in pullLimit is only
                // paid if pull asks for it.
                MENetworkTransfer.pull(storage, channel, demand.target(fluid, slot, config),
                    () -> pullLimit(storage, config.what()), gridNode.getActionSource());
            }
        } else {
            MENetworkTransfer.drain(storage, channel, gridNode.getActionSource());
        }
    }

    /** Amount of {@code key} this input still needs to reach the demand targets of its configured slots. */
    private long unmetDemand(AEKey key) {
        if (!input) {
            return 0;
        }
        long unmet = 0;
        for (boolean fluid : new boolean[]{false, true}) {
            for (int slot = 0; slot < MEHatchInventories.CHANNEL_COUNT; slot++) {
                var channel = channel(fluid, slot);
                var config = channel == null ? null : channel.config();
                if (config != null && config.what().equals(key)) {
                    // Stock only counts toward the target when the channel holds the configured
                    // key. Any other held resource counts as 0.
                    var held = key.equals(channel.key()) ? channel.amount() : 0;
                    // Summing across up to 18 slots saturates instead of overflowing.
                    unmet = MEHatchPullOrder.saturatingAdd(unmet,
                        Math.max(0, demand.target(fluid, slot, config) - held));
                }
            }
        }
        return unmet;
    }

    /**
     * Caps what this input may pull of one resource so it leaves the amount reserved by higher-priority
     * inputs on the network. Costs one simulated extract when anything is reserved.
     */
    private long pullLimit(MEStorage storage, AEKey key) {
        long reserved = reservedAbove(key);
        if (reserved <= 0) {
            return Long.MAX_VALUE; // nothing reserved for a higher-priority input
        }
        // For example, with 1000 available and 600 reserved, this input may pull 400. With 1200
        // reserved it may pull 0.
        long available = storage.extract(key, Long.MAX_VALUE, Actionable.SIMULATE, gridNode.getActionSource());
        // Only the excess above the reservation may be pulled.
        return Math.max(0, available - reserved);
    }

    /**
     * The amount of {@code key} the network keeps reserved for active input hatches of higher priority.
     */
    private long reservedAbove(AEKey key) {
        var grid = gridNode.getGrid();
        if (grid == null) {
            return 0;
        }
        int myPriority = getPriority();
        List<MEHatchPullOrder.Claim> claims = new ArrayList<>();
        // Only inputs of strictly higher priority reserve stock. Inputs of equal priority, and
        // this hatch itself, do not hold back each other's pulls.
        for (var other : grid.getActiveMachines(MEHatchBlockEntity.class)) {
            if (other.input && other.getPriority() > myPriority) {
                claims.add(new MEHatchPullOrder.Claim(other.getPriority(), other.unmetDemand(key)));
            }
        }
        return MEHatchPullOrder.reservedAbove(myPriority, claims);
    }

    private MENetworkTransfer.@Nullable Channel channel(boolean fluid, int slot) {
        if (!isValidChannel(fluid, slot)) {
            return null;
        }
        if (fluid) {
            var stacks = inventory.getFluidStacks();
            // A slot index past the inventory's stack list has no channel.
            return slot < stacks.size() ? MENetworkTransfer.channel(stacks.get(slot), slot, configuration) : null;
        }
        var stacks = inventory.getItemStacks();
        return slot < stacks.size() ? MENetworkTransfer.channel(stacks.get(slot), slot, configuration) : null;
    }

    // --- Grid wiring ---
    public Direction getConnectionSide() {
        return orientation.outputDirection;
    }

    @Nullable
    public IGridNode getGridNode(Direction dir) {
        // A null direction still returns the node, whatever the connection side.
        return dir == null || dir == getConnectionSide() ? gridNode.getGridNode() : null;
    }

    public IManagedGridNode getMainNode() {
        return gridNode.getManagedNode();
    }

    public void returnToMainMenu(Player player, ISubMenu subMenu) {
        if (player instanceof ServerPlayer serverPlayer && !this.isRemoved()) {
            this.openMenu(serverPlayer);
        }
    }

    public boolean openEditor(ServerPlayer player, MenuType<?> menuType) {
        // The open container is closed before opening the editor. If the editor fails to open, the
        // hatch menu reopens instead.
        player.doCloseContainer();
        // Falls back to the hatch menu if the editor cannot be opened.
        if (MenuOpener.open(menuType, player, MenuLocators.forBlockEntity(this))) {
            return true;
        }
        openMenu(player);
        return false;
    }

    public boolean shouldTriggerClientSideContainerClosingOnOpen() {
        return false;
    }

    public ItemStack getMainMenuIcon() {
        return new ItemStack(this.getBlockState().getBlock());
    }

    public void saveChanges() {
        this.setChanged();
    }

    public AECableType getCableConnectionType(Direction dir) {
        return dir == this.getConnectionSide() ? AECableType.SMART : AECableType.NONE;
    }

    /** Updates the extra idle power usage, and remounts mounted cells, when a cell is installed or removed. */
    private void updateCellPower() {
        // The compound assignment is not short-circuiting, so the fluid cell is polled even when
        // the item cell already reported a change. Both change flags are cleared in the same tick.
        boolean changed = itemCell != null && itemCell.pollChanged();
        changed |= fluidCell != null && fluidCell.pollChanged();
        if (!changed) {
            return;
        }
        gridNode.setExtraIdlePowerUsage((itemCell == null ? 0 : itemCell.getIdleDrain())
            + (fluidCell == null ? 0 : fluidCell.getIdleDrain()));
        if (cellsMounted) {
            gridNode.requestStorageUpdate();
        }
        transferDue = true;
    }

    // --- Lifecycle ---
    @Override
    public void clearRemoved() {
        super.clearRemoved();
        syncConnectionSide();
        // The grid node is created on the first tick rather than here.
        GridHelper.onFirstTick(this, (MEHatchBlockEntity hatch) -> hatch.gridNode.create());
    }

    @Override
    public void onPlaced(@Nullable LivingEntity placer, ItemStack itemStack) {
        super.onPlaced(placer, itemStack);
        syncConnectionSide();
        if (placer instanceof Player player) {
            this.gridNode.setOwningPlayer(player);
        }
    }

    @Override
    public boolean useWrench(Player player, InteractionHand hand, BlockHitResult hitResult) {
        if (!super.useWrench(player, hand, hitResult)) {
            return false;
        }
        // Rotation may have changed the connection side.
        syncConnectionSide();
        return true;
    }

    /** Passes a changed connection side on to the grid node. */
    public void syncConnectionSide() {
        var side = getConnectionSide();
        if (side != exposedSide) {
            exposedSide = side;
            gridNode.setExposedSide(side);
        }
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        // The node is destroyed both on removal and on chunk unload.
        gridNode.destroy();
    }

    @Override
    public void onChunkUnloaded() {
        super.onChunkUnloaded();
        gridNode.destroy();
    }

    /**
     * Cancels breaking a hatch that holds stock its network cannot take back and warns the player. A
     * warned player breaking it again while sneaking voids the stock.
     */
    public static void onBreak(BlockEvent.BreakEvent event) {
        // A hatch whose stock all fits back into its network breaks normally.
        if (!(event.getLevel().getBlockEntity(event.getPos()) instanceof MEHatchBlockEntity hatch) || !hatch.hasUnreachableStock()) {
            return;
        }
        var player = event.getPlayer();
        // The first break attempt by each player is always cancelled with a warning. Only a warned
        // player who sneaks lets the break go ahead, and then the stock is voided.
        if (player.isShiftKeyDown() && hatch.warnedPlayers.contains(player.getUUID())) {
            hatch.voidStockOnRemoval = true;
            return;
        }
        hatch.warnedPlayers.add(player.getUUID());
        player.displayClientMessage(IO.text().meHatchBreakWouldLoseStock(), false);
        event.setCanceled(true);
    }

    /** A channel holds stock the network the hatch sits on cannot accept back. */
    private boolean hasUnreachableStock() {
        var storage = gridNode.getNetworkStorage();
        for (int slot = 0; slot < MEHatchInventories.CHANNEL_COUNT; slot++) {
            if (isUnreachableStock(storage, channel(false, slot)) || isUnreachableStock(storage, channel(true, slot))) {
                return true;
            }
        }
        return false;
    }

    private boolean isUnreachableStock(@Nullable MEStorage storage, MENetworkTransfer.@Nullable Channel channel) {
        if (channel == null || channel.amount() <= 0) {
            return false;
        }
        // Without a grid, any stock counts as unreachable.
        return storage == null || !MENetworkTransfer.fits(storage, channel, gridNode.getActionSource());
    }

    /**
     * Returns stock to the network before dropping. Whatever is left is voided if the player chose to,
     * otherwise dropped with item slots capped.
     */
    @Override
    public List<ItemStack> dropExtra() {
        var storage = gridNode.getNetworkStorage();
        if (storage != null) {
            // Stock goes back to the network first, so only what it refuses is voided or dropped.
            for (int slot = 0; slot < MEHatchInventories.CHANNEL_COUNT; slot++) {
                drain(storage, channel(false, slot));
                drain(storage, channel(true, slot));
            }
        }
        if (voidStockOnRemoval) {
            // Voided by player request.
            voidStockOnRemoval = false;
            inventory.getItemStacks().forEach(stack -> stack.setAmount(0));
            inventory.getFluidStacks().forEach(stack -> stack.setAmount(0));
        } else {
            capItemDrops();
        }
        return super.dropExtra();
    }

    /**
     * Caps each item slot's drop at {@value MAX_DROPPED_STACKS} full stacks; the excess is voided and
     * logged.
     */
    private void capItemDrops() {
        for (var stack : inventory.getItemStacks()) {
            if (stack.isResourceBlank()) {
                continue;
            }
            // The widening to long comes before the multiply, so the cap is computed in long
            // arithmetic.
            long cap = (long) stack.getResource().getMaxStackSize() * MAX_DROPPED_STACKS;
            if (stack.getAmount() > cap) {
                IO.LOGGER.warn("ME hatch at {} voided {} {} its network would not take back",
                    worldPosition, stack.getAmount() - cap, stack.getResource().getItem());
                stack.setAmount(cap);
            }
        }
    }

    private void drain(MEStorage storage, MENetworkTransfer.@Nullable Channel channel) {
        if (channel != null) {
            MENetworkTransfer.drain(storage, channel, gridNode.getActionSource());
        }
    }

    public List<Component> getTooltips(Item.TooltipContext ctx) {
        return input
            ? List.of(IO.text().meHatchInputDescription(), IO.text().meHatchConnectionFace())
            : List.of(IO.text().meHatchOutputDescription(), IO.text().meHatchOutputFiltering(),
                IO.text().meHatchConnectionFace());
    }

    /**
     * Registers this block entity type as an in-world grid node host capability.
     */
    public static void registerGridNodeApi(BlockEntityType<?> bet) {
        // The cast holds because this capability is registered only for this block entity type.
        MICapabilities.onEvent(event -> event.registerBlockEntity(
            AECapabilities.IN_WORLD_GRID_NODE_HOST, bet, (be, ctx) -> (MEHatchBlockEntity) be));
    }
}
