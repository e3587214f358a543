/*
 * Exercises output and mixed hatches against simulated item and fluid networks. Products from a
 * real crafter tick land in the hatch's slots and move to the network on its schedule. Slot
 * capacities follow the network's free room, and storage mode mounts cells placed through the
 * hatch's menu. Breaking warns before voiding or returning stock. Saving and configuration copies
 * round-trip the settings, and the grid connection follows the wrench. The helpers place hatches
 * by kind, attach a network on the connection side, and stock or read slots.
 */
package dev.wp.industrialization_overdrive.machines.blockentities.hatches;

import static appeng.api.config.Actionable.MODULATE;
import static dev.wp.industrialization_overdrive.TestWorld.*;
import static net.minecraft.world.item.Items.*;
import static org.junit.jupiter.api.Assertions.*;

import appeng.api.stacks.*;
import appeng.api.storage.*;
import appeng.core.definitions.AEItems;
import aztech.modern_industrialization.inventory.*;
import aztech.modern_industrialization.machines.components.CrafterComponent;
import aztech.modern_industrialization.machines.recipe.MachineRecipe;
import aztech.modern_industrialization.thirdparty.fabrictransfer.api.item.ItemVariant;
import dev.wp.industrialization_overdrive.*;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.material.Fluids;
import net.swedz.tesseract.neoforge.compat.mi.guicomponent.slotpanel.ModularSlotPanel;
import org.junit.jupiter.api.Test;

/** Jobs 6, 7, 11, 12, 16: output, cells, breaking, saving, connection side. */
class MEOutputHatchTest {
    static final AEKey IRON = AEItemKey.of(IRON_INGOT), DIA = AEItemKey.of(DIAMOND), WATER = AEFluidKey.of(Fluids.WATER);
    /**
     * The three positions are far enough apart that hatches placed there do not share a network.
     */
    static final BlockPos P = new BlockPos(0, 0, 0), Q = new BlockPos(9, 0, 0), R = new BlockPos(20, 0, 0);
    final TestWorld w = new TestWorld();

    MEHatchBlockEntity at(String kind, BlockPos pos) {
        return w.place("me_" + kind + "_hatch", pos);
    }

    Network net(MEHatchBlockEntity h, MEStorage storage) {
        // The node goes on the neighbor across the hatch's connection side, the only face it joins
        // through.
        return new Network(w.level, h.getBlockPos().relative(h.getConnectionSide()), storage);
    }

    static ConfigurableItemStack slot(MEHatchBlockEntity h, int i) {
        return h.getInventory().getItemStacks().get(i);
    }

    static void stock(MEHatchBlockEntity h, int i, Item item, long n) {
        slot(h, i).setKey(ItemVariant.of(item));
        slot(h, i).setAmount(n);
    }

    /** A crafter run putting its products into the hatch. */
    static void produce(MEHatchBlockEntity h, Item item, int n, long water) {
        // Collects the hatch's own output slots, then runs one tick of a fresh crafter with an
        // input-free, one-tick recipe. That puts n of the item and the given water into those
        // slots.
        List<ConfigurableItemStack> io = new ArrayList<>();
        List<ConfigurableFluidStack> fo = new ArrayList<>();
        h.appendItemOutputs(io);
        h.appendFluidOutputs(fo);
        var recipe = new RecipeHolder<>(IO.id("r"), new MachineRecipe(1, 1, List.of(), List.of(),
            List.of(new MachineRecipe.ItemOutput(item, n)), List.of(new MachineRecipe.FluidOutput(Fluids.WATER, water))));
        new CrafterComponent(new CrafterComponent.Inventory() {
            public List<ConfigurableItemStack> getItemInputs() { return List.of(); }
            public List<ConfigurableItemStack> getItemOutputs() { return io; }
            public List<ConfigurableFluidStack> getFluidInputs() { return List.of(); }
            public List<ConfigurableFluidStack> getFluidOutputs() { return fo; }
        }, () -> List.of(recipe)).tick();
    }

    List<Slot> cellSlots(MEHatchBlockEntity h) {
        // Opening the menu makes it the player's container; of its slots, only the panel slots,
        // which hold the cells, are kept.
        h.openMenu(w.player);
        return w.player.containerMenu.slots.stream().filter(s -> s instanceof ModularSlotPanel.PanelSlot).toList();
    }

