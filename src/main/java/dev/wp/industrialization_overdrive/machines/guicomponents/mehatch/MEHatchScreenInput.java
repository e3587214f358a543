package dev.wp.industrialization_overdrive.machines.guicomponents.mehatch;

import appeng.api.stacks.GenericStack;

import aztech.modern_industrialization.client.machines.gui.MachineScreen;

import com.mojang.blaze3d.platform.InputConstants;

import dev.wp.industrialization_overdrive.machines.components.MEHatchConfigComponent;
import dev.wp.industrialization_overdrive.network.packet.OpenMEHatchEditorPacket;
import dev.wp.industrialization_overdrive.network.packet.SetMEHatchAmountPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.Slot;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.jetbrains.annotations.Nullable;

/**
 * Client-side input handlers for the ME hatch GUI:
 *
 * <ul>
 *   <li>{@link ScreenEvent.Init.Post} adds the interval field to machine screens that have an
 *       ME hatch GUI component.</li>
 *   <li>{@link ScreenEvent.MouseScrolled.Pre} — scrolling over the interval field adjusts it;
 *       scrolling over a configured ME hatch input cell steps that channel's amount
 *       ({@link SetMEHatchAmountPacket}).</li>
 *   <li>{@link ScreenEvent.MouseButtonPressed.Pre} / {@link ScreenEvent.KeyPressed.Pre} — pressing
 *       the pick-item binding over a configured ME hatch input cell opens the amount editor
 *       ({@link OpenMEHatchEditorPacket}). While the interval field has focus, key presses go to
 *       it instead of the screen.</li>
 * </ul>
 */
public final class MEHatchScreenInput {

    private MEHatchScreenInput() {}

    public static void register() {
        NeoForge.EVENT_BUS.addListener(ScreenEvent.Init.Post.class, MEHatchScreenInput::onInit);
        NeoForge.EVENT_BUS.addListener(ScreenEvent.MouseScrolled.Pre.class, MEHatchScreenInput::onScroll);
        NeoForge.EVENT_BUS.addListener(ScreenEvent.MouseButtonPressed.Pre.class, MEHatchScreenInput::onMouseButton);
        NeoForge.EVENT_BUS.addListener(ScreenEvent.KeyPressed.Pre.class, MEHatchScreenInput::onKey);
    }

    private static void onInit(ScreenEvent.Init.Post event) {
        if (!(event.getScreen() instanceof MachineScreen screen)) {
            return;
        }
        // Screens without an ME hatch GUI component get no field.
        var gui = screen.getMenu().getComponent(MEHatchGuiClient.class);
        if (gui != null) {
            // This runs on every init, including re-inits such as a resize, so the field is added
            // again each time. intervalField() finds it among the screen's children.
            event.addListener(new MEHatchGuiClient.IntervalField(screen, gui));
        }
    }

    private static void onScroll(ScreenEvent.MouseScrolled.Pre event) {
        MEHatchGuiClient.IntervalField interval = intervalField(event.getScreen());
        // A zero vertical delta skips the field and falls through to the cell check.
        if (interval != null && interval.isMouseOver(event.getMouseX(), event.getMouseY())
                && event.getScrollDeltaY() != 0) {
            event.setCanceled(true);
            // Shift scrolls the interval by 20 per notch instead of 1.
            int step = Screen.hasShiftDown() ? 20 : 1;
            interval.adjust(event.getScrollDeltaY() > 0 ? step : -step);
            return;
        }
        // Over a cell the event is canceled even when the delta is zero, so the screen never sees
        // that scroll.
        Slot slot = hoveredEditableCell(event.getScreen());
        if (slot != null) {
            event.setCanceled(true);
            scrollAmount(event.getScreen(), slot, event.getScrollDeltaY());
        }
    }

    private static void onMouseButton(ScreenEvent.MouseButtonPressed.Pre event) {
        MEHatchGuiClient.IntervalField interval = intervalField(event.getScreen());
        // Dropping focus does not cancel the event, so the click still reaches the screen and the
        // pick-item check below.
        if (interval != null && interval.isFocused()
                && !interval.isMouseOver(event.getMouseX(), event.getMouseY())) {
            // Clicking outside the focused interval field drops its focus.
            event.getScreen().setFocused(null);
        }
        if (Minecraft.getInstance().options.keyPickItem.matchesMouse(event.getButton())) {
            openEditor(event);
        }
    }

