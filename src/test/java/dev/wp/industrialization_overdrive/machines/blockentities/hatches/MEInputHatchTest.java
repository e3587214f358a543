/*
 * Drives input hatches in a TestWorld against simulated networks. Each test configures a channel's
 * key and amount, advances game time, then compares what the hatch holds with what the network
 * still has. The tests cover scheduled refills, the immediate return of replaced stock, priority
 * reservation between two hatches on one network, and smart pull raising the target to a linked
 * machine's recipe demand. They also cover a lost and restored grid, and foreign stock blocking a
 * pull. The helpers always use channel 0 and the first item slot.
 */
package dev.wp.industrialization_overdrive.machines.blockentities.hatches;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import appeng.api.config.Actionable;
import appeng.api.stacks.AEFluidKey;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.GenericStack;

import aztech.modern_industrialization.api.machine.component.CrafterAccess;
import aztech.modern_industrialization.api.machine.holder.CrafterComponentHolder;
import aztech.modern_industrialization.machines.BEP;
import aztech.modern_industrialization.machines.MachineBlock;
import aztech.modern_industrialization.machines.components.CrafterComponent;
import aztech.modern_industrialization.machines.multiblocks.HatchFlags;
import aztech.modern_industrialization.machines.multiblocks.HatchTypes;
import aztech.modern_industrialization.machines.multiblocks.MultiblockMachineBlockEntity;
import aztech.modern_industrialization.machines.recipe.MachineRecipe;
import aztech.modern_industrialization.thirdparty.fabrictransfer.api.item.ItemVariant;

import dev.wp.industrialization_overdrive.IO;
import dev.wp.industrialization_overdrive.TestWorld;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluids;
import net.swedz.tesseract.neoforge.compat.mi.helper.CrafterComponentHelper;
import net.swedz.tesseract.neoforge.compat.mi.machine.blockentity.multiblock.multiplied.AbstractMultipliedCraftingMultiblockBlockEntity;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** Jobs 2, 4 and 5: input hatches pull on their schedule, by priority and by the linked machine's demand. */
class MEInputHatchTest {
    static final AEItemKey IRON = AEItemKey.of(Items.IRON_INGOT), DIAMOND = AEItemKey.of(Items.DIAMOND);
    /**
     * Each test gets its own world, so positions can repeat across tests.
     */
    final TestWorld world = new TestWorld();

    TestWorld.Network net(MEHatchBlockEntity hatch) {
        // The network node sits on the block next to the hatch's connection side, which is the
        // only face the hatch joins through.
        return new TestWorld.Network(world.level, hatch.getBlockPos().relative(hatch.getConnectionSide()), TestWorld.itemCell());
    }

    static boolean config(MEHatchBlockEntity hatch, AEKey key, long amount) {
        // The row (fluid or item) follows the key type, and the channel is always 0. The result is
        // whether the hatch accepted the change.
        return hatch.setConfigFromServer(key instanceof AEFluidKey, 0, new GenericStack(key, amount));
    }

    static long held(MEHatchBlockEntity hatch) {
        return hatch.getInventory().getItemStacks().getFirst().getAmount();
    }

    static long target(MEHatchBlockEntity hatch) {
        // This is the target the GUI data reports for the first item channel, which smart pull can
        // raise above the configured amount.
        return hatch.collectGuiData().itemTarget().getFirst();
    }

    void tickTo(long gameTime) {
        // Advances to an absolute game time by ticking the difference; the cast to int assumes the
        // gap fits.
        world.tick((int) (gameTime - world.level.getGameTime()));
    }

