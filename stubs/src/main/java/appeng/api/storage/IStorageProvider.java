// Stand-in for Applied Energistics 2: a node service that mounts storages into the grid.
package appeng.api.storage;

import appeng.api.networking.IManagedGridNode;
import appeng.me.Grid;

public interface IStorageProvider {
    void mountInventories(IStorageMounts storageMounts);

    static void requestUpdate(IManagedGridNode node) { Grid.remount(node); }
}
