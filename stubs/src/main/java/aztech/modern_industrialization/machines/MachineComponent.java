// Stand-in for Modern Industrialization: a part of a machine saved with it.
package aztech.modern_industrialization.machines;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.world.item.*;
public interface MachineComponent {
    void writeNbt(CompoundTag tag, HolderLookup.Provider registries);
    void readNbt(CompoundTag tag, HolderLookup.Provider registries, boolean isUpgradingMachine);
    default void addDrops(List<ItemStack> drops) {}
    interface ServerOnly extends MachineComponent {}
}
