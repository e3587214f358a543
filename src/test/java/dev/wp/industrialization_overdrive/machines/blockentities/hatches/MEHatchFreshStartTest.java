/*
 * Checks that a storage cell in an ME hatch's cell slot survives a save and load with its
 * contents. cellSlot opens the hatch menu for the player and returns the first panel slot. The
 * test builds a cell from its saved id, stores 10 iron in it, puts it in one hatch, and loads that
 * hatch's save into a second hatch.
 */
package dev.wp.industrialization_overdrive.machines.blockentities.hatches;

import static org.junit.jupiter.api.Assertions.assertEquals;

import appeng.api.config.Actionable;
import appeng.api.stacks.AEItemKey;
import appeng.api.storage.StorageCells;

import dev.wp.industrialization_overdrive.TestWorld;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.swedz.tesseract.neoforge.compat.mi.guicomponent.slotpanel.ModularSlotPanel;

import org.junit.jupiter.api.Test;

/** Job 12 across a restart: this class runs in a JVM of its own, where only the start has touched AE2's items. */
class MEHatchFreshStartTest {
    final TestWorld world = new TestWorld();

    Slot cellSlot(MEHatchBlockEntity hatch) {
        hatch.openMenu(world.player);
        return world.player.containerMenu.slots.stream().filter(s -> s instanceof ModularSlotPanel.PanelSlot).findFirst().orElseThrow();
    }

    @Test
    void aCellSavedByItsIdLoadsWithItsContents() {
        var iron = AEItemKey.of(Items.IRON_INGOT);
        var saved = new CompoundTag();
        // The tag holds only the id, so parseOptional has to find the cell item by its registry
        // name.
        saved.putString("id", "ae2:item_storage_cell_1k");
        var cell = ItemStack.parseOptional(null, saved);
        StorageCells.getCellInventory(cell, null).insert(iron, 10, Actionable.MODULATE, TestWorld.SOURCE);
        MEHatchBlockEntity hatch = world.place("me_item_output_hatch", new BlockPos(0, 0, 0));
        cellSlot(hatch).set(cell);
        MEHatchBlockEntity loaded = world.place("me_item_output_hatch", new BlockPos(5, 0, 0));
        loaded.loadWithComponents(hatch.saveWithoutMetadata(null), null);
        // The loaded hatch's slot must hold a cell whose inventory still reads 10 iron.
        assertEquals(10, StorageCells.getCellInventory(cellSlot(loaded).getItem(), null).getAvailableStacks().get(iron));
    }
}
