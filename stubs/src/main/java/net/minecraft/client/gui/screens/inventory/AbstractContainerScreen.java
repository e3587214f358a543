// Stand-in for Minecraft (NeoForge-patched): a screen showing a menu's slots; slot clicks go through the game mode.
package net.minecraft.client.gui.screens.inventory;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T menu;
    protected int imageWidth = 176, imageHeight = 166, leftPos, topPos;

    protected AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.menu = menu;
    }

    public T getMenu() { return menu; }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    public Slot getSlotUnderMouse() { return findSlot(mouseX, mouseY); }

    private Slot findSlot(double x, double y) {
        for (Slot s : menu.slots) {
            int sx = leftPos + s.x, sy = topPos + s.y;
            if (s.isActive() && x >= sx - 1 && x < sx + 17 && y >= sy - 1 && y < sy + 17) return s;
        }
        return null;
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) { renderBg(g, partialTick, mouseX, mouseY); }

    protected abstract void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY);

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        Slot hovered = getSlotUnderMouse();
        g.ox = leftPos;
        g.oy = topPos;
        for (Slot s : menu.slots) {
            if (!s.isActive()) continue;
            renderSlot(g, s);
            if (s == hovered) renderSlotHighlight(g, s, mouseX, mouseY, partialTick);
        }
        g.ox = g.oy = 0;
        renderTooltip(g, mouseX, mouseY);
    }

    protected void renderSlot(GuiGraphics g, Slot slot) {
        if (slot.hasItem()) g.renderItem(slot.getItem(), slot.x, slot.y);
    }

    protected void renderSlotHighlight(GuiGraphics g, Slot slot, int mouseX, int mouseY, float partialTick) {
        g.fillGradient(RenderType.guiOverlay(), slot.x, slot.y, slot.x + 16, slot.y + 16, 0x80FFFFFF, 0x80FFFFFF, 0);
    }

    protected void renderTooltip(GuiGraphics g, int x, int y) {
        Slot s = getSlotUnderMouse();
        if (s != null && s.hasItem()) g.renderTooltip(font, List.of(s.getItem().getHoverName()), Optional.empty(), x, y);
    }

    @Override
    public boolean mouseClicked(double x, double y, int button) {
        if (super.mouseClicked(x, y, button)) return true;
        Slot s = findSlot(x, y);
        // Outside every slot this returns false. Minecraft instead sends a click with slot -999
        // when the pointer is outside the window, which drops the carried stack, and it also
        // handles dragging and double-clicks.
        if (s == null) return false;
        ClickType type = minecraft.options.keyPickItem.matchesMouse(button) ? ClickType.CLONE : hasShiftDown() ? ClickType.QUICK_MOVE : ClickType.PICKUP;
        minecraft.gameMode.handleInventoryMouseClick(menu.containerId, s.index, button, type, minecraft.player);
        return true;
    }
}
