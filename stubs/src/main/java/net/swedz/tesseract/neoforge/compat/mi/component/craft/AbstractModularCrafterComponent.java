// Stand-in for Tesseract: a modular crafter.
package net.swedz.tesseract.neoforge.compat.mi.component.craft;
import aztech.modern_industrialization.inventory.*;
import aztech.modern_industrialization.machines.components.*;
import aztech.modern_industrialization.machines.recipe.*;
import java.util.*;
import net.minecraft.world.item.crafting.*;
import net.swedz.tesseract.neoforge.compat.mi.api.*;
import net.swedz.tesseract.neoforge.compat.mi.helper.*;
public class AbstractModularCrafterComponent extends AbstractCrafter implements ActiveRecipeHolder<RecipeHolder<MachineRecipe>> {
    protected long recipeEnergy;
    public AbstractModularCrafterComponent(CrafterComponent.Inventory inventory, CrafterComponentHelper.CommonBehavior behavior) { super(inventory, behavior); }
    protected long energy() { return recipeEnergy; }
    protected void energy(long recipeEnergy) { this.recipeEnergy = recipeEnergy; }
    protected long getRecipeMaxEu(long eu, long maxEu, int eusCount) { return Math.min(eu, maxEu); }
    public boolean areAllSlotsLocked() {
        List<AbstractConfigurableStack<?, ?>> stacks = new ArrayList<>(inventory.getItemInputs());
        stacks.addAll(inventory.getFluidInputs());
        for (AbstractConfigurableStack<?, ?> stack : stacks) if (!stack.canPlayerLock() || !stack.isPlayerLocked()) return false;
        return true;
    }
    protected boolean start(MachineRecipe r, int n) { return CrafterComponentHelper.start(r, (CrafterComponentHelper.CommonBehavior) behavior, inventory, n); }
    protected void finish(MachineRecipe r, int n) { CrafterComponentHelper.finish(r, (CrafterComponentHelper.CommonBehavior) behavior, inventory, n); }
}
