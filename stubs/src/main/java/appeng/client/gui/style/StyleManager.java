// Stand-in for Applied Energistics 2: loads screen style documents.
package appeng.client.gui.style;

public class StyleManager {
    public static ScreenStyle loadStyleDoc(String path) { return new ScreenStyle(path); }
}
