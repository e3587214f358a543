// Stand-in for Modern Industrialization: the recipe engine of its crafters.
package aztech.modern_industrialization.machines.components;
import aztech.modern_industrialization.api.machine.component.*;
import aztech.modern_industrialization.inventory.*;
import aztech.modern_industrialization.machines.recipe.*;
import aztech.modern_industrialization.thirdparty.fabrictransfer.api.fluid.*;
import aztech.modern_industrialization.thirdparty.fabrictransfer.api.item.*;
import aztech.modern_industrialization.thirdparty.fabrictransfer.api.storage.*;
import aztech.modern_industrialization.util.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.*;
import net.minecraft.resources.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.level.material.*;
import net.neoforged.neoforge.fluids.*;
public abstract class AbstractCrafter implements CrafterAccess {
    protected final CrafterComponent.Inventory inventory;
    protected final CrafterComponent.Behavior behavior;
    protected RecipeHolder<MachineRecipe> activeRecipe;
    protected long usedEnergy, currentEu;
    protected int batch = 1;
    protected AbstractCrafter(CrafterComponent.Inventory inventory, CrafterComponent.Behavior behavior) {
        this.inventory = inventory;
        this.behavior = behavior;
    }
    protected abstract long getRecipeMaxEu(long eu, long maxEu, int eusCount);
    public abstract boolean areAllSlotsLocked();
    protected abstract long energy();
    protected abstract void energy(long recipeEnergy);
    protected int maxBatch() { return 1; }
    public RecipeHolder<MachineRecipe> getActiveRecipe() { return activeRecipe; }
    public long getRecipeEuCost(RecipeHolder<MachineRecipe> recipe) { return (long) recipe.value().eu * batch; }
    public boolean hasActiveRecipe() { return activeRecipe != null; }
    public long getCurrentRecipeEu() { return currentEu; }
    public int getMaxEfficiencyTicks() { return 1; }
    public void tick() {
        if (activeRecipe == null) {
            boolean allLocked = areAllSlotsLocked();
            for (var r : behavior.recipes()) {
                MachineRecipe m = r.value();
                if (m.eu > behavior.getMaxRecipeEu() || allLocked && !m.itemInputs.stream().allMatch(i -> inventory.getItemInputs().stream().anyMatch(s -> s.getLockedInstance() == i.item()))) continue;
                for (int n = maxBatch(); n > 0 && activeRecipe == null; n--) if (start(m, n)) {
                    activeRecipe = r;
                    batch = n;
                    energy((long) m.eu * m.duration * n);
                    usedEnergy = 0;
                }
                if (activeRecipe != null) break;
            }
            if (activeRecipe == null) return;
        }
        currentEu = behavior.consumeEu(getRecipeMaxEu(getRecipeEuCost(activeRecipe), energy() - usedEnergy, 1), Simulation.ACT);
        usedEnergy += currentEu;
        if (usedEnergy < energy()) return;
        finish(activeRecipe.value(), batch);
        activeRecipe = null;
    }
    protected boolean start(MachineRecipe r, int n) {
        if (!takeInputs(r, inventory, n, true) || !putOutputs(r, n, true, false)) return false;
        takeInputs(r, inventory, n, false);
        return putOutputs(r, n, true, true);
    }
    protected void finish(MachineRecipe r, int n) { putOutputs(r, n, false, true); }
    private boolean putOutputs(MachineRecipe r, int n, boolean simulate, boolean toggleLock) {
        for (var o : r.itemOutputs) if (!put(inventory.getItemOutputs(), ItemVariant.of(o.item()), (long) o.amount() * n, simulate, toggleLock)) return false;
        return putFluidOutputs(r, inventory, n, simulate, toggleLock);
    }
    public static boolean takeInputs(MachineRecipe r, CrafterComponent.Inventory inventory, int n, boolean simulate) {
        for (var i : r.itemInputs) if (!take(inventory.getItemInputs(), o -> i.matches(new ItemStack((Item) o)), (long) i.amount() * n, i.probability(), simulate)) return false;
        for (var i : r.fluidInputs) if (!take(inventory.getFluidInputs(), o -> i.fluid().test(new FluidStack((Fluid) o, 1)), i.amount() * n, i.probability(), simulate)) return false;
        return true;
    }
    private static boolean take(List<? extends AbstractConfigurableStack<?, ?>> stacks, Predicate<Object> matches, long needed, float probability, boolean simulate) {
        boolean consume = !simulate && ThreadLocalRandom.current().nextFloat() < probability;
        for (AbstractConfigurableStack<?, ?> s : stacks) {
            if (needed <= 0 || s.isEmpty() || !matches.test(s.getResource().getObject())) continue;
            long t = Math.min(needed, s.getAmount());
            if (consume) s.decrement(t);
            needed -= t;
        }
        return needed <= 0;
    }
    public static boolean putFluidOutputs(MachineRecipe r, CrafterComponent.Inventory inventory, int n, boolean simulate, boolean toggleLock) {
        for (var o : r.fluidOutputs) if (!put(inventory.getFluidOutputs(), FluidVariant.of(o.fluid()), o.amount() * n, simulate, toggleLock)) return false;
        return true;
    }
    private static <T, K extends TransferVariant<T>, S extends AbstractConfigurableStack<T, K>> boolean put(List<S> stacks, K key, long left, boolean simulate, boolean toggleLock) {
        for (int pass = 0; pass < 2; pass++) for (S s : stacks) {
            long t = Math.min(left, s.getTotalCapacityFor(key.getObject()) - s.getAmount());
            if (t > 0 && fits(s, key, pass)) left -= move(s, key, t, simulate, toggleLock);
        }
        return left <= 0;
    }
    public static <T, K extends TransferVariant<T>> boolean fits(AbstractConfigurableStack<T, K> s, K key, int pass) {
        if (pass == 1) return s.isResourceBlank() && s.getLockedInstance() == null;
        return s.isResourceBlank() ? s.getLockedInstance() == key.getObject() : s.getResource().equals(key);
    }
    public static <T, K extends TransferVariant<T>> long move(AbstractConfigurableStack<T, K> s, K key, long n, boolean simulate, boolean toggleLock) {
        if (simulate) {
            if (toggleLock) s.enableMachineLock(key.getObject());
            return n;
        }
        if (s.isResourceBlank()) s.setKey(key);
        s.increment(n);
        if (toggleLock) s.disableMachineLock();
        return n;
    }
    public void lockRecipeInputs(ResourceLocation recipeId) {
        for (var h : behavior.recipes()) if (h.id().equals(recipeId)) {
            h.value().itemInputs.forEach(i -> AbstractConfigurableStack.playerLockNoOverride(i.item(), i.amount(), inventory.getItemInputs()));
            h.value().fluidInputs.forEach(i -> AbstractConfigurableStack.playerLockNoOverride(i.type(), i.amount(), inventory.getFluidInputs()));
        }
    }
}
