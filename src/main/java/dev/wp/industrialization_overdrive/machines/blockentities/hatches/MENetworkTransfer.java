package dev.wp.industrialization_overdrive.machines.blockentities.hatches;

import appeng.api.config.Actionable;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEFluidKey;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.AEKeyType;
import appeng.api.stacks.GenericStack;
import appeng.api.storage.MEStorage;
import appeng.api.storage.cells.StorageCell;
import appeng.me.cells.BasicCellInventory;

import aztech.modern_industrialization.inventory.AbstractConfigurableStack;
import aztech.modern_industrialization.inventory.ConfigurableFluidStack;
import aztech.modern_industrialization.inventory.ConfigurableItemStack;
import aztech.modern_industrialization.thirdparty.fabrictransfer.api.fluid.FluidVariant;
import aztech.modern_industrialization.thirdparty.fabrictransfer.api.item.ItemVariant;

import dev.wp.industrialization_overdrive.machines.components.MEHatchConfigComponent;

import it.unimi.dsi.fastutil.objects.Object2LongMap;
import it.unimi.dsi.fastutil.objects.Object2LongOpenHashMap;

import java.util.function.LongSupplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

import org.jetbrains.annotations.Nullable;

/** Transfers between an ME storage and the hatch's stock slots. */
public final class MENetworkTransfer {
    private MENetworkTransfer() {}

    /**
     * One resource-family-erased view over an item/fluid slot and its channel index. The
     * family-specific conversions between MI variants and AE keys live in the subclasses.
     */
    public static abstract class Channel {
        final int index;
        final boolean fluid;
        final MEHatchConfigComponent configuration;

        private final AbstractConfigurableStack<?, ?> slot;

        /**
         * The constructor is private, so ItemChannel and FluidChannel are the only subclasses.
         */
        private Channel(AbstractConfigurableStack<?, ?> slot, int index, boolean fluid, MEHatchConfigComponent configuration) {
            this.slot = slot;
            this.index = index;
            this.fluid = fluid;
            this.configuration = configuration;
        }

        @Nullable
        public GenericStack config() {
            return configuration.getConfig(fluid, index);
        }

        /** Whether the channel's resource family matches {@code what}'s (e.g. a fluid channel rejects an {@link AEItemKey}). */
        abstract boolean accepts(AEKey what);

        /** The resource the channel currently holds (fluid stacks are normalised to unit size), or {@code null} when empty. */
        @Nullable
        abstract AEKey key();

        /** Free capacity towards {@code newAmount}, as a {@code long}. */
        abstract long freeSpace(long newAmount);

        /** Sets the channel resource if needed and increments it by {@code amount}; callers check room first. */
        abstract void store(AEKey what, long amount);

        final boolean isHolding() {
            // An empty slot, a blank resource or a non-positive amount all count as holding
            // nothing, and key() then returns null.
            return !slot.isEmpty() && !slot.isResourceBlank() && slot.getAmount() > 0L;
        }

        final long amount() {
            // Clamped so a negative slot amount never turns into a negative request or return.
            return Math.max(0L, slot.getAmount());
        }

        final void remove(long amount) {
            slot.decrement(amount);
        }

        /** Room for {@code what} in this channel: nothing when a different resource occupies it, else its free capacity. */
        final long room(AEKey what, long newAmount) {
            AEKey held = key();
            // A stale channel still refuses the wanted resource until reconcileStale has drained it.
            if (held != null && !held.equals(what)) {
                return 0L;
            }
            return Math.max(0L, freeSpace(newAmount));
        }
    }

    public static Channel channel(ConfigurableItemStack slot, int index, MEHatchConfigComponent configuration) {
        return new ItemChannel(slot, index, configuration);
    }

    public static Channel channel(ConfigurableFluidStack slot, int index, MEHatchConfigComponent configuration) {
        return new FluidChannel(slot, index, configuration);
    }

    @Nullable
    public static AEKey keyOfLockInstance(boolean fluid, @Nullable Object instance) {
        if (fluid) {
            return instance instanceof Fluid fluidInstance && fluidInstance != Fluids.EMPTY ? AEFluidKey.of(fluidInstance) : null;
        }
        return instance instanceof Item item && item != Items.AIR ? AEItemKey.of(item) : null;
    }

    /**
     * Tops the channel's stock of its configured resource up to {@code newAmount}, extracting at most
     * {@code min(room, budget)}. Stale or excess stock is returned first; anything extracted that no
     * longer fits goes back into the storage.
     */
    public static void pull(MEStorage storage, Channel channel, long newAmount, LongSupplier budget, IActionSource source) {
        GenericStack configured = channel.config();
        // Nothing is pulled when the channel has no config or the config's key belongs to the
        // other family.
        if (configured == null || !channel.accepts(configured.what())) {
            return;
        }
        AEKey resource = configured.what();
        // Stale and surplus stock must go back first; if the storage can't take all of it, nothing
        // is extracted this time.
        if (!reconcileStale(storage, channel, resource, source) || !returnExcess(storage, channel, newAmount, source)) {
            return;
        }
        // The request is the shortfall capped by room, e.g. target 64, held 10, room 54 gives 54.
        long request = Math.min(newAmount - channel.amount(), channel.room(resource, newAmount));
        if (request <= 0L) {
            return;
        }
        // The budget is only read once a positive request exists; a budget of zero or less stops
        // the pull.
        request = Math.min(request, budget.getAsLong());
        if (request <= 0L) {
            return;
        }
        long extracted = storage.extract(resource, request, Actionable.MODULATE, source);
        if (extracted <= 0L) {
            return;
        }
        // Room is checked again after extracting; anything that no longer fits is inserted back
        // rather than kept.
        long absorbed = Math.min(extracted, channel.room(resource, newAmount));
        if (absorbed > 0L) {
            channel.store(resource, absorbed);
        }
        if (absorbed < extracted) {
            storage.insert(resource, extracted - absorbed, Actionable.MODULATE, source);
        }
    }

