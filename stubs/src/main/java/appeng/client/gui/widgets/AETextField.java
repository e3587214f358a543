// Stand-in for Applied Energistics 2: a styled text field.
package appeng.client.gui.widgets;

import appeng.client.gui.style.ScreenStyle;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

/**
 * The style argument is ignored here, unlike AE2, which colours the field from it.
 */
public class AETextField extends EditBox {
    public AETextField(ScreenStyle style, Font font, int x, int y, int width, int height) { super(font, x, y, width, height, Component.empty()); }
}
