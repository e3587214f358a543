/*
 * Runs a server world and a client level joined through a stub host, opens a hatch's
 * MachineScreen, and drives it with clicks, scrolls, typed keys and raw packets. It syncs after
 * each step, then checks the server-side hatch. The tests cover setting, replacing and clearing
 * channels, the scroll and amount editor, the interval field and toggle buttons, and a round trip
 * through the AE2 priority editor. They also cover packets for stale menus, server-side refusals
 * and clamps, and clicks that cannot apply.
 */
package dev.wp.industrialization_overdrive.machines.guicomponents.mehatch;

import static com.mojang.blaze3d.platform.InputConstants.*;
import static org.junit.jupiter.api.Assertions.*;

import appeng.api.stacks.AEFluidKey;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.GenericStack;
import appeng.menu.implementations.PriorityMenu;

import aztech.modern_industrialization.client.machines.gui.MachineMenuClient;
import aztech.modern_industrialization.client.machines.gui.MachineScreen;
import aztech.modern_industrialization.machines.gui.MachineMenuServer;

import dev.wp.industrialization_overdrive.TestWorld;
import dev.wp.industrialization_overdrive.client.MEHatchAmountScreen;
import dev.wp.industrialization_overdrive.machines.blockentities.hatches.MEHatchBlockEntity;
import dev.wp.industrialization_overdrive.machines.blockentities.hatches.MEHatchType;
import dev.wp.industrialization_overdrive.network.packet.OpenMEHatchEditorPacket;
import dev.wp.industrialization_overdrive.network.packet.SetMEHatchAmountPacket;
import dev.wp.industrialization_overdrive.network.packet.SetMEHatchSettingPacket;
import dev.wp.industrialization_overdrive.network.packet.SetMEHatchSettingPacket.Setting;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluids;

import org.junit.jupiter.api.Test;

import stubhost.Host;

/** Jobs 3 and 4: a connected client edits a hatch from its screen (slot clicks, packets, AE2 menu actions). */
class MEHatchScreenTest {
    static final AEItemKey IRON = AEItemKey.of(Items.IRON_INGOT), DIAMOND = AEItemKey.of(Items.DIAMOND);
    final TestWorld world = new TestWorld();
    final Level clientLevel = new Level(true);
    MEHatchBlockEntity hatch;
    TestWorld.Network network;
    MachineScreen screen;

    MEHatchScreenTest() {
        // Links the server player to a client player in the client level, so menus and packets
        // pass between them.
        Host.connect(world.player, new Player(clientLevel));
    }

    /** Places a hatch, with its copy in the client's level as the game syncs it, and opens its screen. */
    void open(String id, int x) throws Exception {
        hatch = world.place(id, new BlockPos(x, 0, 0));
        // The client level needs the same block state before the menu opens, or the screen has
        // nothing to show.
        clientLevel.setBlock(hatch.getBlockPos(), hatch.getBlockState());
        network = new TestWorld.Network(world.level, hatch.getBlockPos().relative(hatch.getConnectionSide()), TestWorld.itemCell()).with(IRON, 100);
        hatch.openMenu(world.player);
        // Syncing delivers the opened menu, which the client shows as the current screen.
        Host.sync();
        screen = (MachineScreen) Minecraft.getInstance().screen;
    }

    double x(int channel) {
        // The +1 puts the click just inside the slot's corner.
        return screen.x() + MEHatchConfigSlot.channelX(channel) + 1;
    }

    double y(boolean fluid) {
        // The row's height depends on fluid versus item and on whether the hatch is mixed.
        return screen.y() + MEHatchConfigSlot.configY(fluid, hatch.getMEHatchType() == MEHatchType.MIXED) + 1;
    }

    void click(ItemStack carried, boolean fluid, int channel, int button) throws Exception {
        // The carried stack is set on the server menu, and the click then uses it.
        world.player.containerMenu.setCarried(carried);
        screen.mouseClicked(x(channel), y(fluid), button);
        Host.sync();
    }

