// Stand-in for Minecraft: SimpleContainer.
package net.minecraft.world;

import java.util.*;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final List<ItemStack> items;
    public SimpleContainer(int size) { items = new ArrayList<>(Collections.nCopies(size, ItemStack.EMPTY)); }
    public int getContainerSize() { return items.size(); }
    public ItemStack getItem(int slot) { return items.get(slot); }
    public void setItem(int slot, ItemStack stack) { items.set(slot, stack); setChanged(); }
    public ItemStack removeItem(int slot, int amount) { ItemStack s = items.get(slot).split(amount); setChanged(); return s; }
    /**
     * Empty here, unlike Minecraft, where it notifies the container's listeners.
     */
    public void setChanged() {}
}
