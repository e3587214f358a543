/*
 * Drives the ME hatch screen from the client side. Each test places hatches in a TestWorld and
 * opens a hatch menu for the server player, with Host linking that player to a client player, so
 * the resulting MachineScreen can be rendered, clicked, typed into and scrolled. GuiGraphics
 * records every draw call, so assertions read back what landed at a screen-relative spot (keys,
 * amount labels, frame colours) and the tooltip lines. Server-side changes reach the screen
 * through sync(). After a click opens another menu, open() runs again before the hatch screen is
 * used.
 */
package dev.wp.industrialization_overdrive.machines.guicomponents.mehatch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import java.util.List;

import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.GenericStack;
import appeng.core.definitions.AEItems;
import appeng.menu.implementations.PriorityMenu;
import aztech.modern_industrialization.client.machines.gui.MachineScreen;
import aztech.modern_industrialization.inventory.BackgroundRenderedSlot;
import aztech.modern_industrialization.machines.gui.MachineMenuServer;
import aztech.modern_industrialization.thirdparty.fabrictransfer.api.item.ItemVariant;
import com.mojang.blaze3d.platform.InputConstants;
import dev.wp.industrialization_overdrive.TestWorld;
import dev.wp.industrialization_overdrive.machines.blockentities.hatches.MEHatchBlockEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import stubhost.Host;

/** Job 14: the hatch screen on the client; positions are relative to the screen. */
class MEHatchScreenViewTest {
    /**
     * Plain keys with no custom data, used both to configure slots and to compare against what the
     * screen draws.
     */
    static final AEItemKey IRON = AEItemKey.of(Items.IRON_INGOT), DIAMOND = AEItemKey.of(Items.DIAMOND);
    final TestWorld world = new TestWorld();
    /**
     * Client-side counterpart of world.player; Host.connect pairs the two, so a menu opened on the
     * server shows up as a client screen.
     */
    final Player client = new Player(new Level(true));
    MachineScreen screen;
    /**
     * Last x used by open(String); each call moves three blocks further, so hatches placed in one
     * test never share a position.
     */
    int x;

    /**
     * Places a hatch of the given id at the next free x and opens its screen, returning the hatch
     * so the test can change it on the server side.
     */
    MEHatchBlockEntity open(String id) {
        MEHatchBlockEntity hatch = world.place(id, new BlockPos(x += 3, 0, 0));
        open(hatch);
        return hatch;
    }

    /**
     * Host.sync runs first so the screen read here is the one for the newest opened menu; the cast
     * fails if a non-machine screen is showing.
     */
    static MachineScreen screen() {
        Host.sync();
        return (MachineScreen) Minecraft.getInstance().screen;
    }

    /**
     * Also called again after a click has opened another menu, to get back to the hatch screen.
     */
    void open(MEHatchBlockEntity hatch) {
        Host.connect(world.player, client);
        hatch.openMenu(world.player);
        screen = screen();
    }

    /**
     * Tests call this after changing the hatch or clicking, before reading the screen or the
     * interval again.
     */
    void sync() {
        ((MachineMenuServer) world.player.containerMenu).broadcastChanges();
    }

    /**
     * mx and my are offsets from the screen's top-left corner. Rendering with the mouse there also
     * draws the hover tooltip, which is why tooltip() renders a whole frame.
     */
    GuiGraphics render(int mx, int my) {
        GuiGraphics g = new GuiGraphics();
        screen.render(g, screen.x() + mx, screen.y() + my, 0);
        return g;
    }

    /**
     * Returns the lines of the first tooltip drawn in that frame.
     */
    List<?> tooltip(int mx, int my) {
        return (List<?>) render(mx, my).what("tooltip").getFirst();
    }

    void click(int mx, int my, int button) {
        screen.mouseClicked(screen.x() + mx, screen.y() + my, button);
    }