    void clickToggle() {
        screen.mouseClicked(screen.x() + MEHatchGuiClient.SMART_PULL_X + 1, screen.y() + 19, 0);
    }

    static void type(Screen s, String text) {
        // Up to 13 backspaces clear the field before the new text is typed; Return then submits
        // it.
        for (int i = 0; i < 13; i++) {
            s.keyPressed(KEY_BACKSPACE, 0, 0);
        }
        text.chars().forEach(c -> s.charTyped((char) c, 0));
        s.keyPressed(KEY_RETURN, 0, 0);
    }

    @Test
    void configRowSetsReplacesAndClearsAChannel() throws Exception {
        open("me_mixed_input_hatch", 0);
        // The carried count sets the amount: 5 iron gives 5.
        click(new ItemStack(Items.IRON_INGOT, 5), false, 0, 0);
        // A water bucket sets 1000 of water.
        click(new ItemStack(Items.WATER_BUCKET), true, 0, 0);
        assertEquals(new GenericStack(IRON, 5), hatch.getConfig(false, 0));
        assertEquals(new GenericStack(AEFluidKey.of(Fluids.WATER), 1000), hatch.getConfig(true, 0));
        // Two ticks let the hatch pull its 5 iron.
        world.tick(2);
        assertEquals(95, network.amount(IRON));
        click(new ItemStack(Items.DIAMOND), false, 0, 0);
        // A new item replaces the key but keeps the amount 5, and the iron held goes back to the
        // network.
        assertEquals(new GenericStack(DIAMOND, 5), hatch.getConfig(false, 0));
        assertEquals(100, network.amount(IRON));
        // An empty hand clears the channel.
        click(ItemStack.EMPTY, false, 0, 0);
        assertNull(hatch.getConfig(false, 0));
        open("me_item_output_hatch", 5);
        click(new ItemStack(Items.IRON_INGOT, 5), false, 0, 0);
        // An output hatch keeps the filter at amount 1.
        assertEquals(new GenericStack(IRON, 1), hatch.getConfig(false, 0));
    }

    @Test
    void scrollAndAmountEditorSetTheTarget() throws Exception {
        open("me_item_input_hatch", 0);
        click(new ItemStack(Items.IRON_INGOT, 5), false, 1, 0);
        // Scrolling up by one moves 5 to 6.
        screen.mouseScrolled(x(1), y(false), 0, 1);
        assertEquals(6, hatch.getConfig(false, 1).amount());
        // A middle click opens the amount editor for the channel.
        click(ItemStack.EMPTY, false, 1, MOUSE_BUTTON_MIDDLE);
        var editor = (MEHatchAmountScreen) Minecraft.getInstance().screen;
        var graphics = new GuiGraphics();
        editor.render(graphics, 0, 0, 0);
        assertEquals("6", editor.getAmountField().getValue()); // synced after the screen opened
        assertTrue(graphics.what("string").contains("Amount to keep stocked"));
        type(editor, "0");
        // Both 0 and empty text are rejected: the editor stays open, and the amount stays 6.
        type(editor, "");
        assertInstanceOf(MEHatchAmountMenu.class, world.player.containerMenu);
        assertEquals(6, hatch.getConfig(false, 1).amount());
        // A valid amount applies and returns the player to the machine menu of the same hatch.
        type(editor, "40");
        assertEquals(new GenericStack(IRON, 40), hatch.getConfig(false, 1));
        assertInstanceOf(MachineMenuClient.class, Host.sync());
        assertSame(hatch, ((MachineMenuServer) world.player.containerMenu).blockEntity);
    }

