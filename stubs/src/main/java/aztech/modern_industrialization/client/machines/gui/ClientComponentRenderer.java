// Stand-in for Modern Industrialization: the screen-side renderer of a machine GUI component.
package aztech.modern_industrialization.client.machines.gui;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Only renderBackground must be implemented. By default a renderer adds no buttons, and
 * renderTooltip returns false so the screen goes on to its other tooltips.
 */
public interface ClientComponentRenderer {
    default void addButtons(ButtonContainer container) {}

    void renderBackground(GuiGraphics g, int x, int y);

    default boolean renderTooltip(MachineScreen screen, Font font, GuiGraphics g, int x, int y, int mouseX, int mouseY) { return false; }

    interface ButtonContainer {
        void addButton(int x, int y, int width, int height, Consumer<Integer> onPress, Supplier<List<Component>> tooltip, ButtonRenderer renderer, BooleanSupplier active);
    }

    interface ButtonRenderer {
        void render(MachineScreen screen, MachineScreen.MachineButton button, GuiGraphics g, int mouseX, int mouseY, float partialTick);
    }
}
