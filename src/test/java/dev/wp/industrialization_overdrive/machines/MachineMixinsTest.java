/*
 * Builds small multiblock machines linked to placed ME hatches and checks how the machine-side
 * code treats them. machine places a MachineBlock whose Machine lists the given hatch positions
 * and flags, and one tick forms it. recipe adds to the shared list that behavior returns, so every
 * crafter built here sees all recipes added so far. The tests cover recipe locks that write hatch
 * configs scaled by batch, lock handling on unbound ME stacks, outputs spilling past one stack,
 * small capacities, and which mixed hatches a machine accepts.
 */
package dev.wp.industrialization_overdrive.machines;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import appeng.api.stacks.AEFluidKey;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.GenericStack;

import aztech.modern_industrialization.inventory.ConfigurableFluidStack;
import aztech.modern_industrialization.inventory.ConfigurableItemStack;
import aztech.modern_industrialization.machines.BEP;
import aztech.modern_industrialization.machines.MachineBlock;
import aztech.modern_industrialization.machines.components.CrafterComponent;
import aztech.modern_industrialization.machines.multiblocks.HatchFlags;
import aztech.modern_industrialization.machines.multiblocks.HatchType;
import aztech.modern_industrialization.machines.multiblocks.HatchTypes;
import aztech.modern_industrialization.machines.recipe.MachineRecipe;
import aztech.modern_industrialization.machines.recipe.MachineRecipe.FluidInput;
import aztech.modern_industrialization.machines.recipe.MachineRecipe.ItemInput;
import aztech.modern_industrialization.machines.recipe.MachineRecipe.ItemOutput;
import aztech.modern_industrialization.util.Simulation;

import dev.wp.industrialization_overdrive.IO;
import dev.wp.industrialization_overdrive.IOHatchTypes;
import dev.wp.industrialization_overdrive.TestWorld;
import dev.wp.industrialization_overdrive.machines.blockentities.hatches.MEHatchBlockEntity;
import dev.wp.industrialization_overdrive.machines.blockentities.hatches.MEHatchInventories;
import dev.wp.industrialization_overdrive.machines.blockentities.hatches.MEHatchInventoryAccess;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluids;
import net.swedz.tesseract.neoforge.compat.mi.component.craft.multiplied.MultipliedCrafterComponent;
import net.swedz.tesseract.neoforge.compat.mi.helper.CrafterComponentHelper;
import net.swedz.tesseract.neoforge.compat.mi.machine.blockentity.multiblock.multiplied.AbstractMultipliedCraftingMultiblockBlockEntity;

import org.junit.jupiter.api.Test;

/** Jobs 8, 9 and 10: the machine-side mixins on a multiblock joined to ME hatches. */
class MachineMixinsTest {
    final TestWorld world = new TestWorld();
    final List<RecipeHolder<MachineRecipe>> recipes = new ArrayList<>();
    final CrafterComponentHelper.CommonBehavior behavior = () -> recipes;
    /**
     * Starts at 20 and grows by 3 per machine, so machines sit at x = 23, 26 and so on, on y = 5,
     * clear of the hatches placed near x = 0.
     */
    int nextX = 20;

    /**
     * The last argument is the batch size the multiplied crafter applies when it locks a recipe.
     */
    static final class Machine extends AbstractMultipliedCraftingMultiblockBlockEntity {
        Machine(BEP bep, HatchFlags flags, List<BlockPos> hatches, CrafterComponentHelper.CommonBehavior behavior, int batch) {
            super(bep, IO.id("machine"), flags, hatches, behavior, batch);
        }
    }

    /**
     * A crafter inventory that only has item outputs. The record component is named getItemOutputs
     * so that its accessor is the interface method.
     */
    record Outputs(List<ConfigurableItemStack> getItemOutputs) implements CrafterComponent.Inventory {
        public List<ConfigurableItemStack> getItemInputs() { return List.of(); }
        public List<ConfigurableFluidStack> getFluidInputs() { return List.of(); }
        public List<ConfigurableFluidStack> getFluidOutputs() { return List.of(); }
    }

    /**
     * The tick after setBlock lets the machine form and take the hatches at the listed positions
     * that its flags allow.
     */
    Machine machine(int batch, List<BlockPos> hatches, HatchType... flags) {
        var pos = new BlockPos(nextX += 3, 5, 0);
        world.level.setBlock(pos, new MachineBlock((p, s) -> new Machine(new BEP(null, p, s), new HatchFlags(flags), hatches, behavior, batch),
            BlockBehaviour.Properties.of()).defaultBlockState());
        world.tick(1);
        return (Machine) world.level.getBlockEntity(pos);
    }

    RecipeHolder<MachineRecipe> recipe(String id, List<ItemInput> items, List<FluidInput> fluids, List<ItemOutput> outputs) {
        // Stored under IO.id(id); lockRecipe finds it by that id through behavior.
        var holder = new RecipeHolder<>(IO.id(id), new MachineRecipe(1, 1, items, fluids, outputs, List.of()));
        recipes.add(holder);
        return holder;
    }

