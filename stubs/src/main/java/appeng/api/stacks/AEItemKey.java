// Stand-in for Applied Energistics 2: the key of an item with its custom data.
package appeng.api.stacks;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import org.jetbrains.annotations.Nullable;

public final class AEItemKey extends AEKey {
    private final Item item;
    /**
     * Holds only custom data; AE2's item keys carry the stack's whole component patch, so other
     * component differences are ignored here.
     */
    final CompoundTag data;

    AEItemKey(Item item, CompoundTag data) { this.item = item; this.data = data; }

    public static AEItemKey of(ItemLike item) { return new AEItemKey(item.asItem(), new CompoundTag()); }

    public static @Nullable AEItemKey of(ItemStack stack) { return stack.isEmpty() ? null : new AEItemKey(stack.getItem(), stack.getCustomData().copy()); }

    public Item getItem() { return item; }

    public ItemStack toStack() { return toStack(1); }

    public ItemStack toStack(int count) {
        ItemStack s = new ItemStack(item, count);
        for (String k : data.getAllKeys()) s.getCustomData().put(k, data.get(k).copy());
        return s;
    }

    @Override
    public AEKeyType getType() { return AEKeyType.items(); }

    @Override
    public Component getDisplayName() { return toStack().getHoverName(); }

    @Override
    ResourceLocation getId() { return BuiltInRegistries.ITEM.getKey(item); }

    @Override
    public boolean equals(Object o) { return o instanceof AEItemKey k && k.item == item && k.data.equals(data); }

    @Override
    public int hashCode() { return item.hashCode(); }
}