    @Test
    void channelsPullUpToTheirAmountOnTheirScheduleAndReturnStaleStock() {
        var water = AEFluidKey.of(Fluids.WATER);
        MEHatchBlockEntity mixed = world.place("me_mixed_input_hatch", new BlockPos(20, 0, 0));
        // The mixed hatch gets its own fluid network holding 20,000 water.
        var fluids = new TestWorld.Network(world.level, new BlockPos(20, 0, -1), TestWorld.fluidCell()).with(water, 20_000);
        MEHatchBlockEntity hatch = world.place("me_item_input_hatch", new BlockPos(7, 0, 0));
        var net = net(hatch).with(IRON, 100).with(DIAMOND, 10);
        assertTrue(config(mixed, water, 5_000));
        assertTrue(config(hatch, IRON, 40));
        // One tick fills both hatches to their configured amounts. The hatch takes 5,000 of the
        // 20,000 water, and 40 of the 100 iron, leaving 60.
        world.tick(1);
        assertEquals(5_000, mixed.getInventory().getFluidStacks().getFirst().getAmount());
        assertEquals(15_000, fluids.amount(water));
        assertEquals(40, held(hatch));
        assertEquals(60, net.amount(IRON));
        var slot = hatch.getInventory().getItemStacks().getFirst();
        // Using 15 leaves 25 in the slot, which stays there until the next scheduled transfer.
        slot.decrement(15);
        // Scheduled transfers come when game time plus the position's hash is a multiple of the interval (20).
        while ((world.level.getGameTime() + 1 + hatch.getBlockPos().hashCode()) % 20 != 0) {
            world.tick(1);
            assertEquals(25, held(hatch));
        }
        // The scheduled tick tops the slot back up to 40, taking 15 more from the network: 60 - 15
        // = 45.
        world.tick(1);
        assertEquals(40, held(hatch));
        assertEquals(45, net.amount(IRON));
        // A raised target is pulled on the very next tick, not on the schedule, so the hatch takes
        // 10 more (network 35).
        assertTrue(hatch.setInputTarget(false, 0, 50));
        world.tick(1);
        assertEquals(50, held(hatch));
        // Replacing the resource sends the iron back at once; the diamonds come on the next tick.
        assertTrue(config(hatch, DIAMOND, 8));
        // The 50 held iron returns to the network's 35 at once, giving 85.
        assertEquals(85, net.amount(IRON));
        world.tick(1);
        assertEquals(new GenericStack(DIAMOND, 8), hatch.collectGuiData().itemStock().getFirst());
        // 8 of the 10 diamonds move into the hatch, leaving 2.
        assertEquals(2, net.amount(DIAMOND));
    }

    /** Two hatches on one network wanting 60 iron each; the low one (priority 0) ticks first. */
    TestWorld.Network pair(MEHatchBlockEntity[] hatches, long iron) {
        // The second hatch sits two blocks away. The wrench turns its connection side toward the
        // shared node between them, and priority 5 puts it above the first.
        hatches[0] = world.place("me_item_input_hatch", new BlockPos(0, 0, 0));
        hatches[1] = world.place("me_item_input_hatch", new BlockPos(0, 0, -2));
        hatches[1].useWrench(world.player, InteractionHand.MAIN_HAND, null);
        hatches[1].setPriority(5);
        var net = new TestWorld.Network(world.level, new BlockPos(0, 0, -1), TestWorld.itemCell()).with(IRON, iron);
        assertTrue(config(hatches[0], IRON, 60));
        assertTrue(config(hatches[1], IRON, 60));
        // In the single tick, the priority-0 hatch pulls first, while the higher hatch's 60 is
        // still unmet.
        world.tick(1);
        return net;
    }

    @Test
    void theHigherPriorityHatchKeepsWhatItNeedsAndTheLowerOnePullsTheExcess() {
        var hatches = new MEHatchBlockEntity[2];
        var net = pair(hatches, 100);
        // With 100 iron, 60 is reserved for the priority-5 hatch, so the low one takes only 100 -
        // 60 = 40. The high one then takes its 60.
        assertEquals(40, held(hatches[0]));
        assertEquals(60, held(hatches[1]));
        assertEquals(0, net.amount(IRON));
    }

