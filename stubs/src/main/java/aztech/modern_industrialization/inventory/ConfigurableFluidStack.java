// Stand-in for Modern Industrialization: a machine's fluid stack.
package aztech.modern_industrialization.inventory;
import aztech.modern_industrialization.thirdparty.fabrictransfer.api.fluid.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.material.*;
/**
 * Fluid stack whose capacity is the same for every fluid; only standardInputSlot lets players
 * insert. Its slot holds no item and refuses both placing and pickup.
 */
public class ConfigurableFluidStack extends AbstractConfigurableStack<Fluid, FluidVariant> {
    protected long capacity;
    public ConfigurableFluidStack(long capacity) {
        super(Fluids.EMPTY);
        this.capacity = capacity;
    }
    public static ConfigurableFluidStack standardInputSlot(long capacity) {
        var s = new ConfigurableFluidStack(capacity);
        s.playerInsert = true;
        return s;
    }
    public static ConfigurableFluidStack standardOutputSlot(long capacity) { return new ConfigurableFluidStack(capacity); }
    protected FluidVariant variant(Fluid fluid) { return FluidVariant.of(fluid); }
    protected Registry<Fluid> registry() { return BuiltInRegistries.FLUID; }
    protected long cap() { return capacity; }
    protected void cap(long c) { capacity = c; }
    public long getCapacity() { return capacity; }
    public void setCapacity(long capacity) {
        this.capacity = capacity;
        notifyListeners();
    }
    public long getRemainingSpace() { return Math.max(0, capacity - amount); }
    public long getTotalCapacityFor(Fluid fluid) { return capacity; }
    public static class ConfigurableFluidSlot extends Slot implements BackgroundRenderedSlot {
        private final ConfigurableFluidStack stack;
        public ConfigurableFluidSlot(ConfigurableFluidStack stack, int x, int y) {
            super(null, 0, x, y);
            this.stack = stack;
        }
        public ConfigurableFluidStack getConfStack() { return stack; }
        public ItemStack getItem() { return ItemStack.EMPTY; }
        public void set(ItemStack s) {}
        public void setChanged() {}
        public boolean mayPlace(ItemStack s) { return false; }
        public boolean mayPickup(Player player) { return false; }
    }
}
