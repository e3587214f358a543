// Stand-in for Minecraft (with NeoForge's screen events): a screen with children, focus and input handling.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Screen {
    public static boolean shiftDown, controlDown;
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width, height;
    protected double mouseX, mouseY;
    private final List<GuiEventListener> children = new ArrayList<>();
    protected final List<AbstractWidget> renderables = new ArrayList<>();
    private GuiEventListener focused;

    protected Screen(Component title) { this.title = title; }

    /**
     * Reads a static flag that the caller sets, unlike Minecraft, which asks the window whether a
     * shift key is held.
     */
    public static boolean hasShiftDown() { return shiftDown; }

    public static boolean hasControlDown() { return controlDown; }

    public List<? extends GuiEventListener> children() { return children; }

    public void setFocused(GuiEventListener listener) {
        if (listener == focused) return;
        if (focused != null) focused.setFocused(false);
        focused = listener;
        if (listener != null) listener.setFocused(true);
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        addWidget(widget);
        return widget;
    }

    private void addWidget(GuiEventListener listener) {
        children.add(listener);
        if (listener instanceof AbstractWidget w) renderables.add(w);
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        children.clear();
        renderables.clear();
        focused = null;
        init();
        NeoForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this, this::addWidget));
    }

    protected void init() {}

    public void removed() {}

    public void onClose() { minecraft.setScreen(null); }

    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {}

    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        mouseMoved(mouseX, mouseY);
        renderBackground(g, mouseX, mouseY, partialTick);
        for (AbstractWidget w : renderables) w.render(g, mouseX, mouseY, partialTick);
    }

    public void mouseMoved(double x, double y) { mouseX = x; mouseY = y; }

    private static <E extends Event & ICancellableEvent> boolean cancelled(E event) { return NeoForge.EVENT_BUS.post(event).isCanceled(); }

    public boolean mouseClicked(double x, double y, int button) {
        mouseMoved(x, y);
        if (cancelled(new ScreenEvent.MouseButtonPressed.Pre(this, x, y, button))) return true;
        for (GuiEventListener c : children) {
            if (c.mouseClicked(x, y, button)) {
                setFocused(c);
                return true;
            }
        }
        return false;
    }

    public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) {
        mouseMoved(x, y);
        if (cancelled(new ScreenEvent.MouseScrolled.Pre(this, x, y, scrollY))) return true;
        for (GuiEventListener c : children) if (c.isMouseOver(x, y) && c.mouseScrolled(x, y, scrollX, scrollY)) return true;
        return false;
    }

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (cancelled(new ScreenEvent.KeyPressed.Pre(this, keyCode, scanCode, modifiers))) return true;
        if (focused != null && focused.keyPressed(keyCode, scanCode, modifiers)) return true;
        // Here Escape closes the screen only after the focused child declines the key, and it
        // always does so. Minecraft checks Escape first, closes only when shouldCloseOnEsc allows
        // it, and also moves focus with Tab and the arrow keys.
        if (keyCode != InputConstants.KEY_ESCAPE) return false;
        onClose();
        return true;
    }

    public boolean charTyped(char c, int modifiers) { return focused != null && focused.charTyped(c, modifiers); }
}