    static GenericStack item(Item item, long amount) {
        return new GenericStack(AEItemKey.of(item), amount);
    }

    @Test
    void recipeLockConfiguresInputChannelsForTheWholeBatch() throws Exception {
        MEHatchBlockEntity items = world.place("me_item_input_hatch", new BlockPos(0, 0, 0));
        MEHatchBlockEntity fluids = world.place("me_fluid_input_hatch", new BlockPos(3, 0, 0));
        var machine = machine(4, List.of(items.getBlockPos(), fluids.getBlockPos()), HatchTypes.ITEM_INPUT, HatchTypes.FLUID_INPUT);
        var recipe = recipe("lock", List.of(new ItemInput(Items.IRON_INGOT, 3, 1), new ItemInput(Items.COBBLESTONE, 2, 1)),
            List.of(new FluidInput(Fluids.WATER, 250, 1)), List.of());
        var crafter = (MultipliedCrafterComponent) machine.getCrafterComponent();
        // With batch 4, each input is multiplied when locked. 3 iron becomes 12 and 2 cobblestone
        // becomes 8, each in its own channel in recipe order, and 250 mB of water becomes 1000.
        crafter.lockRecipe(recipe.id(), world.player.getInventory());
        assertEquals(item(Items.IRON_INGOT, 12), items.getConfig(false, 0));
        assertEquals(item(Items.COBBLESTONE, 8), items.getConfig(false, 1));
        assertEquals(new GenericStack(AEFluidKey.of(Fluids.WATER), 1000), fluids.getConfig(true, 0));
        // The slot behind channel 1 also takes the ordinary item lock.
        assertEquals(Items.COBBLESTONE, items.getInventory().getItemStacks().get(1).getLockedInstance());
        // After the lock, areAllSlotsLocked reports every input slot as locked.
        assertTrue(crafter.areAllSlotsLocked());
        TestWorld.assertMixinsApplied();
    }

    @Test
    void batchIsCappedAtTheChannelMaximumAndOnlyAppliesToMultipliedLocks() {
        MEHatchBlockEntity hatch = world.place("me_mixed_input_hatch", new BlockPos(0, 0, 0));
        var machine = machine(4, List.of(hatch.getBlockPos()), IOHatchTypes.MIXED_INPUT);
        // Half of Long.MAX_VALUE times batch 4 would overflow a long. The config is expected at
        // Integer.MAX_VALUE * 1000 instead, the channel cap this test names.
        var huge = recipe("huge", List.of(), List.of(new FluidInput(Fluids.WATER, Long.MAX_VALUE / 2, 1)), List.of());
        var plain = recipe("plain", List.of(new ItemInput(Items.STONE, 5, 1)), List.of(), List.of());
        ((MultipliedCrafterComponent) machine.getCrafterComponent()).lockRecipe(huge.id(), world.player.getInventory());
        // A plain CrafterComponent locks without the batch, so 5 stone stays 5 in item channel 0.
        new CrafterComponent(machine, behavior).lockRecipe(plain.id(), world.player.getInventory());
        assertEquals(new GenericStack(AEFluidKey.of(Fluids.WATER), Integer.MAX_VALUE * 1000L), hatch.getConfig(true, 0));
        assertEquals(item(Items.STONE, 5), hatch.getConfig(false, 0));
    }

    @Test
    void unboundMEStacksRefuseLocksOfferNothingAndOrdinarySlotsStillCount() {
        // normalize turns an ordinary input slot into an ME stack that is not bound to any hatch.
        var loose = MEHatchInventories.normalize(ConfigurableItemStack.standardInputSlot(), true);
        var ordinary = ConfigurableItemStack.standardInputSlot();
        var machine = machine(1, List.of(), HatchTypes.ITEM_INPUT);
        machine.getItemInputs().addAll(List.of(loose, ordinary));
        var crafters = List.of(new CrafterComponent(machine, behavior), (MultipliedCrafterComponent) machine.getCrafterComponent());
        // Both crafters report false while the ordinary slot is still unlocked.
        assertEquals(List.of(false, false), List.of(crafters.get(0).areAllSlotsLocked(), crafters.get(1).areAllSlotsLocked()));
        // The loose stack refuses a direct player lock.
        assertFalse(loose.playerLock(Items.IRON_INGOT, Simulation.ACT));
        // The no-override lock walks both slots: the loose one stays AIR and the ordinary one
        // takes the iron.
        ConfigurableItemStack.playerLockNoOverride(Items.IRON_INGOT, 3, List.of(loose, ordinary));
        assertEquals(Items.AIR, loose.getLockedInstance());
        assertEquals(Items.IRON_INGOT, ordinary.getLockedInstance());
        // With only the ordinary slot locked, both crafters now report true. The loose ME stack,
        // which still holds no lock, is left out of the check.
        assertEquals(List.of(true, true), List.of(crafters.get(0).areAllSlotsLocked(), crafters.get(1).areAllSlotsLocked()));
    }

