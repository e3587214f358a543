// Stand-in for Modern Industrialization: block entity parameters.
package aztech.modern_industrialization.machines;
import net.minecraft.core.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
public record BEP(BlockEntityType<?> type, BlockPos pos, BlockState state) {
}
