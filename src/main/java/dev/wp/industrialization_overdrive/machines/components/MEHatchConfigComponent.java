/*
 * Machine component holding a hatch's ME settings in two arrays with one entry per channel, where
 * null means an unset channel. It also holds the transfer interval and three flags. The setters
 * ignore out-of-range channels, and the interval is always clamped to 1..1200. writeNbt writes
 * every key every time, while readNbt changes only what the tag carries, so partial tags keep the
 * current values.
 */
package dev.wp.industrialization_overdrive.machines.components;

import appeng.api.stacks.GenericStack;

import aztech.modern_industrialization.machines.MachineComponent;

import dev.wp.industrialization_overdrive.IO;
import dev.wp.industrialization_overdrive.machines.blockentities.hatches.MEHatchInventories;

import java.util.Arrays;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

import org.jetbrains.annotations.Nullable;

/**
 * The ME settings of a hatch: one optional config per item and fluid channel, the transfer interval, smart pull,
 * storage mode and priority.
 */
public final class MEHatchConfigComponent implements MachineComponent {
    public static final int MIN_INTERVAL = 1;
    public static final int MAX_INTERVAL = 1200;

    /**
     * Indexed by channel from 0 to CHANNEL_COUNT - 1; a null entry means the channel is not
     * configured.
     */
    private final GenericStack[] itemConfigs = new GenericStack[MEHatchInventories.CHANNEL_COUNT];
    private final GenericStack[] fluidConfigs = new GenericStack[MEHatchInventories.CHANNEL_COUNT];
    /**
     * Taken from the config when the component is constructed; a later config change does not
     * affect hatches that already exist.
     */
    private int transferInterval = IO.config().meHatches().transferIntervalTicks();
    private boolean smartPull;
    private boolean storageMode;
    private int priority;

    /**
     * Largest configurable amount: as many items as an uncapped item slot holds, and for fluids the capacity of an
     * open fluid output (Integer.MAX_VALUE buckets).
     */
    public static long maxAmount(boolean fluid) {
        // The 1_000L long literal keeps the multiplication in long: 2147483647 times 1000 is
        // 2147483647000, which would overflow as an int. The item maximum is 2147483647.
        return fluid ? Integer.MAX_VALUE * 1_000L : Integer.MAX_VALUE;
    }

    private GenericStack[] configs(boolean fluid) {
        return fluid ? fluidConfigs : itemConfigs;
    }

    public @Nullable GenericStack getConfig(boolean fluid, int index) {
        // Indices outside the range, such as -1 or CHANNEL_COUNT, return null, the same as an
        // unset channel.
        return index >= 0 && index < MEHatchInventories.CHANNEL_COUNT ? configs(fluid)[index] : null;
    }

    public void setConfig(boolean fluid, int index, @Nullable GenericStack config) {
        // An out-of-range index is ignored without any error; passing null clears the channel.
        if (index >= 0 && index < MEHatchInventories.CHANNEL_COUNT) {
            configs(fluid)[index] = config;
        }
    }

    public int getTransferInterval() {
        return transferInterval;
    }

    /** Clamped to 1..1200 ticks, whatever a packet carries. */
    public void setTransferInterval(int transferInterval) {
        // For example, 0 becomes 1 and 5000 becomes 1200.
        this.transferInterval = Math.clamp(transferInterval, MIN_INTERVAL, MAX_INTERVAL);
    }

    public boolean isSmartPull() {
        return smartPull;
    }

    public void setSmartPull(boolean smartPull) {
        this.smartPull = smartPull;
    }

    public boolean isStorageMode() {
        return storageMode;
    }

    public void setStorageMode(boolean storageMode) {
        this.storageMode = storageMode;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        // No bounds are applied, so any int is stored, negative values included.
        this.priority = priority;
    }

    @Override
    public void writeNbt(CompoundTag tag, HolderLookup.Provider registries) {
        // Each list always has CHANNEL_COUNT entries, with unset channels written in their
        // position so that indices line up on read.
        tag.put("meItemConfigs", writeConfigs(itemConfigs, registries));
        tag.put("meFluidConfigs", writeConfigs(fluidConfigs, registries));
        tag.putInt("meTransferInterval", transferInterval);
        tag.putBoolean("meSmartPull", smartPull);
        tag.putBoolean("meStorageMode", storageMode);
        tag.putInt("mePriority", priority);
    }

    /**
     * Keys missing from the tag leave their setting as it was; an empty compound in a list is an unset channel.
     */
    @Override
    public void readNbt(CompoundTag tag, HolderLookup.Provider registries, boolean isUpgradingMachine) {
        if (tag.contains("meItemConfigs", Tag.TAG_LIST)) {
            readConfigs(tag.getList("meItemConfigs", Tag.TAG_COMPOUND), itemConfigs, registries);
        }
        if (tag.contains("meFluidConfigs", Tag.TAG_LIST)) {
            readConfigs(tag.getList("meFluidConfigs", Tag.TAG_COMPOUND), fluidConfigs, registries);
        }
        // getInt gives 0 for a missing key, so a missing, zero or negative interval keeps the
        // current one. A positive value is clamped, for example 2000 becomes 1200.
        if (tag.getInt("meTransferInterval") > 0) {
            setTransferInterval(tag.getInt("meTransferInterval"));
        }
        // Booleans are stored as byte tags, so checking for TAG_BYTE tells "absent" apart from a
        // stored false.
        if (tag.contains("meSmartPull", Tag.TAG_BYTE)) {
            smartPull = tag.getBoolean("meSmartPull");
        }
        if (tag.contains("meStorageMode", Tag.TAG_BYTE)) {
            storageMode = tag.getBoolean("meStorageMode");
        }
        // The contains check lets a stored 0 be applied, while a missing key keeps the current
        // priority.
        if (tag.contains("mePriority", Tag.TAG_INT)) {
            priority = tag.getInt("mePriority");
        }
    }

    private static ListTag writeConfigs(GenericStack[] configs, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (GenericStack config : configs) {
            list.add(GenericStack.writeTag(registries, config));
        }
        return list;
    }

    private static void readConfigs(ListTag list, GenericStack[] configs, HolderLookup.Provider registries) {
        // Clearing first means channels beyond a shorter list become unset; for example, a list of
        // 3 leaves channel 3 and every later channel null.
        Arrays.fill(configs, null);
        // Entries beyond CHANNEL_COUNT in a longer list are dropped.
        for (int i = 0; i < Math.min(list.size(), MEHatchInventories.CHANNEL_COUNT); i++) {
            configs[i] = GenericStack.readTag(registries, list.getCompound(i));
        }
    }
}