    private static void onKey(ScreenEvent.KeyPressed.Pre event) {
        MEHatchGuiClient.IntervalField interval = intervalField(event.getScreen());
        // Escape is left alone so the screen can still close while the field has focus.
        if (interval != null && interval.isFocused()
                && event.getKeyCode() != InputConstants.KEY_ESCAPE) {
            // While the interval field has focus, every key except Escape is consumed here so the
            // screen's own key bindings don't see it:
            // - Enter/numpad Enter: drop the field's focus
            // - anything else: passed to the field
            event.setCanceled(true);
            if (event.getKeyCode() == InputConstants.KEY_RETURN
                    || event.getKeyCode() == InputConstants.KEY_NUMPADENTER) {
                event.getScreen().setFocused(null);
            } else {
                interval.keyPressed(event.getKeyCode(), event.getScanCode(), event.getModifiers());
            }
            // Returning here keeps a consumed key from also opening the amount editor below.
            return;
        }
        if (Minecraft.getInstance().options.keyPickItem.matches(event.getKeyCode(), event.getScanCode())) {
            openEditor(event);
        }
    }

    @Nullable
    private static MEHatchGuiClient.IntervalField intervalField(Screen screen) {
        // Returns the first IntervalField child, or null when onInit added none.
        for (GuiEventListener child : screen.children()) {
            if (child instanceof MEHatchGuiClient.IntervalField f) {
                return f;
            }
        }
        return null;
    }

    /**
     * The bound lets both mouse-button and key events be canceled through one path.
     */
    private static <E extends ScreenEvent & ICancellableEvent> void openEditor(E event) {
        Slot slot = hoveredEditableCell(event.getScreen());
        if (slot != null) {
            event.setCanceled(true);
            openAmountEditor(event.getScreen(), slot);
        }
    }

    @Nullable
    private static Slot hoveredEditableCell(Screen screen) {
        if (screen instanceof AbstractContainerScreen<?> containerScreen) {
            Slot slot = containerScreen.getSlotUnderMouse();
            if (isEditableCell(slot)) {
                return slot;
            }
        }
        return null;
    }

    /**
     * Only input channel cells that already show a configured stack have an editable amount.
     */
    private static boolean isEditableCell(Slot slot) {
        // A null slot fails the instanceof test, so this is also false when nothing is hovered.
        return slot instanceof MEHatchConfigSlot configSlot
                && configSlot.isInputChannel()
                && configSlot.displayedConfig() != null;
    }

    private static void scrollAmount(Screen screen, Slot slot, double scrollDelta) {
        if (!isEditableCell(slot) || scrollDelta == 0) {
            return;
        }
        MEHatchConfigSlot configSlot = (MEHatchConfigSlot) slot;
        GenericStack current = configSlot.displayedConfig();
        // The stack is read once and reused, so the amount compared below is the one the step was
        // computed from.
        if (current == null) {
            return;
        }
        boolean isFluid = configSlot.isFluid();
        long next = target(
                current.amount(),
                isFluid,
                Screen.hasShiftDown(),
                Screen.hasControlDown(),
                scrollDelta > 0);
        // Stepping down can reach 0 or less: 1000 mB with a 1000 step gives 0, and Ctrl on 1 gives
        // 0. Those results become 1.
        next = Math.clamp(next, 1L, MEHatchConfigComponent.maxAmount(isFluid));
        // At either bound the clamped value equals the current one, so no packet is sent.
        if (next != current.amount()) {
            new SetMEHatchAmountPacket(containerId(screen), configSlot.getChannel(), isFluid, next).sendToServer();
        }
    }

    private static void openAmountEditor(Screen screen, Slot slot) {
        if (!isEditableCell(slot)) {
            return;
        }
        MEHatchConfigSlot configSlot = (MEHatchConfigSlot) slot;
        OpenMEHatchEditorPacket.amount(containerId(screen), configSlot.getChannel(), configSlot.isFluid())
                .sendToServer();
    }

    private static int containerId(Screen screen) {
        // The cast holds for current callers because they only get here after hoveredEditableCell
        // saw an AbstractContainerScreen.
        return ((AbstractContainerScreen<?>) screen).getMenu().containerId;
    }

    /**
     * Next amount for one scroll step. Ctrl alone doubles or halves the amount; otherwise the
     * amount snaps to the next multiple of the step in the scroll direction. The step is 1 (1000
     * for fluids), times 16 with Shift or times 64 with Shift and Ctrl.
     */
    static long target(long amount, boolean isFluid, boolean shift, boolean ctrl, boolean up) {
        // Ctrl together with Shift selects the 64 step rather than doubling.
        if (ctrl && !shift) {
            return up ? amount * 2 : amount / 2;
        }
        long unit = isFluid ? 1000L : 1L;
        long step = unit * (shift ? (ctrl ? 64 : 16) : 1);
        // Item 5: up gives 6, down gives 4. Fluid 1500 with step 1000: up gives 2000, down gives
        // 1000. An exact multiple, 2000, moves a full step to 1000.
        return up ? (amount / step + 1) * step : (amount + step - 1) / step * step - step;
    }
}
