// Stand-in for Modern Industrialization: matches a multiblock's shape and links its hatches.
package aztech.modern_industrialization.machines.multiblocks;
import aztech.modern_industrialization.machines.models.*;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.world.level.*;
/**
 * Checks only the listed positions for allowed hatches, and links every match to one shared blank
 * casing. Modern Industrialization's matcher checks the full shape.
 */
public class ShapeMatcher {
    private final BlockPos controllerPos;
    private final List<BlockPos> hatchPositions;
    private final HatchFlags flags;
    private final MachineCasing hatchCasing = new MachineCasing();
    private final List<HatchBlockEntity> matchedHatches = new ArrayList<>();
    public ShapeMatcher(BlockPos controllerPos, List<BlockPos> hatchPositions, HatchFlags flags) {
        this.controllerPos = controllerPos;
        this.hatchPositions = hatchPositions;
        this.flags = flags;
    }
    public List<HatchBlockEntity> getMatchedHatches() { return matchedHatches; }
    public void rematch(Level world) {
        unlinkHatches();
        for (BlockPos pos : hatchPositions) if (world.getBlockEntity(pos) instanceof HatchBlockEntity h && !h.isRemoved() && flags.allows(h.getHatchType())) {
            matchedHatches.add(h);
            h.link(hatchCasing);
        }
    }
    public void unlinkHatches() {
        matchedHatches.forEach(HatchBlockEntity::unlink);
        matchedHatches.clear();
    }
}
