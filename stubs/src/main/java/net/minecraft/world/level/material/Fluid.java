// Stand-in for Minecraft: Fluid.
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;

public class Fluid {
    public Component getDescription() { return Component.translatable(BuiltInRegistries.FLUID.getKey(this).toLanguageKey("block")); }
    public String toString() { return String.valueOf(BuiltInRegistries.FLUID.getKey(this)); }
}
