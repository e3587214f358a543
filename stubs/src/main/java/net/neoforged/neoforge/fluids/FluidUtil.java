// Stand-in for NeoForge: FluidUtil.
package net.neoforged.neoforge.fluids;

import java.util.Optional;
import net.minecraft.world.item.*;
import net.minecraft.world.level.material.Fluids;

public final class FluidUtil {
    public static Optional<FluidStack> getFluidContained(ItemStack stack) {
        // Only bucket items count here, whereas NeoForge asks the item's fluid handler.
        return stack.getItem() instanceof BucketItem b && b.content != Fluids.EMPTY ? Optional.of(new FluidStack(b.content, 1000)) : Optional.empty();
    }
}
