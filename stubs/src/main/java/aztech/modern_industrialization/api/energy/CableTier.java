// Stand-in for Modern Industrialization: an energy tier with the casing of its machines.
package aztech.modern_industrialization.api.energy;
import net.minecraft.resources.*;
public final class CableTier {
    public static final CableTier MV = new CableTier("mv");
    public final ResourceLocation casing;
    private CableTier(String name) {
        this.casing = ResourceLocation.fromNamespaceAndPath("modern_industrialization", name);
    }
}
