// Stand-in for Applied Energistics 2: draws a key (item or fluid) into a GUI slot.
package appeng.api.client;

import appeng.api.stacks.AEKey;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

public class AEKeyRendering {
    public static void drawInGui(Minecraft minecraft, GuiGraphics g, int x, int y, AEKey what) { g.record("key", x, y, x + 16, y + 16, 0, what); }
}
