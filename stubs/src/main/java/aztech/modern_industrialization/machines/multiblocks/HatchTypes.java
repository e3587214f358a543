// Stand-in for Modern Industrialization: the registered hatch kinds.
package aztech.modern_industrialization.machines.multiblocks;
import java.util.*;
import net.minecraft.network.chat.*;
import net.minecraft.resources.*;
/**
 * Only four item and fluid hatch kinds exist here. Modern Industrialization also defines others,
 * such as energy hatches.
 */
public final class HatchTypes {
    private static final Map<ResourceLocation, HatchType> ALL = new LinkedHashMap<>();
    public static final HatchType ITEM_INPUT = mi("item_input", "Item Input");
    public static final HatchType ITEM_OUTPUT = mi("item_output", "Item Output");
    public static final HatchType FLUID_INPUT = mi("fluid_input", "Fluid Input");
    public static final HatchType FLUID_OUTPUT = mi("fluid_output", "Fluid Output");
    private static HatchType mi(String path, String name) {
        return register(ResourceLocation.fromNamespaceAndPath("modern_industrialization", path), Component.literal(name));
    }
    public static HatchType register(ResourceLocation id, Component description) {
        HatchType type = new HatchType(id, description);
        if (ALL.putIfAbsent(id, type) != null) throw new IllegalStateException("Duplicate hatch type " + id);
        return type;
    }
}
