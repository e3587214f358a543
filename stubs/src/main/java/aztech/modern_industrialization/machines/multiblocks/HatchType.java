// Stand-in for Modern Industrialization: a kind of multiblock hatch.
package aztech.modern_industrialization.machines.multiblocks;
import net.minecraft.network.chat.*;
import net.minecraft.resources.*;
public record HatchType(ResourceLocation id, Component description) {
}
