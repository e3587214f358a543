// Stand-in for Modern Industrialization: a machine's orientation.
package aztech.modern_industrialization.machines.components;
import aztech.modern_industrialization.machines.*;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
/**
 * Keeps only the output direction, saved as its ordinal. Modern Industrialization's component also
 * tracks a facing direction.
 */
public class OrientationComponent implements MachineComponent {
    public final Params params;
    public Direction outputDirection = Direction.NORTH;
    public OrientationComponent(Params params) { this.params = params; }
    public void writeNbt(CompoundTag tag, HolderLookup.Provider registries) { tag.putInt("outputDirection", outputDirection.ordinal()); }
    public void readNbt(CompoundTag tag, HolderLookup.Provider registries, boolean isUpgradingMachine) {
        if (tag.contains("outputDirection")) outputDirection = Direction.values()[tag.getInt("outputDirection")];
    }
    public record Params(boolean hasFacing, boolean hasOutput, boolean hasExtract) {
        public static Params noFacing(boolean hasOutput, boolean hasExtract) { return new Params(false, hasOutput, hasExtract); }
    }
}
