// Stand-in for Minecraft: BuiltInRegistries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.*;

public final class BuiltInRegistries {
    /**
     * Registration never closes here, whereas Minecraft freezes these registries once loading
     * ends.
     */
    public static final Registry<Item> ITEM = new Registry<>(() -> Items.AIR);
    public static final Registry<Block> BLOCK = new Registry<>(() -> Blocks.AIR);
    public static final Registry<Fluid> FLUID = new Registry<>(() -> Fluids.EMPTY);
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = new Registry<>(() -> null);
    public static final Registry<MenuType<?>> MENU = new Registry<>(() -> null);
}
