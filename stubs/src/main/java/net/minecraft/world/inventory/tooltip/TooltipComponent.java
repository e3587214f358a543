// Stand-in for Minecraft: TooltipComponent.
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {
}
