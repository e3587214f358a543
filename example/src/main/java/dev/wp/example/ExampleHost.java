/*
 * Runs a headless scenario for an ME item input hatch. It starts the loader, places the hatch
 * block at y=64 and ticks once before reading the hatch's block entity. It then builds a powered
 * grid node next to the hatch's connection side; the node mounts a 1k item cell holding 100 iron
 * ingots. A player opens the hatch menu and clicks channel 0's config slot while carrying 16 iron
 * ingots. After forty ticks the program prints what channel 0 holds and what is left in the cell.
 */
package dev.wp.example;

import appeng.api.config.Actionable;
import appeng.api.networking.GridHelper;
import appeng.api.networking.energy.IAEPowerStorage;
import appeng.api.stacks.AEItemKey;
import appeng.api.storage.IStorageProvider;
import appeng.api.storage.MEStorage;
import appeng.api.storage.StorageCells;
import appeng.core.definitions.AEItems;
import appeng.me.helpers.MachineSource;

import dev.wp.industrialization_overdrive.IO;
import dev.wp.industrialization_overdrive.machines.blockentities.hatches.MEHatchBlockEntity;
import dev.wp.industrialization_overdrive.machines.guicomponents.mehatch.MEHatchConfigSlot;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import stubhost.Loader;

/** Does the host's part: starts the mod, places an ME item input hatch beside a network and lets it pull. */
public final class ExampleHost {
    public static void main(String[] args) throws Exception {
        Loader.start(true);
        Level level = new Level(false);
        BlockPos hatchPos = new BlockPos(0, 64, 0);
        // The block is looked up by its registry id in the mod's namespace, here
        // industrialization_overdrive:me_item_input_hatch.
        level.setBlock(hatchPos, BuiltInRegistries.BLOCK.get(IO.id("me_item_input_hatch")).defaultBlockState());
        level.tick();
        // The cast expects the block's entity to be an MEHatchBlockEntity and throws
        // ClassCastException if it is not.
        var hatch = (MEHatchBlockEntity) level.getBlockEntity(hatchPos);

        // A stand-in ME network: one powered node holding a 1k item cell with 100 iron ingots.
        MEStorage cell = StorageCells.getCellInventory(new ItemStack(AEItems.ITEM_CELL_1K), null);
        AEItemKey iron = AEItemKey.of(Items.IRON_INGOT);
        cell.insert(iron, 100, Actionable.MODULATE, new MachineSource(() -> null));
        // The cell is the node's owner, and the listener ignores every node change.
        GridHelper.createManagedNode(cell, (owner, node) -> { })
            .setInWorldNode(true)
            .addService(IAEPowerStorage.class, new IAEPowerStorage() {
                // Extraction always returns the full requested amount, so the node never runs
                // short of power.
                public double extractAEPower(double amount, Actionable mode) {
                    return amount;
                }

                public double getAECurrentPower() {
                    return 1_000_000;
                }
            })
            .addService(IStorageProvider.class, mounts -> mounts.mount(cell, 0))
            .create(level, hatchPos.relative(hatch.getConnectionSide()));

        // The player opens the hatch and clicks the first config slot holding 16 iron ingots.
        ServerPlayer player = new ServerPlayer(level);
        hatch.openMenu(player);
        var menu = player.containerMenu;
        // The carried count matters: a config slot sets a new resource at the held amount, so
        // channel 0's target becomes 16.
        menu.setCarried(new ItemStack(Items.IRON_INGOT, 16));
        for (var slot : menu.slots) {
            // The instanceof check skips the player inventory slots, and the break stops after the
            // first channel-0 config slot is clicked.
            if (slot instanceof MEHatchConfigSlot config && config.getChannel() == 0) {
                menu.clicked(slot.index, 0, ClickType.PICKUP, player);
                break;
            }
        }
        // At the default of 20 ticks between transfers, forty ticks cover two transfer intervals.
        for (int tick = 0; tick < 40; tick++) {
            level.tick();
        }
        // getFirst is channel 0, the first stack in the hatch inventory's list.
        System.out.println("Hatch channel 0 holds " + hatch.getInventory().getItemStacks().getFirst().getAmount()
            + " iron ingots; the network has " + cell.getAvailableStacks().get(iron) + " left.");
    }
}
