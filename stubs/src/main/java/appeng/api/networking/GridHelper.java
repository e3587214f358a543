// Stand-in for Applied Energistics 2: creates grid nodes and defers work to the first tick.
package appeng.api.networking;

import appeng.me.ManagedGridNode;
import java.util.function.Consumer;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class GridHelper {
    public static <T> IManagedGridNode createManagedNode(T owner, IGridNodeListener<T> listener) { return new ManagedGridNode<>(owner, listener); }

    public static <T extends BlockEntity> void onFirstTick(T be, Consumer<? super T> callback) {
        if (be.getLevel() != null) be.getLevel().addTickTask(() -> { if (!be.isRemoved()) callback.accept(be); });
    }
}
