// Stand-in for Applied Energistics 2: the base of its menus, bound to a host (null on the client).
package appeng.menu;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import org.jetbrains.annotations.Nullable;

public abstract class AEBaseMenu extends AbstractContainerMenu {
    private final Inventory playerInventory;
    private final @Nullable Object target;

    protected AEBaseMenu(MenuType<?> type, int id, Inventory playerInventory, @Nullable Object target) {
        super(type, id);
        this.playerInventory = playerInventory;
        this.target = target;
    }

    public Player getPlayer() { return playerInventory.player; }

    public @Nullable Object getTarget() { return target; }

    @Override
    public boolean stillValid(Player player) { return !(target instanceof BlockEntity be) || !be.isRemoved(); }

    @Override
    public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }
}