    @Test
    void intervalFieldAndTogglesChangeTheHatch() throws Exception {
        open("me_item_input_hatch", 0);
        screen.mouseClicked(screen.x() + MEHatchGuiClient.IntervalField.X + 1, screen.y() + MEHatchGuiClient.IntervalField.Y + 1, 0);
        // The interval is clamped to 1200.
        type(screen, "5000");
        assertEquals(1200, hatch.getTransferInterval());
        clickToggle();
        assertTrue(hatch.isSmartPull());
        open("me_item_output_hatch", 5);
        // On an output hatch, the same toggle sets storage mode.
        clickToggle();
        assertTrue(hatch.isStorageMode());
    }

    @Test
    void priorityButtonOpensThePriorityEditorOfTheHatch() throws Exception {
        open("me_item_input_hatch", 0);
        // The priority button sits above the panel's top-right corner.
        screen.mouseClicked(screen.x() + 153, screen.y() - 4, 0);
        var editor = (PriorityMenu) Host.sync();
        // Setting priority in the AE2 menu writes it to the hatch.
        editor.setPriority(7);
        assertEquals(7, hatch.getPriority());
        editor.goBack();
        assertInstanceOf(MachineMenuClient.class, Host.sync());
        assertSame(hatch, ((MachineMenuServer) world.player.containerMenu).blockEntity);
    }

    @Test
    void packetForAMenuNoLongerOpenChangesNothing() throws Exception {
        open("me_item_input_hatch", 0);
        world.player.closeContainer();
        // Reopening gives a new container id, while the screen still holds the old menu, so its
        // click changes nothing.
        hatch.openMenu(world.player);
        clickToggle();
        assertFalse(hatch.isSmartPull());
        world.level.removeBlock(hatch.getBlockPos());
        // Even a packet for the current id changes nothing once the block is gone.
        SetMEHatchSettingPacket.of(world.player.containerMenu.containerId, Setting.SMART_PULL, true).sendToServer();
        assertFalse(hatch.isSmartPull());
    }

    @Test
    void serverRefusesOrClampsWhatTheScreenWouldNotSend() throws Exception {
        open("me_item_input_hatch", 0);
        int id = world.player.containerMenu.containerId;
        var menu = world.player.containerMenu;
        click(new ItemStack(Items.IRON_INGOT, 5), false, 0, 0);
        // An amount of 0 is refused, so the channel keeps 5.
        new SetMEHatchAmountPacket(id, 0, false, 0).sendToServer();
        // The editor does not open for the empty channel 1, so the menu stays the same.
        OpenMEHatchEditorPacket.amount(id, 1, false).sendToServer();
        // An interval of 0 is clamped to 1.
        new SetMEHatchSettingPacket(id, Setting.INTERVAL, 0).sendToServer();
        // Storage mode is refused on an input hatch.
        SetMEHatchSettingPacket.of(id, Setting.STORAGE_MODE, true).sendToServer();
        assertEquals(5, hatch.getConfig(false, 0).amount());
        assertSame(menu, world.player.containerMenu);
        assertEquals(1, hatch.getTransferInterval());
        assertFalse(hatch.isStorageMode());
        open("me_item_output_hatch", 5);
        // Smart pull is refused on an output hatch.
        SetMEHatchSettingPacket.of(world.player.containerMenu.containerId, Setting.SMART_PULL, true).sendToServer();
        assertFalse(hatch.isSmartPull());
    }

    @Test
    void clickThatCannotApplyLeavesTheChannel() throws Exception {
        open("me_mixed_input_hatch", 0);
        // An item clicked into the fluid row leaves that channel empty.
        click(new ItemStack(Items.IRON_INGOT), true, 0, 0);
        assertNull(hatch.getConfig(true, 0));
        click(new ItemStack(Items.IRON_INGOT, 5), false, 0, 0);
        world.tick(2);
        // With the grid gone, replacing the channel is refused, and both the iron config and the 5
        // held stay.
        network.node.destroy();
        click(new ItemStack(Items.DIAMOND), false, 0, 0);
        assertEquals(new GenericStack(IRON, 5), hatch.getConfig(false, 0));
        assertEquals(5, hatch.getInventory().getItemStacks().getFirst().getAmount());
    }
}
