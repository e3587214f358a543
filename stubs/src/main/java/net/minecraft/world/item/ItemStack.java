// Stand-in for Minecraft: ItemStack.
package net.minecraft.world.item;

import java.util.*;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0, new CompoundTag());
    private final Item item;
    private int count;
    private final CompoundTag customData;
    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(ItemLike item, int count) { this(item == null ? null : item.asItem(), count, new CompoundTag()); }
    private ItemStack(Item item, int count, CompoundTag customData) { this.item = item; this.count = count; this.customData = customData; }
    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public boolean isEmpty() { return item == null || item == Items.AIR || count <= 0; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { this.count = count; }
    public void grow(int n) { count += n; }
    public void shrink(int n) { count -= n; }
    public ItemStack split(int n) { ItemStack s = copyWithCount(Math.min(n, getCount())); shrink(s.getCount()); return s; }
    public boolean is(Item i) { return getItem() == i; }
    public boolean is(TagKey<Item> tag) { return ItemTags.contains(tag, getItem()); }
    public CompoundTag getCustomData() { return this == EMPTY ? new CompoundTag() : customData; }
    public ItemStack copy() { return copyWithCount(count); }
    public ItemStack copyWithCount(int n) { return isEmpty() ? EMPTY : new ItemStack(item, n, customData.copy()); }
    /**
     * Always the item's default here, since this stub has no stack-size component.
     */
    public int getMaxStackSize() { return getItem().getDefaultMaxStackSize(); }
    public Component getHoverName() { return getItem().getName(this); }
    /**
     * Only the name plus the item's own hover text here, while Minecraft also adds lines such as
     * enchantments and advanced info.
     */
    public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
        List<Component> l = new ArrayList<>(List.of(getHoverName()));
        getItem().appendHoverText(this, context, l, flag);
        return l;
    }
    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.getItem() == b.getItem(); }
    /**
     * Compares only custom data here, where Minecraft compares all components.
     */
    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) { return isSameItem(a, b) && a.getCustomData().equals(b.getCustomData()); }
    /**
     * Unlike Minecraft, which refuses to encode an empty stack, this writes air with count 0.
     */
    public CompoundTag save(HolderLookup.Provider registries) {
        CompoundTag t = new CompoundTag();
        t.putString("id", BuiltInRegistries.ITEM.getKey(getItem()).toString());
        t.putInt("count", getCount());
        if (!getCustomData().isEmpty()) { CompoundTag c = new CompoundTag(); c.put("minecraft:custom_data", customData.copy()); t.put("components", c); }
        return t;
    }
    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        Item i = tag.contains("id") ? BuiltInRegistries.ITEM.get(ResourceLocation.parse(tag.getString("id"))) : null;
        if (i == null) return EMPTY;
        return new ItemStack(i, tag.contains("count") ? tag.getInt("count") : 1, tag.getCompound("components").getCompound("minecraft:custom_data").copy());
    }
    public String toString() { return getCount() + " " + getItem(); }
}
