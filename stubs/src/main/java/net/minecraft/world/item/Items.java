// Stand-in for Minecraft: Items.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluids;

public final class Items {
    /**
     * Air, cobblestone and stone are plain items here; in Minecraft air is an AirItem and the
     * others are block items.
     */
    public static final Item AIR = reg("air", 64);
    public static final Item COBBLESTONE = reg("cobblestone", 64);
    public static final Item STONE = reg("stone", 64);
    public static final Item IRON_INGOT = reg("iron_ingot", 64);
    public static final Item DIAMOND = reg("diamond", 64);
    public static final Item ENDER_PEARL = reg("ender_pearl", 16);
    public static final Item BUCKET = reg("bucket", new BucketItem(Fluids.EMPTY, new Item.Properties().stacksTo(16)));
    public static final Item WATER_BUCKET = reg("water_bucket", new BucketItem(Fluids.WATER, new Item.Properties().stacksTo(1)));
    public static final Item LAVA_BUCKET = reg("lava_bucket", new BucketItem(Fluids.LAVA, new Item.Properties().stacksTo(1)));
    private static Item reg(String name, int max) { return reg(name, new Item(new Item.Properties().stacksTo(max))); }
    private static Item reg(String name, Item item) { return BuiltInRegistries.ITEM.register(ResourceLocation.fromNamespaceAndPath("minecraft", name), item); }
}
