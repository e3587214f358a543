// Stand-in for Minecraft: TooltipFlag.
package net.minecraft.world.item;

public enum TooltipFlag {
    NORMAL
}
