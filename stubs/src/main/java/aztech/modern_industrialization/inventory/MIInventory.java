// Stand-in for Modern Industrialization: a machine's item and fluid stacks.
package aztech.modern_industrialization.inventory;
import aztech.modern_industrialization.machines.*;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
/**
 * Saves the item and fluid stacks as two NBT lists and loads them back by index. Loading touches
 * only as many stacks as both the list and the inventory have.
 */
public class MIInventory implements MachineComponent {
    public final SlotPositions itemPositions, fluidPositions;
    private final List<ConfigurableItemStack> itemStacks;
    private final List<ConfigurableFluidStack> fluidStacks;
    public MIInventory(List<ConfigurableItemStack> itemStacks, List<ConfigurableFluidStack> fluidStacks, SlotPositions itemPositions, SlotPositions fluidPositions) {
        this.itemStacks = itemStacks;
        this.fluidStacks = fluidStacks;
        this.itemPositions = itemPositions;
        this.fluidPositions = fluidPositions;
    }
    public List<ConfigurableItemStack> getItemStacks() { return itemStacks; }
    public List<ConfigurableFluidStack> getFluidStacks() { return fluidStacks; }
    public void writeNbt(CompoundTag tag, HolderLookup.Provider registries) {
        tag.put("items", save(itemStacks));
        tag.put("fluids", save(fluidStacks));
    }
    public void readNbt(CompoundTag tag, HolderLookup.Provider registries, boolean isUpgradingMachine) {
        load(itemStacks, tag.getList("items", Tag.TAG_COMPOUND));
        load(fluidStacks, tag.getList("fluids", Tag.TAG_COMPOUND));
    }
    private static ListTag save(List<? extends AbstractConfigurableStack<?, ?>> stacks) {
        ListTag l = new ListTag();
        stacks.forEach(s -> l.add(s.toNbt()));
        return l;
    }
    private static void load(List<? extends AbstractConfigurableStack<?, ?>> stacks, ListTag l) {
        for (int i = 0; i < Math.min(l.size(), stacks.size()); i++) stacks.get(i).fromNbt(l.getCompound(i));
    }
}
