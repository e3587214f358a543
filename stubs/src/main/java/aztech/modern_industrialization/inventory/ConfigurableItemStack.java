// Stand-in for Modern Industrialization: a machine's item stack.
package aztech.modern_industrialization.inventory;
import aztech.modern_industrialization.thirdparty.fabrictransfer.api.item.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
/**
 * Capacity is the lower of the adjusted capacity and the item's default maximum stack size.
 * adjustCapacity steps by 1, or by 16 with shift, clamped between the amount (at most 64) and 64.
 * With 10 items, 8 minus 16 clamps to 10. The slot writes item changes back into the stack.
 */
public class ConfigurableItemStack extends AbstractConfigurableStack<Item, ItemVariant> {
    protected int adjustedCapacity = 64;
    public ConfigurableItemStack() { super(Items.AIR); }
    public static ConfigurableItemStack standardInputSlot() {
        var s = new ConfigurableItemStack();
        s.playerInsert = true;
        return s;
    }
    public static ConfigurableItemStack standardOutputSlot() { return new ConfigurableItemStack(); }
    protected ItemVariant variant(Item item) { return ItemVariant.of(item); }
    protected Registry<Item> registry() { return BuiltInRegistries.ITEM; }
    protected long cap() { return adjustedCapacity; }
    protected void cap(long capacity) { adjustedCapacity = (int) capacity; }
    public int getAdjustedCapacity() { return adjustedCapacity; }
    public long getCapacity() { return adjustedCapacity; }
    public long getRemainingCapacityFor(ItemVariant key) {
        return isResourceBlank() || key.equals(getResource()) ? Math.max(0, getTotalCapacityFor(key.getItem()) - amount) : 0;
    }
    public long getTotalCapacityFor(Item item) { return Math.min(adjustedCapacity, item.getDefaultMaxStackSize()); }
    public void adjustCapacity(boolean isIncrease, boolean isShiftDown) {
        adjustedCapacity = Math.clamp(adjustedCapacity + (isIncrease ? 1 : -1) * (isShiftDown ? 16 : 1), (int) Math.min(amount, 64), 64);
        notifyListeners();
    }
    public static class ConfigurableItemSlot extends Slot implements BackgroundRenderedSlot {
        private final ConfigurableItemStack stack;
        private ItemStack view = ItemStack.EMPTY;
        public ConfigurableItemSlot(ConfigurableItemStack stack, int x, int y) {
            super(null, 0, x, y);
            this.stack = stack;
        }
        public ConfigurableItemStack getConfStack() { return stack; }
        public ItemStack getItem() { return view = stack.isEmpty() ? ItemStack.EMPTY : stack.getResource().toStack((int) Math.min(stack.amount, Integer.MAX_VALUE)); }
        public void set(ItemStack s) {
            if (s.isEmpty()) stack.setAmount(0);
            else {
                stack.setKey(ItemVariant.of(s));
                stack.setAmount(s.getCount());
            }
        }
        public void setChanged() { set(view); }
        public ItemStack remove(int n) {
            ItemStack r = getItem().split(n);
            setChanged();
            return r;
        }
        public boolean mayPlace(ItemStack s) { return stack.canPlayerInsert() && stack.canAccept(s.getItem()); }
        public boolean mayPickup(Player player) { return stack.canPlayerExtract(); }
        public int getMaxStackSize() { return (int) Math.min(stack.getCapacity(), Integer.MAX_VALUE); }
        public int getMaxStackSize(ItemStack s) { return (int) stack.getTotalCapacityFor(s.getItem()); }
    }
}
