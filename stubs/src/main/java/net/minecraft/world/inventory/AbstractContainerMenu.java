// Stand-in for Minecraft: AbstractContainerMenu.
package net.minecraft.world.inventory;

import java.util.*;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.ItemStackedOnOtherEvent;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    public final int containerId;
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.EMPTY;
    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) { this.menuType = menuType; this.containerId = containerId; }
    public MenuType<?> getType() { return menuType; }
    protected Slot addSlot(Slot slot) { slot.index = slots.size(); slots.add(slot); return slot; }
    public Slot getSlot(int index) { return slots.get(index); }
    public abstract boolean stillValid(Player player);
    public abstract ItemStack quickMoveStack(Player player, int index);
    public ItemStack getCarried() { return carried; }
    public void setCarried(ItemStack stack) { carried = stack.isEmpty() ? ItemStack.EMPTY : stack; }
    /**
     * CLONE and THROW clicks do nothing here, unlike Minecraft.
     */
    public void clicked(int slotId, int button, ClickType type, Player player) {
        // Out-of-range ids return here, so a click outside the window does not drop the carried
        // stack as it does in Minecraft.
        if (slotId < 0 || slotId >= slots.size()) return;
        Slot slot = slots.get(slotId);
        if (type == ClickType.QUICK_MOVE) {
            for (ItemStack s = quickMoveStack(player, slotId); !s.isEmpty() && ItemStack.isSameItem(slot.getItem(), s); s = quickMoveStack(player, slotId)) ;
        } else if (type == ClickType.PICKUP) {
            ItemStack in = slot.getItem();
            ClickAction action = button == 0 ? ClickAction.PRIMARY : ClickAction.SECONDARY;
            if (NeoForge.EVENT_BUS.post(new ItemStackedOnOtherEvent(carried, in, slot, action, player, new SlotAccess() {})).isCanceled()) return;
            if (carried.isEmpty()) {
                if (!in.isEmpty() && slot.mayPickup(player)) setCarried(slot.remove(button == 0 ? in.getCount() : (in.getCount() + 1) / 2));
            } else if (slot.mayPlace(carried)) {
                int n = button == 0 ? carried.getCount() : 1;
                if (in.isEmpty()) slot.set(carried.split(Math.min(n, slot.getMaxStackSize(carried))));
                else if (ItemStack.isSameItemSameComponents(in, carried)) {
                    n = Math.min(n, slot.getMaxStackSize(carried) - in.getCount());
                    if (n > 0) { in.grow(n); carried.shrink(n); slot.setChanged(); }
                } else if (carried.getCount() <= slot.getMaxStackSize(carried) && slot.mayPickup(player)) { slot.set(carried); carried = in; }
                setCarried(carried);
            }
        }
    }
    /**
     * Empty here, while Minecraft returns the carried stack to the player.
     */
    public void removed(Player player) {}
}