    /**
     * Whether the channel's whole current stock fits in the storage, checked by a simulated insert.
     * An empty channel trivially fits.
     */
    public static boolean fits(MEStorage storage, Channel channel, IActionSource source) {
        AEKey resource = channel.key();
        if (resource == null) {
            return true;
        }
        long amount = channel.amount();
        // Simulated, so the channel and storage are unchanged.
        return storage.insert(resource, amount, Actionable.SIMULATE, source) >= amount;
    }

    /** Best-effort flush of the channel's entire stock back into the storage; whatever isn't accepted stays. */
    public static void drain(MEStorage storage, Channel channel, IActionSource source) {
        AEKey resource = channel.key();
        if (resource == null) {
            return;
        }
        long amount = channel.amount();
        long accepted = storage.insert(resource, amount, Actionable.MODULATE, source);
        if (accepted > 0L) {
            // Capped at the amount offered, so a larger accepted value never removes more than the
            // channel holds.
            channel.remove(Math.min(accepted, amount));
        }
    }

    /** Moves as much of the stock of {@code from} into {@code to} as it accepts. */
    public static void moveAll(MEStorage from, MEStorage to, IActionSource source) {
        for (var entry : from.getAvailableStacks()) {
            AEKey resource = entry.getKey();
            // Simulating first limits the extraction to what the target says it will take.
            long accepted = to.insert(resource, entry.getLongValue(), Actionable.SIMULATE, source);
            if (accepted <= 0L) {
                continue;
            }
            long extracted = from.extract(resource, accepted, Actionable.MODULATE, source);
            if (extracted <= 0L) {
                continue;
            }
            // Whatever the target does not accept goes back into from.
            long inserted = to.insert(resource, extracted, Actionable.MODULATE, source);
            if (inserted < extracted) {
                from.insert(resource, extracted - inserted, Actionable.MODULATE, source);
            }
        }
    }

    /**
     * True when the channel now agrees with newConfig. A key change, including adding or clearing
     * a filter, must return all stock; output channels with an unchanged key need nothing more.
     */
    public static boolean reconcile(@Nullable MEStorage storage, Channel channel, boolean importSlot,
                                    @Nullable GenericStack oldConfig, @Nullable GenericStack newConfig, IActionSource source) {
        if (oldConfig == null && newConfig == null) {
            return true;
        }
        if (!sameKey(oldConfig, newConfig)) {
            return returnAllStock(storage, channel, source);
        }
        if (!importSlot) {
            return true;
        }
        // Not null here, since sameKey is only true when both configs are present.
        AEKey resource = newConfig.what();
        if (!channel.accepts(resource)) {
            return false;
        }
        if (!reconcileStale(storage, channel, resource, source)) {
            return false;
        }
        return returnExcess(storage, channel, newConfig.amount(), source);
    }

    /**
     * Returns everything a different resource left behind. Returns false until the storage has taken all of it.
     */
    private static boolean reconcileStale(@Nullable MEStorage storage, Channel channel, AEKey resource, IActionSource source) {
        AEKey stored = channel.key();
        // An empty channel, or one already holding the wanted resource, has nothing stale.
        if (stored == null || stored.equals(resource)) {
            return true;
        }
        long amount = channel.amount();
        return returnStock(storage, channel, amount, source) >= amount;
    }

    /** Returns the stored-resource surplus above the target. A partial insert keeps the rest. */
    private static boolean returnExcess(@Nullable MEStorage storage, Channel channel, long target, IActionSource source) {
        // Example: 100 held against a target of 64 returns 36; a partial return leaves the rest
        // and yields false.
        long excess = channel.amount() - target;
        return excess <= 0L || returnStock(storage, channel, excess, source) >= excess;
    }

    /** Returns the entire stock, but only if the storage can take all of it. */
    private static boolean returnAllStock(@Nullable MEStorage storage, Channel channel, IActionSource source) {
        // With no key the channel counts as cleared only if its amount is zero; with no storage
        // nothing can be returned.
        if (channel.key() == null) return channel.amount() <= 0L;
        if (storage == null) return false;
        long amount = channel.amount();
        // The simulated insert comes first so stock is only moved when the whole amount is
        // expected to fit.
        return storage.insert(channel.key(), amount, Actionable.SIMULATE, source) >= amount
            && returnStock(storage, channel, amount, source) >= amount;
    }

