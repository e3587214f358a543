/*
 * Holds one storage cell item in a machine slot and opens it lazily as an AE2 StorageCell. getCell
 * opens the cell on its first call and caches the result until the stack is replaced or reloaded.
 * At that point invalidate drops the cache and raises the flag that pollChanged reports once.
 * Before the stack is read, dropped, replaced or written to NBT, persist writes the open cell's
 * pending contents into the stack. Two slot kinds are registered statically, one for item cells
 * and one for fluid cells, and ExtractOnlyStorage exposes the held cell with extraction only.
 */
package dev.wp.industrialization_overdrive.machines.blockentities.hatches;

import appeng.api.config.Actionable;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.AEKeyType;
import appeng.api.stacks.KeyCounter;
import appeng.api.storage.MEStorage;
import appeng.api.storage.StorageCells;
import appeng.api.storage.cells.IBasicCellItem;
import appeng.api.storage.cells.ISaveProvider;
import appeng.api.storage.cells.StorageCell;

import aztech.modern_industrialization.inventory.SlotGroup;
import aztech.modern_industrialization.machines.MachineBlockEntity;

import dev.wp.industrialization_overdrive.IO;
import dev.wp.industrialization_overdrive.IOTags;

import java.util.function.Supplier;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.swedz.tesseract.neoforge.compat.mi.component.SimpleItemStackComponent;
import net.swedz.tesseract.neoforge.compat.mi.guicomponent.slotpanel.ModularSlotPanel;

import org.jetbrains.annotations.Nullable;

/**
 * Slot component holding a storage cell for an ME hatch. The cell is opened lazily as an AE2 {@link StorageCell} and
 * persisted before the stack is read, replaced or saved.
 */
public final class MEHatchCellHost extends SimpleItemStackComponent implements ISaveProvider {
    /**
     * Each slot icon is a column 18 pixels wide in this texture. The item cell uses x 18 and the
     * fluid cell uses x 36.
     */
    private static final ResourceLocation ATLAS = IO.id("textures/gui/container/me_hatch_slot_atlas.png");

    /**
     * The registration runs during class initialisation.
     */
    public static final ResourceLocation ITEM_CELL = registerSlot(
        "me_hatch_item_cell",
        AEKeyType.items(),
        1,
        () -> IO.text().meHatchItemCellSlot()
    );

    public static final ResourceLocation FLUID_CELL = registerSlot(
        "me_hatch_fluid_cell",
        AEKeyType.fluids(),
        2,
        () -> IO.text().meHatchFluidCellSlot()
    );

    private final MachineBlockEntity owner;

    @Nullable
    private StorageCell cell;

    private boolean opened;

    /**
     * Starts true, so the first pollChanged after construction reports a change.
     */
    private boolean changed = true;

    public MEHatchCellHost(String stackTagKey, MachineBlockEntity owner) {
        super(stackTagKey);
        this.owner = owner;
    }

    /**
     * Empty on purpose: calling it forces class initialisation, which registers both slots.
     */
    public static void init() {
    }

    public static boolean accepts(ItemStack stack, AEKeyType keyType) {
        // Empty or blacklisted stacks are always refused. Basic cell items must match the key type
        // exactly, and any other cell that AE2 handles is accepted whatever its key type.
        if (stack.isEmpty() || stack.is(IOTags.Items.ME_OUTPUT_HATCH_CELL_BLACKLIST)) {
            return false;
        }

        if (stack.getItem() instanceof IBasicCellItem cellItem) {
            return cellItem.getKeyType() == keyType;
        }

        return StorageCells.isCellHandled(stack);
    }

    private static ResourceLocation registerSlot(String name, AEKeyType keyType, int atlasColumn, Supplier<Component> tooltip) {
        // Slot filter and icon: the filter checks accepts against this slot's key type, and the
        // icon offset is atlasColumn times 18 with v at 0.
        return ModularSlotPanel.registerSlot(
            IO.id(name),
            SlotGroup.UPGRADES,
            1,
            stack -> accepts(stack, keyType),
            ATLAS,
            atlasColumn * 18,
            0,
            tooltip
        );
    }