    /**
     * Keeps draws whose top-left corner is exactly at the offset, in draw order. Each string draw,
     * and each draw with no object, gives its colour; every other draw gives its object. For
     * example, a stocked slot at (8, 71) yields [IRON, "40"]: the key and then its amount label.
     */
    List<Object> at(GuiGraphics g, int sx, int sy) {
        return g.drawn.stream().filter(d -> d.x1() == screen.x() + sx && d.y1() == screen.y() + sy)
            .map(d -> d.what() == null || d.kind().equals("string") ? d.colour() : d.what()).toList();
    }

    /**
     * Characters below a space become key presses: backspace for '\b' and Enter for any other,
     * such as '\n'. All other characters are typed. So "\b\bx3a5" deletes two characters and then
     * offers x, 3, a and 5, of which the field keeps only the digits.
     */
    void type(String keys) {
        keys.chars().forEach(c -> {
            if (c < ' ') screen.keyPressed(c == '\b' ? InputConstants.KEY_BACKSPACE : InputConstants.KEY_RETURN, 0, 0);
            else screen.charTyped((char) c, 0);
        });
    }

    /**
     * Scrolls over the transfer interval field at (130, 19); a negative delta lowers the interval.
     */
    void scroll(double delta) {
        screen.mouseScrolled(screen.x() + 130, screen.y() + 19, 0, delta);
    }

    /**
     * Reads the committed interval from the hatch's GUI data, not the text in the field.
     */
    static int interval(MEHatchBlockEntity hatch) {
        return hatch.collectGuiData().transferInterval();
    }

    /**
     * Writes iron and the amount straight into the first inventory stack, without using the
     * network.
     */
    static void stock(MEHatchBlockEntity hatch, long amount) {
        var stack = hatch.getInventory().getItemStacks().getFirst();
        stack.setKey(ItemVariant.of(new ItemStack(Items.IRON_INGOT)));
        stack.setAmount(amount);
    }

    /**
     * Screen.shiftDown is static, so a test that holds Shift would otherwise leak it into the next
     * test.
     */
    @AfterEach
    void releaseShift() {
        Screen.shiftDown = false;
    }