    @Test
    void crafterOutputsFillAnMESlotPastOneStack() {
        var pos = new BlockPos(0, 0, 0);
        MEHatchBlockEntity hatch = world.place("me_item_output_hatch", pos);
        // An empty item cell on the hatch's connection side, then two ticks so the hatch joins the
        // grid before outputs arrive.
        new TestWorld.Network(world.level, pos.relative(hatch.getConnectionSide()), TestWorld.itemCell());
        var machine = machine(1, List.of(pos), HatchTypes.ITEM_OUTPUT);
        world.tick(2);
        var ordinary = ConfigurableItemStack.standardOutputSlot();
        // addFirst puts the ordinary slot ahead of the hatch's slots. The 200 diamonds fill it
        // first with 64, and the other 136 go into the ME slot, more than one stack.
        machine.getItemOutputs().addFirst(ordinary);
        // The recipe is added after the machine formed; the single tick that follows is enough for
        // the outputs checked below.
        recipe("out", List.of(), List.of(), List.of(new ItemOutput(Items.DIAMOND, 200)));
        world.tick(1);
        var slot = hatch.getInventory().getItemStacks().getFirst();
        assertEquals(64, ordinary.getAmount());
        assertEquals(136, slot.getAmount());
        long capacity = slot.getCapacity();
        assertTrue(capacity > 136, "capacity " + capacity);
        // adjustCapacity must leave the ME slot's capacity where it was.
        slot.adjustCapacity(false, true);
        assertEquals(capacity, slot.getCapacity());
    }

    @Test
    void smallUncappedCapacitiesDecodeAndResistAdjustment() {
        var ten = ConfigurableItemStack.standardOutputSlot();
        var forty = ConfigurableItemStack.standardOutputSlot();
        var ordinary = ConfigurableItemStack.standardOutputSlot();
        // These two slots get capacities of 10 and 40, both below a full pearl stack.
        MEHatchInventoryAccess.setItemCapacity(ten, 10);
        MEHatchInventoryAccess.setItemCapacity(forty, 40);
        var pearls = new MachineRecipe(1, 1, List.of(), List.of(), List.of(new ItemOutput(Items.ENDER_PEARL, 66)), List.of());
        // finish fills the slots in list order: 10 pearls fill ten, 16 fill the ordinary slot
        // because pearls stack to 16, and 40 fill forty, so 10 + 16 + 40 = 66.
        CrafterComponentHelper.finish(pearls, behavior, new Outputs(List.of(ten, ordinary, forty)), 1);
        assertEquals(List.of(10L, 16L, 40L), List.of(ten.getAmount(), ordinary.getAmount(), forty.getAmount()));
        // After adjusting, the slot set to 10 keeps 10, while the ordinary slot's capacity becomes
        // 63.
        ten.adjustCapacity(true, true);
        ordinary.adjustCapacity(false, false);
        assertEquals(List.of(10L, 63L), List.of(ten.getCapacity(), ordinary.getCapacity()));
    }

    @Test
    void mixedHatchesJoinWhereTheirSideIsAccepted() {
        MEHatchBlockEntity in = world.place("me_mixed_input_hatch", new BlockPos(0, 0, 0));
        MEHatchBlockEntity out = world.place("me_mixed_output_hatch", new BlockPos(3, 0, 0));
        var both = List.of(in.getBlockPos(), out.getBlockPos());
        // Item input plus fluid output accepts both mixed hatches. Each one then adds all 9 of its
        // slots for both items and fluids, not only the kind the flags name.
        var itemInFluidOut = machine(1, both, HatchTypes.ITEM_INPUT, HatchTypes.FLUID_OUTPUT);
        assertEquals(List.of(in, out), itemInFluidOut.getHatches());
        assertEquals(List.of(9, 9, 9, 9), List.of(itemInFluidOut.getItemInputs().size(), itemInFluidOut.getFluidInputs().size(),
            itemInFluidOut.getItemOutputs().size(), itemInFluidOut.getFluidOutputs().size()));
        assertEquals(List.of(in, out), machine(1, both, HatchTypes.FLUID_INPUT, HatchTypes.ITEM_OUTPUT).getHatches());
        // With two output flags, only the output hatch joins.
        assertEquals(List.of(out), machine(1, both, HatchTypes.ITEM_OUTPUT, HatchTypes.FLUID_OUTPUT).getHatches());
        // With two input flags, only the input hatch joins.
        assertEquals(List.of(in), machine(1, both, HatchTypes.ITEM_INPUT, HatchTypes.FLUID_INPUT).getHatches());
    }

    @Test
    void otherHatchTypesKeepTheRegularCheck() {
        // For other hatch types the flag check stays exact: item input does not allow fluid input,
        // and a mixed input does not allow a mixed output.
        assertFalse(new HatchFlags(HatchTypes.ITEM_INPUT).allows(HatchTypes.FLUID_INPUT));
        assertTrue(new HatchFlags(IOHatchTypes.MIXED_OUTPUT).allows(IOHatchTypes.MIXED_OUTPUT));
        assertFalse(new HatchFlags(IOHatchTypes.MIXED_INPUT).allows(IOHatchTypes.MIXED_OUTPUT));
    }
}
