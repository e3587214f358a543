// Stand-in for Applied Energistics 2: opens storage cells held in item stacks.
package appeng.api.storage;

import appeng.api.storage.cells.IBasicCellItem;
import appeng.api.storage.cells.ISaveProvider;
import appeng.api.storage.cells.StorageCell;
import appeng.me.cells.BasicCellInventory;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;

public final class StorageCells {
    public static boolean isCellHandled(ItemStack stack) { return stack.getItem() instanceof IBasicCellItem; }

    /**
     * Only IBasicCellItem items open here; AE2 also consults its registered cell handlers.
     */
    public static @Nullable StorageCell getCellInventory(ItemStack stack, @Nullable ISaveProvider saver) {
        return stack.getItem() instanceof IBasicCellItem cell ? new BasicCellInventory(stack, cell, saver) : null;
    }
}
