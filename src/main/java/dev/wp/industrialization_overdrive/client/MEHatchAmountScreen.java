/*
 * Client screen for MEHatchAmountMenu. init builds a digits-only EditBox filled from the menu's
 * amount and gives it focus. render reloads the field whenever the synced amount differs from what
 * was last shown. Enter calls confirm, which parses the text, caps it and passes it to the menu's
 * confirm; on the client, that sends the value to the server.
 */
package dev.wp.industrialization_overdrive.client;

import com.mojang.blaze3d.platform.InputConstants;

import dev.wp.industrialization_overdrive.machines.components.MEHatchConfigComponent;
import dev.wp.industrialization_overdrive.machines.guicomponents.mehatch.MEHatchAmountMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * Screen of {@link MEHatchAmountMenu}: a digits-only field holding the amount; Enter confirms it.
 */
public final class MEHatchAmountScreen extends AbstractContainerScreen<MEHatchAmountMenu> {
    private EditBox amount;
    /** The menu's amount last put into the field; the server syncs it only after the screen has opened. */
    private long shownAmount;

    public MEHatchAmountScreen(MEHatchAmountMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    @Override
    protected void init() {
        super.init();
        this.amount = new EditBox(this.font, this.leftPos + 8, this.topPos + 20, 90, 12, this.title);
        // Field length is the digit count of the fluid maximum: Integer.MAX_VALUE times 1000 is
        // 2147483647000, which is 13 digits. That is also enough for the smaller item maximum.
        this.amount.setMaxLength(Long.toString(MEHatchConfigComponent.maxAmount(true)).length());
        // Only digits pass the filter, so the text is either empty or a non-negative number of at
        // most 13 digits, which Long.parseLong can always parse.
        this.amount.setFilter(text -> text.chars().allMatch(Character::isDigit));
        this.showAmount();
        this.addRenderableWidget(this.amount);
        this.setFocused(this.amount);
    }

    private void showAmount() {
        this.shownAmount = this.menu.getAmount();
        this.amount.setValue(Long.toString(this.shownAmount));
    }

    public EditBox getAmountField() {
        return amount;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The synced amount can arrive after init, so the field is refreshed here; any text typed
        // before the sync arrives is overwritten.
        if (this.menu.getAmount() != this.shownAmount) {
            this.showAmount();
        }
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawString(this.font, this.title, this.leftPos + 8, this.topPos + 6, 0x404040, false);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.fill(this.leftPos, this.topPos, this.leftPos + this.imageWidth, this.topPos + this.imageHeight, 0xFFC6C6C6);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Both Enter keys confirm, and returning true keeps the key from reaching the base
        // screen's handling.
        if (keyCode == InputConstants.KEY_RETURN || keyCode == InputConstants.KEY_NUMPADENTER) {
            this.confirm();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    /** Sends the typed amount, when it is a positive number, to the server's menu. */
    public void confirm() {
        String text = this.amount.getValue();
        if (!text.isEmpty()) {
            // The value is capped to the channel's maximum. For example, typing 9999999999 on an
            // item channel sends 2147483647. "0" is still sent here, and the menu ignores it.
            this.menu.confirm(Math.min(Long.parseLong(text), MEHatchConfigComponent.maxAmount(this.menu.isFluid())));
        }
    }
}
