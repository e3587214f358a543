// Stand-in for Applied Energistics 2: a grid node managed by its owner.
package appeng.api.networking;

import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

/**
 * Each setter returns the node type, so setup calls can chain.
 */
public interface IManagedGridNode {
    IManagedGridNode setFlags(GridFlags... flags);

    IManagedGridNode setIdlePowerUsage(double usage);

    IManagedGridNode setVisualRepresentation(ItemLike item);

    IManagedGridNode setInWorldNode(boolean inWorld);

    IManagedGridNode setTagName(String name);

    <T> IManagedGridNode addService(Class<T> serviceClass, T service);

    @Nullable IGridNode getNode();

    boolean isActive();

    @Nullable IGrid getGrid();

    boolean isReady();

    void create(Level level, @Nullable BlockPos pos);

    void destroy();

    IManagedGridNode setExposedOnSides(Set<Direction> sides);

    IManagedGridNode setOwningPlayer(Player player);

    void saveToNBT(CompoundTag tag);

    void loadFromNBT(CompoundTag tag);
}
