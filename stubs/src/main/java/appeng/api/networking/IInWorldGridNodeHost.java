// Stand-in for Applied Energistics 2: a block entity exposing grid nodes on its sides.
package appeng.api.networking;

import net.minecraft.core.Direction;
import org.jetbrains.annotations.Nullable;

public interface IInWorldGridNodeHost {
    @Nullable IGridNode getGridNode(Direction dir);
}
