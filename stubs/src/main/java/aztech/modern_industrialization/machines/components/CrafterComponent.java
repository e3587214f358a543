// Stand-in for Modern Industrialization: a machine's crafter running one recipe at a time.
package aztech.modern_industrialization.machines.components;
import aztech.modern_industrialization.inventory.*;
import aztech.modern_industrialization.machines.recipe.*;
import aztech.modern_industrialization.util.*;
import java.util.*;
import net.minecraft.resources.*;
import net.minecraft.world.item.crafting.*;
import net.swedz.tesseract.neoforge.compat.mi.api.*;
/**
 * Holds only the recipe energy, a check that every input slot is player-locked, and recipe locking
 * by id. No recipes are run, unlike in Modern Industrialization. The default consumeEu grants the
 * whole max, and getMaxRecipeEu has no limit.
 */
public class CrafterComponent extends AbstractCrafter implements ActiveRecipeHolder<RecipeHolder<MachineRecipe>> {
    protected long recipeEnergy;
    public CrafterComponent(Inventory inventory, Behavior behavior) { super(inventory, behavior); }
    public interface Inventory {
        List<ConfigurableItemStack> getItemInputs();
        List<ConfigurableItemStack> getItemOutputs();
        List<ConfigurableFluidStack> getFluidInputs();
        List<ConfigurableFluidStack> getFluidOutputs();
    }
    public interface Behavior {
        List<RecipeHolder<MachineRecipe>> recipes();
        default long consumeEu(long max, Simulation simulation) { return max; }
        default long getMaxRecipeEu() { return Long.MAX_VALUE; }
    }
    protected long energy() { return recipeEnergy; }
    protected void energy(long recipeEnergy) { this.recipeEnergy = recipeEnergy; }
    protected long getRecipeMaxEu(long eu, long maxEu, int eusCount) { return Math.min(eu, maxEu); }
    public boolean areAllSlotsLocked() {
        List<AbstractConfigurableStack<?, ?>> stacks = new ArrayList<>(inventory.getItemInputs());
        stacks.addAll(inventory.getFluidInputs());
        for (AbstractConfigurableStack<?, ?> stack : stacks) if (!stack.canPlayerLock() || !stack.isPlayerLocked()) return false;
        return true;
    }
    public void lockRecipe(ResourceLocation recipeId, net.minecraft.world.entity.player.Inventory playerInventory) { lockRecipeInputs(recipeId); }
}
