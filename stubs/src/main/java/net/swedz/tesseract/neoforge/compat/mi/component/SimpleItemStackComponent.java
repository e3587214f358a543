// Stand-in for Tesseract: a component holding one item stack.
package net.swedz.tesseract.neoforge.compat.mi.component;
import aztech.modern_industrialization.machines.*;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.world.item.*;
public class SimpleItemStackComponent implements MachineComponent {
    private final String stackTagKey;
    protected ItemStack stack = ItemStack.EMPTY;
    public SimpleItemStackComponent(String stackTagKey) { this.stackTagKey = stackTagKey; }
    public ItemStack getStack() { return stack; }
    public ItemStack getDrop() { return stack; }
    public void setStack(ItemStack stack) { this.stack = stack; }
    public void setStackServer(MachineBlockEntity machine, ItemStack stack) {
        setStack(stack);
        machine.setChanged();
    }
    public void addDrops(List<ItemStack> drops) {
        if (!getDrop().isEmpty()) drops.add(getDrop());
    }
    public void writeNbt(CompoundTag tag, HolderLookup.Provider registries) {
        if (!stack.isEmpty()) tag.put(stackTagKey, stack.save(registries));
    }
    public void readNbt(CompoundTag tag, HolderLookup.Provider registries, boolean isUpgradingMachine) {
        stack = ItemStack.parseOptional(registries, tag.getCompound(stackTagKey));
    }
}
