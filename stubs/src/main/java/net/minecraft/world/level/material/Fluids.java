// Stand-in for Minecraft: Fluids.
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Fluids {
    /**
     * These are plain Fluid objects here; Minecraft uses EmptyFluid and its own source fluid
     * subclasses.
     */
    public static final Fluid EMPTY = reg("empty"), WATER = reg("water"), LAVA = reg("lava");
    private static Fluid reg(String name) { return BuiltInRegistries.FLUID.register(ResourceLocation.fromNamespaceAndPath("minecraft", name), new Fluid()); }
}
