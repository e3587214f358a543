// Stand-in for Modern Industrialization: fluid amounts as text in mB.
package aztech.modern_industrialization.util;
import net.minecraft.network.chat.*;
public final class FluidHelper {
    public static Component getFluidAmount(long amount) {
        var a = TextHelper.getAmount(amount);
        return Component.literal(a.digit() + " " + a.unit() + "mB");
    }
    public static Component getFluidAmount(long amount, long max) {
        var a = TextHelper.getMaxedAmount(amount, max);
        return Component.literal(a.digit() + " / " + a.maxDigit() + " " + a.unit() + "mB");
    }
}
