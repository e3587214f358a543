// Stand-in for Applied Energistics 2: an opened storage cell.
package appeng.api.storage.cells;

import appeng.api.storage.MEStorage;

public interface StorageCell extends MEStorage {
    double getIdleDrain();

    void persist();
}
