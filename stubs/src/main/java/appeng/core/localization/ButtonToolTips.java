// Stand-in for Applied Energistics 2: button tooltip texts.
package appeng.core.localization;

import net.minecraft.network.chat.Component;

public enum ButtonToolTips {
    InterfaceSetStockAmount;

    public Component text() { return Component.translatable("gui.tooltips.ae2." + name()); }
}
