// Stand-in for Modern Industrialization: a fluid resource.
package aztech.modern_industrialization.thirdparty.fabrictransfer.api.fluid;
import aztech.modern_industrialization.thirdparty.fabrictransfer.api.storage.*;
import net.minecraft.world.level.material.*;
import net.neoforged.neoforge.fluids.*;
/**
 * Holds only the fluid, so of(FluidStack) drops stack components that Modern Industrialization's
 * variants keep.
 */
public interface FluidVariant extends TransferVariant<Fluid> {
    Fluid getFluid();
    static FluidVariant of(FluidStack stack) { return of(stack.getFluid()); }
    static FluidVariant of(Fluid fluid) { return new Of(fluid); }
    default Fluid getObject() { return getFluid(); }
    default boolean isBlank() { return getFluid() == Fluids.EMPTY; }
    default FluidStack toStack(int amount) { return new FluidStack(getFluid(), amount); }
    record Of(Fluid getFluid) implements FluidVariant {}
}