    /** Inserts up to {@code amount} into the storage, removes what was accepted, and returns that amount. */
    private static long returnStock(@Nullable MEStorage storage, Channel channel, long amount, IActionSource source) {
        AEKey stored = channel.key();
        if (stored == null || storage == null || amount <= 0L) return 0L;
        // The insert result is clamped to 0..amount before anything is removed from the channel.
        long accepted = Math.min(Math.max(0L, storage.insert(stored, amount, Actionable.MODULATE, source)), amount);
        if (accepted > 0L) channel.remove(accepted);
        return accepted;
    }

    /** A filter is identity, never merely the display amount requested for one craft. */
    private static boolean sameKey(@Nullable GenericStack expected, @Nullable GenericStack configured) {
        // Only the key is compared, not the amount; a null on either side counts as a different
        // key.
        return expected != null && configured != null && expected.what().equals(configured.what());
    }

    private static final class ItemChannel extends Channel {
        private final ConfigurableItemStack slot;

        private ItemChannel(ConfigurableItemStack slot, int index, MEHatchConfigComponent configuration) {
            super(slot, index, false, configuration);
            this.slot = slot;
        }

        @Override
        boolean accepts(AEKey what) {
            return what instanceof AEItemKey;
        }

        @Nullable
        @Override
        AEKey key() {
            return isHolding() ? AEItemKey.of(slot.getResource().toStack()) : null;
        }

        @Override
        long freeSpace(long newAmount) {
            // Can go negative when the slot holds more than newAmount; room clamps that to zero.
            return newAmount - amount();
        }

        @Override
        void store(AEKey what, long amount) {
            // The key is only set on an empty slot; otherwise the amount is added to the resource
            // already there, which room has matched to what.
            if (slot.isEmpty() || slot.isResourceBlank()) {
                slot.setKey(ItemVariant.of(((AEItemKey) what).toStack()));
            }
            slot.increment(amount);
        }
    }

    private static final class FluidChannel extends Channel {
        private final ConfigurableFluidStack slot;

        private FluidChannel(ConfigurableFluidStack slot, int index, MEHatchConfigComponent configuration) {
            super(slot, index, true, configuration);
            this.slot = slot;
        }

        @Override
        boolean accepts(AEKey what) {
            return what instanceof AEFluidKey;
        }

        @Nullable
        @Override
        AEKey key() {
            // Normalised to unit size so the key matches config keys regardless of how much is
            // stored.
            return isHolding() ? AEFluidKey.of(slot.getResource().toStack(1)) : null;
        }

        @Override
        long freeSpace(long newAmount) {
            // Ignores newAmount; fluid room is whatever capacity the slot has left.
            return slot.getRemainingSpace();
        }

        @Override
        void store(AEKey what, long amount) {
            // Unlike the item side, the key is always rewritten before incrementing.
            slot.setKey(FluidVariant.of(((AEFluidKey) what).toStack(1)));
            slot.increment(amount);
        }
    }

    /**
     * Room an output storage has for resources of one key type, measured by simulated inserts.
     * Results are cached per key.
     */
    static final class OutputRoom {
        @Nullable
        private final MEStorage target;
        private final AEKeyType kind;
        private final IActionSource source;
        private final Object2LongMap<AEKey> cache = new Object2LongOpenHashMap<>();

        OutputRoom(@Nullable MEStorage target, AEKeyType kind, IActionSource source) {
            this.target = target;
            this.kind = kind;
            this.source = source;
        }

        long room(AEKey candidate) {
            // Without a target there is never room.
            if (target == null) return 0;
            if (cache.containsKey(candidate)) return cache.getLong(candidate);

            // A simulated insert of Long.MAX_VALUE measures the full room; the cache means each
            // key is probed at most once per instance.
            long room = Math.max(0L, target.insert(candidate, Long.MAX_VALUE, Actionable.SIMULATE, source));
            cache.put(candidate, room);
            return room;
        }

        /** Best room for any new or already-present resource of this key type. */
        long anyResourceRoom() {
            long best = newTypeRoom();
            if (target instanceof StorageCell cell) {
                // Only StorageCell targets expose stored keys; for other targets only new-type
                // room counts.
                for (AEKey stored : cell.getAvailableStacks().keySet()) {
                    if (stored.getType() == kind) {
                        best = Math.max(best, room(stored));
                    }
                }
            }
            return best;
        }

        private long newTypeRoom() {
            if (target instanceof BasicCellInventory cell) {
                // A cell with no free type slot takes nothing new; otherwise its remaining room
                // minus the cost of one more type.
                if (!cell.canHoldNewItem()) return 0;
                // Room cost of one extra type, e.g. 8 bytes per type at 8 units per byte costs 64.
                long typeCost = (long) cell.getBytesPerType() * kind.getAmountPerByte();
                return Math.max(0L, cell.getRemainingItemCount() - typeCost);
            }
            return room(kind == AEKeyType.fluids() ? AEFluidKey.of(Fluids.WATER) : AEItemKey.of(Items.COBBLESTONE));
        }
    }
}
