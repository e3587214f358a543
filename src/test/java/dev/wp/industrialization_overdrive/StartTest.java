/*
 * Checks what starting the mod in the test host sets up. The first test places all six ME hatch
 * blocks and checks, for each one, its input flag, its slot classes and its grid-node capability.
 * It then checks a translated block name, the three packet registrations, the amount menu, the
 * mixed hatch type and the mixin report. The second test runs one pull: a configured input channel
 * draws its amount from a network beside the hatch.
 */
package dev.wp.industrialization_overdrive;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import appeng.api.AECapabilities;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.GenericStack;

import aztech.modern_industrialization.machines.multiblocks.HatchTypes;

import dev.wp.industrialization_overdrive.machines.blockentities.hatches.MEHatchBlockEntity;
import dev.wp.industrialization_overdrive.machines.blockentities.hatches.MEHatchSlot;
import dev.wp.industrialization_overdrive.machines.guicomponents.mehatch.MEHatchAmountMenu;
import dev.wp.industrialization_overdrive.mixin.accessor.AbstractConfigurableStackAccessor;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;

/** Job 1: the host starts the mod and everything it registers is in place. */
class StartTest {
    @Test
    void startRegistersHatchesPacketsCapabilityAndClientParts() throws Exception {
        var world = new TestWorld();
        int x = 0;
        for (String kind : new String[]{"me_item", "me_fluid", "me_mixed"}) {
            for (String side : new String[]{"input", "output"}) {
                // x grows by 3 before each placement, so the six hatches sit at x = 3, 6, 9, 12,
                // 15 and 18. The mixed input hatch is placed fifth and lands at 15, which the name
                // check below reads.
                MEHatchBlockEntity hatch = world.place(kind + "_" + side + "_hatch", new BlockPos(x += 3, 0, 0));
                assertEquals(side.equals("input"), hatch.isInput());
                // The mixins were applied: every stack is an MEHatchSlot and takes the accessors.
                var stack = hatch.getInventory().getItemStacks().isEmpty()
                    ? hatch.getInventory().getFluidStacks().getFirst() : hatch.getInventory().getItemStacks().getFirst();
                assertInstanceOf(MEHatchSlot.class, stack);
                assertInstanceOf(AbstractConfigurableStackAccessor.class, stack);
                // The hatch itself must come back as the in-world grid node host, asked for from
                // the north side.
                assertEquals(hatch, AECapabilities.IN_WORLD_GRID_NODE_HOST.getCapability(world.level, hatch.getBlockPos(), Direction.NORTH));
            }
        }
        assertEquals("ME Mixed Input Hatch", Component.translatable(
            world.level.getBlockState(new BlockPos(15, 0, 0)).getBlock().getDescriptionId()).getString());
        for (String packet : new String[]{"open_me_hatch_editor", "set_me_hatch_amount", "set_me_hatch_setting"}) {
            assertTrue(PayloadRegistrar.registered().containsKey(IO.id(packet)), packet);
        }
        assertSame(MEHatchAmountMenu.TYPE, BuiltInRegistries.MENU.get(IO.id("me_hatch_amount")));
        assertNotNull(IOHatchTypes.MIXED_INPUT);
        // This compares identity, so the mixed type must be an object of its own and not the item
        // input type under another name.
        assertTrue(HatchTypes.ITEM_INPUT != IOHatchTypes.MIXED_INPUT);
        TestWorld.assertMixinsApplied();
    }

    @Test
    void exampleFlowPullsFromTheNetwork() throws Exception {
        var world = new TestWorld();
        MEHatchBlockEntity hatch = world.place("me_item_input_hatch", new BlockPos(0, 0, 0));
        // The network node goes on the block on the hatch's connection side, and its 1K item cell
        // starts with 100 iron ingots.
        var network = new TestWorld.Network(world.level, new BlockPos(0, 0, 0).relative(hatch.getConnectionSide()), TestWorld.itemCell())
            .with(AEItemKey.of(Items.IRON_INGOT), 100);
        assertTrue(hatch.setConfigFromServer(false, 0, new GenericStack(AEItemKey.of(Items.IRON_INGOT), 40)));
        // Two ticks let the hatch pull. Afterwards the 40 configured ingots sit in the first slot,
        // and 100 - 40 = 60 remain in the cell.
        world.tick(2);
        assertEquals(40, hatch.getInventory().getItemStacks().getFirst().getAmount());
        assertEquals(60, network.amount(AEItemKey.of(Items.IRON_INGOT)));
    }
}
