// Stand-in for Modern Industrialization: an item resource.
package aztech.modern_industrialization.thirdparty.fabrictransfer.api.item;
import aztech.modern_industrialization.thirdparty.fabrictransfer.api.storage.*;
import net.minecraft.world.item.*;
/**
 * Holds only the item, so of(ItemStack) drops stack components that Modern Industrialization's
 * variants keep.
 */
public interface ItemVariant extends TransferVariant<Item> {
    Item getItem();
    static ItemVariant of(ItemStack stack) { return of(stack.getItem()); }
    static ItemVariant of(Item item) { return new Of(item); }
    default Item getObject() { return getItem(); }
    default boolean isBlank() { return getItem() == Items.AIR; }
    default ItemStack toStack() { return toStack(1); }
    default ItemStack toStack(int count) { return new ItemStack(getItem(), count); }
    default int getMaxStackSize() { return getItem().getDefaultMaxStackSize(); }
    record Of(Item getItem) implements ItemVariant {}
}
