// Stand-in for Tesseract: a crafter running recipe batches.
package net.swedz.tesseract.neoforge.compat.mi.component.craft.multiplied;
import aztech.modern_industrialization.machines.components.*;
import net.minecraft.resources.*;
import net.minecraft.world.entity.player.*;
import net.swedz.tesseract.neoforge.compat.mi.component.craft.*;
import net.swedz.tesseract.neoforge.compat.mi.helper.*;
public class MultipliedCrafterComponent extends AbstractModularCrafterComponent {
    private final int maxMultiplier;
    public MultipliedCrafterComponent(CrafterComponent.Inventory inventory, CrafterComponentHelper.CommonBehavior behavior, int maxMultiplier) {
        super(inventory, behavior);
        this.maxMultiplier = maxMultiplier;
    }
    public int getMaxMultiplier() { return maxMultiplier; }
    protected int maxBatch() { return maxMultiplier; }
    public void lockRecipe(ResourceLocation recipeId, Inventory playerInventory) { lockRecipeInputs(recipeId); }
}