    @Test
    void openThenFilteredOutputSizedByNetworkRoom() {
        var h = at("item_output", P);
        var net = net(h, itemCell());
        // The first tick sizes every slot's capacity from the network's free room.
        w.tick(1);
        assertEquals((8192 - 64) / 9, slot(h, 8).getCapacity()); // a new type's room over nine open slots
        produce(h, IRON_INGOT, 10, 0);
        produce(h, DIAMOND, 5, 0);
        // Each product takes its own slot: iron in slot 0, diamond in slot 1.
        assertEquals(List.of(10L, 5L), List.of(slot(h, 0).getAmount(), slot(h, 1).getAmount()));
        // Twenty ticks include a scheduled transfer, which empties both slots into the network.
        w.tick(20);
        assertEquals(List.of(10L, 5L, 0L), List.of(net.amount(IRON), net.amount(DIA), slot(h, 0).getAmount()));
        assertTrue(h.setConfigFromServer(false, 0, new GenericStack(IRON, 64)));
        // An output filter keeps its resource but always stores an amount of 1, whatever was
        // given.
        assertEquals(new GenericStack(IRON, 1), h.getConfig(false, 0));
        w.tick(1);
        // Once filtered, only the iron channel has room, and the diamond slot's capacity drops to
        // 0.
        assertEquals(List.of(8192L - 2 * 64 - 15, 0L), List.of(slot(h, 0).getCapacity(), slot(h, 1).getCapacity()));
        produce(h, DIAMOND, 5, 0);
        produce(h, IRON_INGOT, 7, 0);
        // The 5 diamonds are refused, and the 7 iron land in slot 0.
        assertEquals(List.of(7L, 0L), List.of(slot(h, 0).getAmount(), slot(h, 1).getAmount()));
    }

    @Test
    void storageModeCellsMountedExtractOnlyThenEmptied() {
        var h = at("mixed_output", P);
        var net = net(h, fluidCell());
        // In storage mode the hatch serves its cells to the grid at priority 5.
        h.setStorageMode(true);
        h.setPriority(5);
        w.tick(1);
        assertEquals(0, slot(h, 0).getCapacity()); // only the cells' room counts
        var slots = cellSlots(h);
        var menu = w.player.containerMenu;
        menu.setCarried(new ItemStack(AEItems.FLUID_CELL_1K));
        // The first cell slot does not take the fluid cell, so the carried cell stays out of it.
        menu.clicked(slots.get(0).index, 0, ClickType.PICKUP, w.player);
        assertTrue(slots.get(0).getItem().isEmpty());
        menu.setCarried(new ItemStack(AEItems.ITEM_CELL_1K));
        menu.clicked(slots.get(0).index, 0, ClickType.PICKUP, w.player);
        w.tick(1); // the item cell is mounted alone, then the fluid cell joins it
        slots.get(1).set(new ItemStack(AEItems.FLUID_CELL_1K));
        w.tick(2);
        double power = net.power;
        w.tick(1);
        // Measured over one tick once both cells are mounted: 1 for the node, plus 0.5 × 2 cells,
        // is 2.
        assertEquals(2, power - net.power, 1e-9); // the node's 1 plus 0.5 a cell
        // Products go into the mounted cells, so the external network gains no water.
        produce(h, IRON_INGOT, 10, 1000);
        w.tick(1);
        var grid = h.getMainNode().getGrid().getStorageService().getInventory();
        assertEquals(List.of(10L, 1000L, 0L), List.of(grid.getAvailableStacks().get(IRON),
            grid.getAvailableStacks().get(WATER), net.amount(WATER)));
        assertEquals(300, grid.insert(WATER, 300, MODULATE, SOURCE));
        assertEquals(400, grid.extract(WATER, 400, MODULATE, SOURCE));
        // The 300 inserted reach the external network. The 400 extracted all come from the cells,
        // leaving 600 there.
        assertEquals(300, net.amount(WATER)); // insert skips the cells, extract takes them first
        h.setStorageMode(false);
        w.tick(1);
        // Leaving storage mode empties the fluid cell into the network: 300 + 600 = 900.
        assertEquals(900, net.amount(WATER));
        assertEquals(0, grid.getAvailableStacks().get(IRON)); // unmounted, kept in the cell
    }

    @Test
    void breakWarnsThenVoidsOrReturnsStockAndCapsDrops() {
        var h = at("item_output", P);
        net(h, fluidCell());
        // The network holds fluids only, so it has no place for this iron.
        stock(h, 0, IRON_INGOT, 100);
        var other = new ServerPlayer(w.level);
        w.player.setShiftKeyDown(true);
        other.setShiftKeyDown(true);
        assertFalse(h.setConfigFromServer(false, 0, new GenericStack(DIA, 1))); // nor is the filter changed
        // The first sneaking break is refused with a warning message.
        assertFalse(w.player.breakBlock(P));
        assertTrue(w.player.getMessages().getFirst().getString().startsWith("This ME hatch holds stock its network cannot"));
        // A second player's first attempt is refused too, so the warning is tracked per player.
        assertFalse(other.breakBlock(P));
        // The warned player's second attempt breaks the block.
        assertTrue(w.player.breakBlock(P));
        var back = at("item_output", Q);
        var net = net(back, itemCell());
        stock(back, 0, IRON_INGOT, 100);
        // With room in an item network, breaking returns all 100 iron and drops nothing.
        assertTrue(other.breakBlock(Q));
        assertEquals(100, net.amount(IRON));
        assertEquals(List.of(), w.level.getDrops());
        var lost = at("item_output", R);
        stock(lost, 0, ENDER_PEARL, 500);
        w.level.removeBlock(R); // no network: 27 stacks of 16
        // 500 ender pearls are capped at 27 stacks of 16, for 432 items.
        assertEquals(List.of(27 * 16, 27), List.of(w.level.getDrops().stream().mapToInt(ItemStack::getCount).sum(), w.level.getDrops().size()));
    }

