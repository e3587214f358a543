// Stand-in for Applied Energistics 2: an item that is a basic storage cell.
package appeng.api.storage.cells;

import appeng.api.stacks.AEKeyType;

public interface IBasicCellItem {
    AEKeyType getKeyType();

    int getBytes();

    int getBytesPerType();

    int getTotalTypes();

    double getIdleDrain();
}
