// Stand-in for Applied Energistics 2: a basic storage cell item.
package appeng.items.storage;

import appeng.api.stacks.AEKeyType;
import appeng.api.storage.cells.IBasicCellItem;
import net.minecraft.world.item.Item;

public class BasicStorageCell extends Item implements IBasicCellItem {
    private final AEKeyType keyType;
    private final int bytes, bytesPerType, totalTypes;
    private final double idleDrain;

    /**
     * Takes a byte count directly, with no core or housing item, unlike AE2, whose constructor
     * takes kilobytes and multiplies them by 1024.
     */
    public BasicStorageCell(AEKeyType keyType, int bytes, int bytesPerType, int totalTypes, double idleDrain) {
        super(new Item.Properties().stacksTo(1));
        this.keyType = keyType;
        this.bytes = bytes;
        this.bytesPerType = bytesPerType;
        this.totalTypes = totalTypes;
        this.idleDrain = idleDrain;
    }

    public AEKeyType getKeyType() { return keyType; }

    public int getBytes() { return bytes; }

    public int getBytesPerType() { return bytesPerType; }

    public int getTotalTypes() { return totalTypes; }

    public double getIdleDrain() { return idleDrain; }
}
