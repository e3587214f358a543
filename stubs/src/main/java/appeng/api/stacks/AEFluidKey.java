// Stand-in for Applied Energistics 2: the key of a fluid.
package appeng.api.stacks;

import java.math.BigDecimal;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;

public final class AEFluidKey extends AEKey {
    private final Fluid fluid;

    private AEFluidKey(Fluid fluid) { this.fluid = fluid; }

    public static AEFluidKey of(Fluid fluid) { return new AEFluidKey(fluid); }

    /**
     * Keeps only the fluid and drops any FluidStack components; AE2's fluid keys keep them and
     * compare by them.
     */
    public static AEFluidKey of(FluidStack stack) { return new AEFluidKey(stack.getFluid()); }

    public Fluid getFluid() { return fluid; }

    public FluidStack toStack(int amount) { return new FluidStack(fluid, amount); }

    @Override
    public AEKeyType getType() { return AEKeyType.fluids(); }

    @Override
    public Component getDisplayName() { return fluid.getDescription(); }

    @Override
    public String formatAmount(long amount, AmountFormat format) { return BigDecimal.valueOf(amount, 3).stripTrailingZeros().toPlainString() + "B"; }

    @Override
    ResourceLocation getId() { return BuiltInRegistries.FLUID.getKey(fluid); }

    @Override
    public boolean equals(Object o) { return o instanceof AEFluidKey k && k.fluid == fluid; }

    @Override
    public int hashCode() { return fluid.hashCode(); }
}
