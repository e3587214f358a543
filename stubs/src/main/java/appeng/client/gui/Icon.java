// Stand-in for Applied Energistics 2: GUI icons.
package appeng.client.gui;

import appeng.client.gui.style.Blitter;

public enum Icon {
    TAB_BUTTON_BACKGROUND, TAB_BUTTON_BACKGROUND_FOCUS, PRIORITY, COG, COG_DISABLED;

    public Blitter getBlitter() { return new Blitter(name()); }
}
