// Stand-in for Modern Industrialization: base class of its container screens.
package aztech.modern_industrialization.client.screen;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

/**
 * Only passes its arguments on to the vanilla container screen.
 */
public abstract class MIHandledScreen<T extends AbstractContainerMenu> extends AbstractContainerScreen<T> {
    public MIHandledScreen(T menu, Inventory inventory, Component title) { super(menu, inventory, title); }
}