    @Test
    void hatchScreenShowsRowsStockAndTooltips() {
        // Checks every kind and side. Item and fluid hatches show one stock slot at y 71 and one
        // config slot at y 53. Mixed hatches add a fluid pair at 133 and 115. Slots whose class is
        // exactly Slot are left out.
        for (String kind : List.of("item", "fluid", "mixed")) {
            for (String side : List.of("input", "output")) {
                open("me_" + kind + "_" + side + "_hatch");
                assertEquals(switch (kind) {
                    case "item" -> List.of("ConfigurableItemSlot@71", "MEHatchConfigSlot@53");
                    case "fluid" -> List.of("ConfigurableFluidSlot@71", "MEHatchConfigSlot@53");
                    default -> List.of("ConfigurableItemSlot@71", "ConfigurableFluidSlot@133", "MEHatchConfigSlot@53", "MEHatchConfigSlot@115");
                }, screen.getMenu().slots.stream().filter(s -> s.x == 8 && s.getClass() != Slot.class).map(s -> s.getClass().getSimpleName() + "@" + s.y).toList());
                // The third string drawn names the left button: Smart Pull on input hatches,
                // Storage Mode on output ones.
                assertEquals(side.equals("input") ? "Smart Pull" : "Storage Mode", render(0, 0).what("string").get(2));
            }
        }
        MEHatchBlockEntity hatch = world.place("me_item_input_hatch", new BlockPos(0, 0, 0));
        // The network is on the block the hatch connects to and holds 100 iron but no diamonds.
        // After two ticks, the first stock slot shows the configured 40 iron, while the diamond
        // slot stays at 0.
        new TestWorld.Network(world.level, hatch.getBlockPos().relative(hatch.getConnectionSide()), TestWorld.itemCell()).with(IRON, 100);
        hatch.setConfigFromServer(false, 0, new GenericStack(IRON, 40));
        hatch.setConfigFromServer(false, 1, new GenericStack(DIAMOND, 5));
        world.tick(2);
        open(hatch);
        var g = render(0, 0);
        // In order: the first stock slot, the second stock slot, the frame one pixel up and left
        // of the second slot, and the second config slot.
        assertEquals(List.of(List.of(IRON, "40"), List.of(DIAMOND, "0"), List.of(0xFFC44E26), List.of(DIAMOND, "5")),
            List.of(at(g, 8, 71), at(g, 26, 71), at(g, 25, 70), at(g, 26, 53)));
        // Hover points are slot corners plus 8. (16, 61) is config slot 0, (52, 61) is config slot
        // 2, and y 79 is the stock slot below each.
        assertEquals(List.of("Iron Ingot", "Keeps 40 stocked", "Hold Shift for controls"), tooltip(16, 61));
        assertEquals(List.of("No item set", "Click with an item or a fluid container to set it"), tooltip(52, 61));
        assertEquals(List.of("Iron Ingot", "40 / 40", "Stocked from the ME network"), tooltip(16, 79));
        assertEquals(List.of("Empty", "Not configured: nothing is stocked here"), tooltip(52, 79));
        assertEquals(List.of("Smart Pull: Disabled", "Raises each target to what the linked machine's recipe uses over one interval",
            "The configured amount stays the minimum"), tooltip(10, 20));
        assertEquals(List.of("Priority: 0", "Higher-priority input hatches keep what they need; lower ones only pull the rest"), tooltip(157, 0));
        assertEquals(List.of("Ticks between transfers with the ME network", "Type 1 to 1200 and press Enter", "Scroll: ±1, Shift + Scroll: ±20"), tooltip(130, 19));
        // With Shift held, the config tooltip swaps the hint line for the list of controls.
        Screen.shiftDown = true;
        assertEquals(List.of("Iron Ingot", "Keeps 40 stocked", "Scroll: change the amount", "Shift: steps of 16, Shift + Ctrl: steps of 64, Ctrl: double or halve",
            "Pick Block: enter an exact amount", "Click with another resource: replace it", "Click with an empty hand: clear"), tooltip(16, 61));
        click(10, 20, 0);
        sync();
        assertEquals("Smart Pull: Enabled", tooltip(10, 20).getFirst());
        // Clicking (10, 40), or pick-block on a config slot, opens the amount sub-menu in place of
        // the hatch menu, so the hatch is opened again before the next click.
        click(10, 40, 0);
        assertInstanceOf(MEHatchAmountMenu.class, world.player.containerMenu);
        open(hatch);
        click(16, 61, InputConstants.MOUSE_BUTTON_MIDDLE);
        assertInstanceOf(MEHatchAmountMenu.class, world.player.containerMenu);
        open(hatch);
        click(157, 0, 0);
        assertInstanceOf(PriorityMenu.class, world.player.containerMenu);
    }

    @Test
    void intervalFieldFollowsServerTakesDigitsAndScrolls() {
        MEHatchBlockEntity hatch = open("me_item_input_hatch");
        var field = (MEHatchGuiClient.IntervalField) screen.children().stream().filter(MEHatchGuiClient.IntervalField.class::isInstance).findFirst().orElseThrow();
        hatch.setTransferInterval(40);
        sync();
        render(0, 0);
        assertEquals("40", field.getValue());
        click(130, 19, 0);
        type("\b\bx3a5");
        // A server change to 50 arriving mid-edit leaves the typed "35" in the field, and Enter
        // then commits 35.
        hatch.setTransferInterval(50);
        sync();
        render(0, 0);
        assertEquals("35", field.getValue());
        type("\n");
        assertEquals(35, interval(hatch));
        // Typing 0 after 35 gives 350, and clicking elsewhere commits it without Enter.
        click(130, 19, 0);
        type("0");
        click(0, 0, 0);
        sync();
        assertEquals(350, interval(hatch));
        click(130, 19, 0);
        // Clearing all three digits and pressing Enter restores "350" in the field and leaves the
        // interval unchanged.
        type("\b\b\b\n");
        assertEquals(List.of("350", 350), List.of(field.getValue(), interval(hatch)));
        click(130, 19, 0);
        // 9999 is clamped to 1200. A scroll step is 1, or 20 with Shift, so 1200 goes to 1199 and
        // then 1179.
        type("\b\b\b9999\n");
        sync();
        assertEquals(1200, interval(hatch));
        scroll(-1);
        assertEquals(1199, interval(hatch));
        Screen.shiftDown = true;
        scroll(-1);
        assertEquals(1179, interval(hatch));
    }

