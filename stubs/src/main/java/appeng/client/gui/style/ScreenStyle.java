// Stand-in for Applied Energistics 2: a screen style document (identified by its path).
package appeng.client.gui.style;

public record ScreenStyle(String path) {}
