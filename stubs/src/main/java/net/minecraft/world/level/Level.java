// Stand-in for Minecraft: Level.
package net.minecraft.world.level;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.BlockState;

public class Level implements LevelAccessor {
    private final boolean clientSide;
    private long gameTime;
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<ItemStack> drops = new ArrayList<>();
    private final List<Runnable> tickTasks = new ArrayList<>();
    public Level(boolean clientSide) { this.clientSide = clientSide; }
    public boolean isClientSide() { return clientSide; }
    public long getGameTime() { return gameTime; }
    public void addTickTask(Runnable task) { tickTasks.add(task); }
    public void tick() {
        List<Runnable> tasks = new ArrayList<>(tickTasks);
        tickTasks.clear();
        tasks.forEach(Runnable::run);
        gameTime++;
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) if (!be.isRemoved()) tick(be, be.getType());
    }
    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tick(BlockEntity be, BlockEntityType<T> type) {
        BlockState s = be.getBlockState();
        BlockEntityTicker<T> t = s.getBlock() instanceof EntityBlock e ? e.getTicker(this, s, type) : null;
        if (t != null) t.tick(this, be.getBlockPos(), s, (T) be);
    }
    /**
     * Always true here, even for an unchanged state, where Minecraft returns false.
     */
    public boolean setBlock(BlockPos pos, BlockState state) {
        pos = pos.immutable();
        // onRemove gets air as the new state here, not the placed state as in Minecraft.
        removeBlock(pos);
        states.put(pos, state);
        if (state.getBlock() instanceof EntityBlock e) {
            BlockEntity be = e.newBlockEntity(pos, state);
            if (be != null) { be.setLevel(this); blockEntities.put(pos, be); be.clearRemoved(); }
        }
        return true;
    }
    public BlockState getBlockState(BlockPos pos) { return states.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }
    /**
     * Always true here, while Minecraft reports whether the chunk is loaded.
     */
    public boolean isLoaded(BlockPos pos) { return true; }
    public boolean removeBlock(BlockPos pos) {
        BlockState old = states.get(pos);
        if (old == null) return false;
        old.getBlock().onRemove(old, this, pos, Blocks.AIR.defaultBlockState(), false);
        states.remove(pos);
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.setRemoved();
        return true;
    }
    /**
     * Empty here, while Minecraft marks the chunk as needing a save.
     */
    public void blockEntityChanged(BlockPos pos) {}
    public List<ItemStack> getDrops() { return drops; }
}
