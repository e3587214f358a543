// Stand-in for Minecraft: Inventory.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;

public class Inventory extends SimpleContainer {
    public final Player player;
    /**
     * Only 36 slots here, without Minecraft's armor and offhand slots.
     */
    public Inventory(Player player) { super(36); this.player = player; }
}