    @Test
    void outputScreenNamesSlotsAndWarnsWithoutCell() {
        MEHatchBlockEntity hatch = world.place("me_item_output_hatch", new BlockPos(0, 0, 0));
        // Slot 2 is locked to diamonds by the machine, so it shows a diamond with amount 0 and a
        // frame in 0xFFA0731F.
        hatch.getInventory().getItemStacks().get(2).enableMachineLock(Items.DIAMOND);
        open(hatch);
        var g = render(0, 0);
        assertEquals(List.of(List.of(DIAMOND, "0"), List.of(0xFFA0731F)), List.of(at(g, 44, 71), at(g, 43, 70)));
        assertEquals(List.of("Diamond", "Open output: accepts any product", "Reserved by the machine's recipe"), tooltip(52, 79));
        hatch.setConfigFromServer(false, 0, new GenericStack(IRON, 1));
        // 123456 is shown as "123 k" without Shift and as "123,456" with it.
        stock(hatch, 123456);
        sync();
        assertEquals(List.of("Iron Ingot: 123 k items", "Sent to the ME network"), tooltip(16, 79));
        assertEquals(List.of("Empty", "Not configured: accepts nothing while another slot has a filter"), tooltip(70, 79));
        Screen.shiftDown = true;
        assertEquals(List.of("Iron Ingot: 123,456 items", "Sent to the ME network"), tooltip(16, 79));
        assertEquals(List.of("Iron Ingot", "Accepts only this resource", "Click with another resource: replace it", "Click with an empty hand: clear"), tooltip(16, 61));
        // Here the left button toggles Storage Mode. With no cell inserted, the interval still
        // scrolls (20 after one step up), its text is drawn in 0xCE2401, and its tooltip says the
        // interval is not used.
        click(10, 20, 0);
        sync();
        scroll(1);
        g = render(130, 19);
        assertEquals(List.of(20, List.of(0xCE2401), List.of(0x878FA5)), List.of(interval(hatch), at(g, 21, 19), at(g, 77, 19)));
        assertEquals(List.of(List.of("Ticks between transfers with the ME network", "Not used in Storage Mode")), g.what("tooltip"));
        assertEquals("Insert a storage cell to use Storage Mode", tooltip(10, 20).getLast());
        // The storage cell goes into the last menu slot; once synced, the text at (21, 19) is
        // drawn in 0x404040 again.
        world.player.containerMenu.slots.getLast().set(new ItemStack(AEItems.ITEM_CELL_1K));
        sync();
        assertEquals(List.of(0x404040), at(render(0, 0), 21, 19));
    }

    @Test
    void screenMixinLeavesOtherMachinesAlone() {
        MEHatchBlockEntity hatch = open("me_item_input_hatch");
        stock(hatch, 3);
        sync();
        var g = render(16, 79);
        assertEquals(List.of(List.of(IRON, "3", 0x669CD3FF), List.of(0xFFDAFFFF)), List.of(at(g, 8, 71), at(g, 8, 70)));
        // A bare MachineMenuServer with no GUI components acts as another machine's menu. Its
        // screen draws the item as a plain ItemStack with the 0x80FFFFFF hover highlight and blits
        // the MI atlas nine times, with none of the hatch's styling.
        world.player.containerMenu = new MachineMenuServer(7, world.player.getInventory(), hatch, List.of());
        screen = screen();
        g = render(16, 79);
        var drawn = at(g, 8, 71);
        assertEquals(List.of(3, 0x80FFFFFF), List.of(((ItemStack) drawn.get(0)).getCount(), drawn.get(1)));
        assertEquals(9, g.what("blit").stream().filter(BackgroundRenderedSlot.MI_ATLAS::equals).count());
    }
}
