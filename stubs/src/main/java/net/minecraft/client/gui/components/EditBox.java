// Stand-in for Minecraft: a one-line text field (typing appends, backspace deletes the last character).
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import java.util.function.Predicate;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32, textColor = 0xE0E0E0;
    private boolean bordered = true, editable = true;
    private Predicate<String> filter = s -> true;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setBordered(boolean bordered) { this.bordered = bordered; }

    public void setMaxLength(int maxLength) { this.maxLength = maxLength; }

    public void setFilter(Predicate<String> filter) { this.filter = filter; }

    public void setResponder(Consumer<String> responder) { this.responder = responder; }

    public void setTextColor(int textColor) { this.textColor = textColor; }

    public void setEditable(boolean editable) { this.editable = editable; }

    public String getValue() { return value; }

    public void setValue(String text) {
        if (filter.test(text)) change(text.length() > maxLength ? text.substring(0, maxLength) : text);
    }

    private void change(String text) {
        value = text;
        if (responder != null) responder.accept(text);
    }

    private boolean canConsumeInput() { return isFocused() && editable; }

    @Override
    public boolean charTyped(char c, int modifiers) {
        if (!canConsumeInput()) return false;
        // Always appends at the end; Minecraft inserts at the cursor, replaces any selection and
        // drops characters not allowed in chat.
        String next = value + c;
        if (next.length() <= maxLength && filter.test(next)) change(next);
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Backspace is the only key handled; Minecraft also moves the cursor, deletes forward and
        // copies or pastes.
        if (!canConsumeInput() || keyCode != InputConstants.KEY_BACKSPACE) return false;
        if (!value.isEmpty()) change(value.substring(0, value.length() - 1));
        return true;
    }

    @Override
    protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.drawString(font, Component.literal(value), bordered ? x + 4 : x, bordered ? y + (height - 8) / 2 : y, editable ? textColor : 0x707070, true);
    }
}
