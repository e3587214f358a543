// Stand-in for Modern Industrialization: read access to a machine's crafter.
package aztech.modern_industrialization.api.machine.component;
public interface CrafterAccess {
    boolean hasActiveRecipe();
    long getCurrentRecipeEu();
    int getMaxEfficiencyTicks();
}
