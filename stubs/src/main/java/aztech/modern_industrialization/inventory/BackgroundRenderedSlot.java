// Stand-in for Modern Industrialization: a slot whose background is drawn from an atlas.
package aztech.modern_industrialization.inventory;
import net.minecraft.resources.*;
public interface BackgroundRenderedSlot {
    ResourceLocation MI_ATLAS = ResourceLocation.fromNamespaceAndPath("modern_industrialization", "textures/gui/container/slot_atlas.png");
    default ResourceLocation getBackgroundAtlasLocation() { return MI_ATLAS; }
}
