// Stand-in for Tesseract: a crafter exposing its running recipe.
package net.swedz.tesseract.neoforge.compat.mi.api;
public interface ActiveRecipeHolder<R> {
    R getActiveRecipe();
    long getRecipeEuCost(R recipe);
}
