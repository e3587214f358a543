// Stand-in for Modern Industrialization: the slots of a machine's menus.
package aztech.modern_industrialization.machines.gui;
import aztech.modern_industrialization.inventory.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
public abstract class MachineMenuCommon extends AbstractContainerMenu implements GuiComponent.MenuFacade {
    public final MIInventory inventory;
    public final MachineGuiParameters guiParams;
    protected MachineMenuCommon(int containerId, Inventory playerInventory, MIInventory inventory, MachineGuiParameters guiParams) {
        super(null, containerId);
        this.inventory = inventory;
        this.guiParams = guiParams;
        var items = inventory.getItemStacks();
        for (int i = 0; i < items.size(); i++) addSlot(new ConfigurableItemStack.ConfigurableItemSlot(items.get(i), inventory.itemPositions.getX(i), inventory.itemPositions.getY(i)));
        var fluids = inventory.getFluidStacks();
        for (int i = 0; i < fluids.size(); i++) addSlot(new ConfigurableFluidStack.ConfigurableFluidSlot(fluids.get(i), inventory.fluidPositions.getX(i), inventory.fluidPositions.getY(i)));
        for (int i = 0; i < 36; i++) addSlot(new Slot(playerInventory, i, 8 + i % 9 * 18, guiParams.playerInventoryY + (i < 9 ? 58 : (i / 9 - 1) * 18)));
    }
    public MIInventory getMachineInventory() { return inventory; }
    public void addSlotToMenu(Slot slot) { addSlot(slot); }
    /**
     * Shift-clicking moves nothing here, because an empty result ends the move. Modern
     * Industrialization's menu moves stacks between machine and player slots.
     */
    public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }
}