    @Test
    void aNetworkShortOfStockGivesWhatItHasToTheHigherPriorityOnly() {
        var hatches = new MEHatchBlockEntity[2];
        var net = pair(hatches, 50);
        // With 50 iron, the 60 reserved above exceeds the stock, so the low hatch gets nothing and
        // the high one takes all 50.
        assertEquals(0, held(hatches[0]));
        assertEquals(50, held(hatches[1]));
        assertEquals(0, net.amount(IRON));
    }

    /**
     * A multiplied crafting multiblock whose only hatch is the given item input. The final 4 is
     * the batch the smart-pull test expects (16 = 2 × 2 × 4).
     */
    static final class Machine extends AbstractMultipliedCraftingMultiblockBlockEntity {
        Machine(BEP bep, BlockPos hatch, CrafterComponentHelper.CommonBehavior behavior) {
            super(bep, IO.id("test_machine"), new HatchFlags(HatchTypes.ITEM_INPUT), List.of(hatch), behavior, 4);
        }
    }

    /** A plain MI multiblock: its crafter runs one recipe at a time. */
    static final class PlainMachine extends MultiblockMachineBlockEntity implements CrafterComponentHolder {
        final CrafterComponent crafter;

        PlainMachine(BEP bep, BlockPos hatch, CrafterComponent.Behavior behavior) {
            super(bep, IO.id("test_machine"), new HatchFlags(HatchTypes.ITEM_INPUT), List.of(hatch));
            crafter = new CrafterComponent(this, behavior);
        }

        @Override
        public CrafterAccess getCrafterComponent() {
            return crafter;
        }

        @Override
        public void tick() {
            super.tick();
            // The crafter ticks only while the machine has hatches, so it never runs unlinked from
            // the input hatch.
            if (!getHatches().isEmpty()) {
                crafter.tick();
            }
        }
    }

    @ParameterizedTest
    @ValueSource(booleans = {true, false})
    void smartPullRaisesTheTargetToTheRecipeDemandAndHoldsItAfterTheRecipeStops(boolean multiplied) {
        // The recipe runs 100 ticks and consumes 2 iron with chance 1.
        var recipe = new RecipeHolder<>(IO.id("iron_use"), new MachineRecipe(10, 100,
            List.of(new MachineRecipe.ItemInput(Items.IRON_INGOT, 2, 1F)), List.of(), List.of(), List.of()));
        // A one-element array lets the behavior lambda see the switch that turns the recipe list
        // off later.
        boolean[] on = {true};
        CrafterComponentHelper.CommonBehavior behavior = () -> on[0] ? List.of(recipe) : List.of();
        var hatchPos = new BlockPos(0, 0, 0);
        var machinePos = new BlockPos(3, 0, 0);
        // The block's entity factory picks the machine kind from the test parameter, with the
        // hatch position as its only hatch.
        world.level.setBlock(machinePos, new MachineBlock((pos, state) -> multiplied ? new Machine(new BEP(null, pos, state), hatchPos, behavior)
            : new PlainMachine(new BEP(null, pos, state), hatchPos, behavior), BlockBehaviour.Properties.of()).defaultBlockState());
        var crafter = ((CrafterComponentHolder) world.level.getBlockEntity(machinePos)).getCrafterComponent();
        MEHatchBlockEntity hatch = world.place("me_item_input_hatch", hatchPos);
        var net = net(hatch).with(IRON, 1000);
        // Starts with a target of 2, exactly one craft's input.
        assertTrue(config(hatch, IRON, 2));
        // g=2: the hatch pulls 2; g=3: the machine (ticking first) starts a craft of 2 for 100 ticks.
        tickTo(20);
        assertTrue(crafter.hasActiveRecipe());
        assertEquals(2, target(hatch));
        assertEquals(2, held(hatch));
        // Turning smart pull on makes the next tick recompute the target from the running recipe.
        hatch.setSmartPull(true);
        world.tick(1);
        // 2 iron a craft, over (20 / 100 rounded up + 1) cycles, times the batch (4 for the multiplied crafter, else 1).
        long demand = multiplied ? 16 : 4;
        assertEquals(demand, target(hatch));
        assertEquals(demand, held(hatch));
        // 996 is 1000, less the first 2 pulled, less the 2 that replaced the first craft's input.
        // Smart pull then takes the demand minus the 2 already held.
        assertEquals(996 - (demand - 2), net.amount(IRON));
        // From now on the machine is offered no recipe, so no new craft starts after the current
        // one.
        on[0] = false;
        // The recipe ends at g=102, last seen running at the transfer of g=100: held for 3 intervals.
        tickTo(159);
        assertFalse(crafter.hasActiveRecipe());
        // At g=159 the raised target is still held, though the recipe has stopped.
        assertEquals(demand, target(hatch));
        world.tick(1);
        // At g=160 the target falls back to the configured 2, and the surplus returns to the
        // network, which is back at 996.
        assertEquals(2, target(hatch));
        assertEquals(2, held(hatch));
        assertEquals(996, net.amount(IRON));
    }

