// Stand-in for Applied Energistics 2: a resource key (what is stored, without amount).
package appeng.api.stacks;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public abstract class AEKey {
    public abstract AEKeyType getType();

    public abstract Component getDisplayName();

    abstract ResourceLocation getId();

    public String formatAmount(long amount, AmountFormat format) { return Long.toString(amount); }

    @Override
    public String toString() { return getId().toString(); }
}