    public @Nullable StorageCell getCell() {
        // A separate opened flag lets an empty or unhandled stack cache null without retrying the
        // lookup on every call.
        if (!this.opened) {
            this.opened = true;
            // Passing this as the save provider means the cell reports changes through
            // saveChanges.
            this.cell = this.stack.isEmpty() ? null : StorageCells.getCellInventory(this.stack, this);
        }
        return this.cell;
    }

    public double getIdleDrain() {
        StorageCell current = this.getCell();
        // With no cell there is no drain, so the value is 0.
        return current == null ? 0 : current.getIdleDrain();
    }

    /**
     * @return whether the cell changed since the last call
     */
    public boolean pollChanged() {
        // Reads and clears the flag: a second call returns false until the next invalidate.
        boolean was = this.changed;
        this.changed = false;
        return was;
    }

    @Override
    public void saveChanges() {
        // Only marks the block entity changed. The cell's contents reach the stack later, through
        // persist.
        if (this.owner.getLevel() != null) {
            this.owner.getLevel().blockEntityChanged(this.owner.getBlockPos());
        }
    }

    @Override
    public ItemStack getStack() {
        // Persisting first means the returned stack carries the cell's latest contents.
        this.persist();
        return super.getStack();
    }

    @Override
    public ItemStack getDrop() {
        this.persist();
        return super.getDrop();
    }

    @Override
    public void setStack(ItemStack stack) {
        // Setting an equal cell again is skipped, so the open cell stays as it is. Any other stack
        // first persists the old cell so its contents reach the outgoing stack, and then drops the
        // cache.
        if (this.isSameCell(stack)) {
            return;
        }
        this.persist();

        super.setStack(stack);
        this.invalidate();
    }

    @Override
    public void setStackServer(MachineBlockEntity machine, ItemStack stack) {
        if (this.isSameCell(stack)) {
            return;
        }
        this.persist();

        super.setStackServer(machine, stack);
        this.invalidate();
    }

    @Override
    public void writeNbt(CompoundTag tag, HolderLookup.Provider registries) {
        this.persist();
        super.writeNbt(tag, registries);
    }

    @Override
    public void readNbt(CompoundTag tag, HolderLookup.Provider registries, boolean isUpgradingMachine) {
        // Invalidating after the load makes the next getCell open the newly loaded stack.
        super.readNbt(tag, registries, isUpgradingMachine);
        this.invalidate();
    }

    /**
     * Whether the replacement equals the held cell, so setting it again keeps the opened cell.
     */
    private boolean isSameCell(ItemStack replacement) {
        // Persisting first makes the held stack carry the cell's current contents before the
        // comparison. An empty held stack never matches, so filling an empty slot always
        // invalidates; a count difference also counts as a different cell.
        this.persist();
        return !this.stack.isEmpty() && ItemStack.isSameItemSameComponents(this.stack, replacement) && this.stack.getCount() == replacement.getCount();
    }

    private void persist() {
        if (this.cell != null) {
            this.cell.persist();
        }
    }

    private void invalidate() {
        // Does not persist, so callers must persist the old cell before this point.
        this.cell = null;
        this.opened = false;
        this.changed = true;
    }

    /**
     * Storage view of the held cell that only allows extraction.
     */
    static final class ExtractOnlyStorage implements MEStorage {
        /**
         * Each call asks the host for its cell, so a swapped or removed cell is seen at once.
         * Insert is left to MEStorage's default.
         */
        private final MEHatchCellHost host;

        ExtractOnlyStorage(MEHatchCellHost host) {
            this.host = host;
        }

        @Override
        public long extract(AEKey what, long amount, Actionable mode, IActionSource source) {
            StorageCell cell = this.host.getCell();
            // With no cell, nothing is extracted and the method returns 0.
            return cell == null ? 0 : cell.extract(what, amount, mode, source);
        }

        @Override
        public void getAvailableStacks(KeyCounter out) {
            StorageCell cell = this.host.getCell();
            if (cell != null) {
                cell.getAvailableStacks(out);
            }
        }

        @Override
        public Component getDescription() {
            StorageCell cell = this.host.getCell();
            // With no cell, the description is an empty component.
            return cell == null ? Component.empty() : cell.getDescription();
        }
    }
}
