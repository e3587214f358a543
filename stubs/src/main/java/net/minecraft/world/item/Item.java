// Stand-in for Minecraft: Item.
package net.minecraft.world.item;

import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
    private final int maxStackSize;
    public Item(Properties properties) { maxStackSize = properties.maxStackSize; }
    public Item asItem() { return this; }
    public int getDefaultMaxStackSize() { return maxStackSize; }
    public String getDescriptionId() { ResourceLocation id = BuiltInRegistries.ITEM.getKey(this); return id == null ? "item.unregistered" : id.toLanguageKey("item"); }
    public Component getName(ItemStack stack) { return Component.translatable(getDescriptionId()); }
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {}
    public String toString() { return String.valueOf(BuiltInRegistries.ITEM.getKey(this)); }
    public static class Properties {
        private int maxStackSize = 64;
        public Properties stacksTo(int max) { maxStackSize = max; return this; }
    }
    /**
     * Declares no methods here, unlike Minecraft's context, which gives registries, tick rate and
     * map data.
     */
    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {};
    }
}
