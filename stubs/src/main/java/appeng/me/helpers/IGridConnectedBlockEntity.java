// Stand-in for Applied Energistics 2: a block entity with a main grid node.
package appeng.me.helpers;

import appeng.api.networking.IInWorldGridNodeHost;
import appeng.api.networking.IManagedGridNode;

public interface IGridConnectedBlockEntity extends IInWorldGridNodeHost {
    IManagedGridNode getMainNode();

    void saveChanges();
}
