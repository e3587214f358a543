// Stand-in for Minecraft: GUI drawing, recorded (in screen coordinates) for tests to read back.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;

/**
 * Records each call as a Drawn entry instead of rendering. Coordinates are shifted by ox and oy,
 * where Minecraft uses its pose stack.
 */
public class GuiGraphics {
    public record Drawn(String kind, int x1, int y1, int x2, int y2, int colour, Object what) {}

    public final List<Drawn> drawn = new ArrayList<>();
    public int ox, oy;

    public void record(String kind, int x1, int y1, int x2, int y2, int colour, Object what) {
        drawn.add(new Drawn(kind, x1 + ox, y1 + oy, x2 + ox, y2 + oy, colour, what));
    }

    public List<Drawn> of(String kind) { return drawn.stream().filter(d -> d.kind.equals(kind)).toList(); }

    public List<Object> what(String kind) { return of(kind).stream().map(Drawn::what).toList(); }

    public void fill(int x1, int y1, int x2, int y2, int colour) { record("fill", x1, y1, x2, y2, colour, null); }

    public int drawString(Font font, Component text, int x, int y, int colour, boolean shadow) {
        record("string", x, y, x + font.width(text), y + font.lineHeight, colour, text.getString());
        return x + font.width(text);
    }

    public void blit(ResourceLocation texture, int x, int y, int u, int v, int w, int h) { record("blit", x, y, x + w, y + h, 0, texture); }

    public void renderItem(ItemStack stack, int x, int y) { record("item", x, y, x + 16, y + 16, 0, stack); }

    /**
     * Keeps only the line strings and the position. The font and the tooltip image are ignored.
     */
    public void renderTooltip(Font font, List<Component> lines, Optional<TooltipComponent> image, int x, int y) {
        record("tooltip", x, y, x, y, 0, lines.stream().map(Component::getString).toList());
    }

    public void hLine(int x1, int x2, int y, int colour) { record("hLine", x1, y, x2, y, colour, null); }

    public void vLine(int x, int y1, int y2, int colour) { record("vLine", x, y1, x, y2, colour, null); }

    public void fillGradient(RenderType type, int x1, int y1, int x2, int y2, int from, int to, int z) { record("gradient", x1, y1, x2, y2, from, to); }

    public void renderOutline(int x, int y, int w, int h, int colour) { record("outline", x, y, x + w, y + h, colour, null); }
}
