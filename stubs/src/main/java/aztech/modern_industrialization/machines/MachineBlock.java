// Stand-in for Modern Industrialization: a machine's block.
package aztech.modern_industrialization.machines;
import aztech.modern_industrialization.util.*;
import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
public class MachineBlock extends Block implements EntityBlock {
    private final BiFunction<BlockPos, BlockState, MachineBlockEntity> factory;
    private MachineBlockEntity instance;
    public MachineBlock(BiFunction<BlockPos, BlockState, MachineBlockEntity> factory, BlockBehaviour.Properties properties) {
        super(properties);
        this.factory = factory;
    }
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return factory.apply(pos, state); }
    public MachineBlockEntity getBlockEntityInstance() {
        if (instance == null) instance = factory.apply(new BlockPos(0, 0, 0), defaultBlockState());
        return instance;
    }
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        return level.isClientSide() ? null : (l, pos, s, be) -> {
            if (be instanceof Tickable t) t.tick();
        };
    }
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        if (newState.getBlock() == this || !(level.getBlockEntity(pos) instanceof MachineBlockEntity machine)) return;
        machine.dropExtra().forEach(s -> popResource(level, pos, s));
        for (var stack : machine.getInventory().getItemStacks()) {
            for (long left = stack.isEmpty() ? 0 : stack.getAmount(); left > 0; ) {
                int n = (int) Math.min(left, stack.getResource().getMaxStackSize());
                popResource(level, pos, stack.getResource().toStack(n));
                left -= n;
            }
        }
    }
}
