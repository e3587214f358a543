// Stand-in for Modern Industrialization: the hatch kinds a multiblock position accepts.
package aztech.modern_industrialization.machines.multiblocks;
import java.util.*;
public class HatchFlags {
    private final Set<HatchType> values;
    public HatchFlags(HatchType... types) { values = Set.of(types); }
    public boolean allows(HatchType type) { return values.contains(type); }
    public Set<HatchType> values() { return values; }
}