    @Test
    void settingsNodeAndCellsSurviveSaving() {
        var h = at("mixed_output", P);
        // Placing by a player records the owner in the saved grid node data.
        h.onPlaced(w.player, ItemStack.EMPTY);
        h.setConfigFromServer(false, 2, new GenericStack(IRON, 1));
        h.setConfigFromServer(true, 4, new GenericStack(WATER, 1));
        h.setTransferInterval(7);
        h.setStorageMode(true);
        h.setPriority(-3);
        var cell = new ItemStack(AEItems.ITEM_CELL_1K);
        // The cell is filled with 10 iron before it goes into the first cell slot, so the reload
        // can prove its contents survive.
        StorageCells.getCellInventory(cell, null).insert(IRON, 10, MODULATE, SOURCE);
        cellSlots(h).getFirst().set(cell);
        var tag = h.saveWithoutMetadata(null);
        var copy = at("mixed_output", Q);
        copy.loadWithComponents(tag, null);
        assertEquals(List.of(new GenericStack(IRON, 1), new GenericStack(WATER, 1), 7, true, -3),
            List.of(copy.getConfig(false, 2), copy.getConfig(true, 4), copy.getTransferInterval(), copy.isStorageMode(), copy.getPriority()));
        assertTrue(tag.getCompound("meGridNode").contains("owner"));
        // The reloaded hatch saves grid node data identical to the original.
        assertEquals(tag.getCompound("meGridNode"), copy.saveWithoutMetadata(null).getCompound("meGridNode"));
        cell = cellSlots(copy).getFirst().getItem();
        assertEquals(10, StorageCells.getCellInventory(cell, null).getAvailableStacks().get(IRON));
    }

    @Test
    void configurationCopiesOnlyWhenNotSimulated() {
        var a = at("mixed_input", P);
        a.setConfigFromServer(false, 0, new GenericStack(IRON, 40));
        a.setConfigFromServer(true, 1, new GenericStack(WATER, 5000));
        a.setTransferInterval(7);
        a.setSmartPull(true);
        a.setPriority(3);
        var tag = a.saveConfiguration(null);
        var b = at("mixed_input", Q);
        // A simulated paste reports success but changes nothing: the channel stays empty, and
        // smart pull stays off.
        assertTrue(b.loadConfiguration(tag, null, true));
        assertNull(b.getConfig(false, 0));
        assertFalse(b.isSmartPull());
        assertTrue(b.loadConfiguration(tag, null, false));
        assertEquals(List.of(new GenericStack(IRON, 40), new GenericStack(WATER, 5000), 7, true, 3),
            List.of(b.getConfig(false, 0), b.getConfig(true, 1), b.getTransferInterval(), b.isSmartPull(), b.getPriority()));
        var list = new ListTag(); // a fluid in the item row fails a simulated paste
        list.add(GenericStack.writeTag(null, new GenericStack(WATER, 1)));
        // Replacing the item row with a fluid entry makes even the simulated paste fail.
        tag.put("meItemConfigs", list);
        assertFalse(b.loadConfiguration(tag, null, true));
    }

    @Test
    void joinsOnlyOnConnectionSideAndFollowsTheWrench() {
        var h = at("item_input", P);
        var north = new Network(w.level, P.relative(Direction.NORTH), itemCell());
        var south = at("item_output", P.relative(Direction.SOUTH)); // its connection side faces the hatch
        // The new hatch joins the network to its north by default, and not the south hatch's grid.
        assertSame(north.node.getGrid(), h.getMainNode().getGrid());
        assertNotSame(south.getMainNode().getGrid(), h.getMainNode().getGrid());
        // The wrench turns the connection side to the south, moving the hatch onto the south grid
        // and off the north one.
        assertTrue(h.useWrench(w.player, null, null));
        assertEquals(Direction.SOUTH, h.getConnectionSide());
        assertSame(south.getMainNode().getGrid(), h.getMainNode().getGrid());
        assertNotSame(north.node.getGrid(), h.getMainNode().getGrid());
    }
}
