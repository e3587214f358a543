// Stand-in for Applied Energistics 2: draws a named GUI sprite at a destination.
package appeng.client.gui.style;

import net.minecraft.client.gui.GuiGraphics;

public class Blitter {
    private final String sprite;
    private int x, y;

    public Blitter(String sprite) { this.sprite = sprite; }

    public Blitter dest(int x, int y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public void blit(GuiGraphics g) { g.record("icon", x, y, x + 16, y + 16, 0, sprite); }
}
