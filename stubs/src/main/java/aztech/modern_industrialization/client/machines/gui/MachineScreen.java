// Stand-in for Modern Industrialization: the machine screen, driven by its GUI components' renderers.
package aztech.modern_industrialization.client.machines.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Supplier;

import aztech.modern_industrialization.client.screen.MIHandledScreen;
import aztech.modern_industrialization.inventory.BackgroundRenderedSlot;
import aztech.modern_industrialization.inventory.ConfigurableFluidStack;
import aztech.modern_industrialization.machines.gui.MachineGuiParameters;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/**
 * Builds one renderer per menu component and sizes the image from the GUI parameters. It adds the
 * renderers' buttons in init and draws slot backgrounds after the renderers' backgrounds. For
 * tooltips it checks hovered machine buttons first, then the renderers, then the default.
 */
public class MachineScreen extends MIHandledScreen<MachineMenuClient> {
    private final List<ClientComponentRenderer> renderers = new ArrayList<>();

    public MachineScreen(MachineMenuClient menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        for (GuiComponentClient<?, ?> c : menu.components) renderers.add(c.createRenderer(this));
        imageWidth = getGuiParams().backgroundWidth;
        imageHeight = getGuiParams().backgroundHeight;
    }

    public int x() { return leftPos; }

    public int y() { return topPos; }

    public MachineGuiParameters getGuiParams() { return menu.guiParams; }

    @Override
    protected void init() {
        super.init();
        for (var r : renderers) r.addButtons((x, y, w, h, press, tooltip, look, active) -> addRenderableWidget(new MachineButton(leftPos + x, topPos + y, w, h, press, tooltip, look, active)));
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        for (var r : renderers) r.renderBackground(g, leftPos, topPos);
        renderConfigurableSlotBackgrounds(g);
    }

    private void renderConfigurableSlotBackgrounds(GuiGraphics g) {
        for (Slot s : menu.slots) {
            if (!(s instanceof BackgroundRenderedSlot b) || !s.isActive()) continue;
            ResourceLocation atlas = b.getBackgroundAtlasLocation();
            if (atlas != null) g.blit(atlas, leftPos + s.x - 1, topPos + s.y - 1, 0, 0, 18, 18);
        }
    }

    @Override
    protected void renderSlot(GuiGraphics g, Slot slot) {
        if (slot instanceof ConfigurableFluidStack.ConfigurableFluidSlot f) {
            var stack = f.getConfStack();
            if (!stack.isResourceBlank()) g.record("fluid", slot.x, slot.y, slot.x + 16, slot.y + 16, 0, stack.getResource());
        } else {
            super.renderSlot(g, slot);
        }
    }

    @Override
    protected void renderTooltip(GuiGraphics g, int mouseX, int mouseY) {
        for (var w : renderables) {
            if (w instanceof MachineButton b && b.isHovered()) {
                g.renderTooltip(font, b.tooltip.get(), Optional.empty(), mouseX, mouseY);
                return;
            }
        }
        for (var r : renderers) if (r.renderTooltip(this, font, g, leftPos, topPos, mouseX, mouseY)) return;
        super.renderTooltip(g, mouseX, mouseY);
    }

    public class MachineButton extends AbstractWidget {
        private final Consumer<Integer> onPress;
        private final Supplier<List<Component>> tooltip;
        private final ClientComponentRenderer.ButtonRenderer look;
        private final BooleanSupplier isActive;

        MachineButton(int x, int y, int w, int h, Consumer<Integer> onPress, Supplier<List<Component>> tooltip, ClientComponentRenderer.ButtonRenderer look, BooleanSupplier isActive) {
            super(x, y, w, h, Component.empty());
            this.onPress = onPress;
            this.tooltip = tooltip;
            this.look = look;
            this.isActive = isActive;
        }

        @Override
        public boolean isActive() { return isActive.getAsBoolean(); }

        @Override
        public void onClick(double mouseX, double mouseY) { onPress.accept(menu.containerId); }

        @Override
        protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) { look.render(MachineScreen.this, this, g, mouseX, mouseY, partialTick); }
    }
}
