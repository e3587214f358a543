// Stand-in for Modern Industrialization: a machine recipe.
package aztech.modern_industrialization.machines.recipe;
import java.util.*;
import java.util.function.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.material.*;
import net.neoforged.neoforge.fluids.*;
/**
 * Inputs match a single item or fluid and ignore amount and probability. Outputs carry no chance.
 * Modern Industrialization uses ingredient-based inputs.
 */
public class MachineRecipe {
    public final int eu, duration;
    public final List<ItemInput> itemInputs;
    public final List<FluidInput> fluidInputs;
    public final List<ItemOutput> itemOutputs;
    public final List<FluidOutput> fluidOutputs;
    public MachineRecipe(int eu, int duration, List<ItemInput> itemInputs, List<FluidInput> fluidInputs, List<ItemOutput> itemOutputs, List<FluidOutput> fluidOutputs) {
        this.eu = eu;
        this.duration = duration;
        this.itemInputs = itemInputs;
        this.fluidInputs = fluidInputs;
        this.itemOutputs = itemOutputs;
        this.fluidOutputs = fluidOutputs;
    }
    public record ItemInput(Item item, int amount, float probability) {
        public boolean matches(ItemStack stack) { return stack.is(item); }
    }
    public record FluidInput(Fluid type, long amount, float probability) {
        public Predicate<FluidStack> fluid() { return s -> s.is(type); }
    }
    public record ItemOutput(Item item, int amount) {}
    public record FluidOutput(Fluid fluid, long amount) {}
}
