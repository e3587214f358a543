// Stand-in for Tesseract: starts and finishes a crafter's recipes.
package net.swedz.tesseract.neoforge.compat.mi.helper;
import aztech.modern_industrialization.inventory.*;
import aztech.modern_industrialization.machines.components.*;
import aztech.modern_industrialization.machines.recipe.*;
import aztech.modern_industrialization.thirdparty.fabrictransfer.api.item.*;
public final class CrafterComponentHelper {
    public interface CommonBehavior extends CrafterComponent.Behavior {}
    public static boolean start(MachineRecipe recipe, CommonBehavior behavior, CrafterComponent.Inventory inventory, int multiplier) {
        if (!AbstractCrafter.takeInputs(recipe, inventory, multiplier, true) || !putItemOutputs(recipe, true, false, behavior, inventory, multiplier)
                || !AbstractCrafter.putFluidOutputs(recipe, inventory, multiplier, true, false)) return false;
        AbstractCrafter.takeInputs(recipe, inventory, multiplier, false);
        putItemOutputs(recipe, true, true, behavior, inventory, multiplier);
        return AbstractCrafter.putFluidOutputs(recipe, inventory, multiplier, true, true);
    }
    public static void finish(MachineRecipe recipe, CommonBehavior behavior, CrafterComponent.Inventory inventory, int multiplier) {
        putItemOutputs(recipe, false, true, behavior, inventory, multiplier);
        AbstractCrafter.putFluidOutputs(recipe, inventory, multiplier, false, true);
    }
    private static boolean putItemOutputs(MachineRecipe recipe, boolean simulate, boolean toggleLock, CommonBehavior behavior, CrafterComponent.Inventory inventory, int multiplier) {
        for (MachineRecipe.ItemOutput output : recipe.itemOutputs) {
            ItemVariant key = ItemVariant.of(output.item());
            long left = (long) output.amount() * multiplier;
            for (int pass = 0; pass < 2; pass++) for (ConfigurableItemStack stack : inventory.getItemOutputs()) {
                if (left <= 0 || !AbstractCrafter.fits(stack, key, pass)) continue;
                long n = Math.min(left, Math.min(key.getMaxStackSize() - stack.getAmount(), stack.getRemainingCapacityFor(key)));
                if (n > 0) left -= AbstractCrafter.move(stack, key, n, simulate, toggleLock);
            }
            if (left > 0) return false;
        }
        return true;
    }
}
