// Stand-in for Minecraft: Player.
package net.minecraft.world.entity.player;

import java.util.*;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final List<Component> messages = new ArrayList<>();
    private int containerCounter;
    /**
     * No slots here, unlike Minecraft's inventory menu.
     */
    public final AbstractContainerMenu inventoryMenu = new AbstractContainerMenu(null, 0) {
        public boolean stillValid(Player player) { return true; }
        public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }
    };
    public AbstractContainerMenu containerMenu = inventoryMenu;
    public Player(Level level) { super(level); }
    public Inventory getInventory() { return inventory; }
    /**
     * Only stored here for getMessages, which Minecraft's Player lacks.
     */
    public void displayClientMessage(Component message, boolean actionBar) { messages.add(message); }
    public List<Component> getMessages() { return messages; }
    public int nextContainerCounter() { return containerCounter = containerCounter % 100 + 1; }
    public void closeContainer() { doCloseContainer(); }
    public void doCloseContainer() { containerMenu.removed(this); containerMenu = inventoryMenu; }
}
