// Stand-in for Applied Energistics 2: draws the amount label of a slot.
package appeng.client.gui.me.common;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

public class StackSizeRenderer {
    public static void renderSizeLabel(GuiGraphics g, Font font, float x, float y, String text, boolean large) {
        g.record("label", (int) x, (int) y, (int) x + 16, (int) y + 16, 0xFFFFFF, text);
    }
}