    @Test
    void withoutAGridNothingMovesStockStaysAndTheTransferComesWhenTheGridReturns() {
        MEHatchBlockEntity hatch = world.place("me_item_input_hatch", new BlockPos(0, 0, 0));
        var net = net(hatch).with(IRON, 100);
        assertTrue(config(hatch, IRON, 40));
        // The first pull takes 40, leaving 60 in the network.
        world.tick(1);
        // Destroying the node leaves the hatch with no grid.
        net.node.destroy();
        // With no grid, a config change is refused, and the old channel stays as it was.
        assertFalse(config(hatch, DIAMOND, 5));
        assertEquals(new GenericStack(IRON, 40), hatch.getConfig(false, 0));
        hatch.getInventory().getItemStacks().getFirst().decrement(30);
        // Scheduled transfer times pass without a grid, so the 10 left after using 30 is not
        // refilled.
        tickTo(27);
        assertEquals(10, held(hatch));
        // Recreating the node restores the grid. The next tick refills the missing 30 at once,
        // leaving 60 - 30 = 30 in the network.
        net.node.create(world.level, new BlockPos(0, 0, -1));
        world.tick(1);
        assertEquals(40, held(hatch));
        assertEquals(30, net.amount(IRON));
    }

    @Test
    void stockOfAnotherResourceBlocksThePullUntilTheNetworkTakesItBack() {
        MEHatchBlockEntity hatch = world.place("me_item_input_hatch", new BlockPos(0, 0, 0));
        assertTrue(config(hatch, IRON, 40));
        var slot = hatch.getInventory().getItemStacks().getFirst();
        // Diamonds placed in the slot before any network exists are stock of a resource other than
        // the configured iron.
        slot.setKey(ItemVariant.of(Items.DIAMOND));
        slot.setAmount(10);
        var stone = AEItemKey.of(Items.STONE);
        // Stone at Long.MAX_VALUE leaves the cell no room for the diamonds, so they cannot go
        // back, and the iron pull waits behind them.
        var net = net(hatch).with(IRON, 100).with(stone, Long.MAX_VALUE);
        world.tick(1);
        assertEquals(new GenericStack(DIAMOND, 10), hatch.collectGuiData().itemStock().getFirst());
        assertEquals(100, net.amount(IRON));
        // Taking 1000 stone out frees room. By g=20 the 10 diamonds return, and the 40 iron pull
        // follows (100 - 40 = 60).
        net.storage.extract(stone, 1000, Actionable.MODULATE, TestWorld.SOURCE);
        tickTo(20);
        assertEquals(new GenericStack(IRON, 40), hatch.collectGuiData().itemStock().getFirst());
        assertEquals(10, net.amount(DIAMOND));
        assertEquals(60, net.amount(IRON));
    }
}
