// Stand-in for Applied Energistics 2: the kind of a key (items or fluids).
package appeng.api.stacks;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

/**
 * Only items and fluids exist in this stub, unlike AE2, where addons can register more key types.
 */
public final class AEKeyType {
    private static final AEKeyType ITEMS = new AEKeyType("i", 8), FLUIDS = new AEKeyType("f", 8000);
    final String id;
    private final int amountPerByte;

    private AEKeyType(String id, int amountPerByte) { this.id = id; this.amountPerByte = amountPerByte; }

    public static AEKeyType items() { return ITEMS; }

    public static AEKeyType fluids() { return FLUIDS; }

    public int getAmountPerByte() { return amountPerByte; }

    /**
     * Any id other than the fluid type's gives items.
     */
    static AEKeyType byId(String id) { return FLUIDS.id.equals(id) ? FLUIDS : ITEMS; }

    AEKey read(ResourceLocation id, CompoundTag data) {
        if (this == FLUIDS) {
            Fluid f = BuiltInRegistries.FLUID.get(id);
            return f == null || f == Fluids.EMPTY ? null : AEFluidKey.of(f);
        }
        Item i = BuiltInRegistries.ITEM.get(id);
        return i == null || i == Items.AIR ? null : new AEItemKey(i, data.copy());
    }
}
