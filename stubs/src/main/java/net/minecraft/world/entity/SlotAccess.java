// Stand-in for Minecraft: access to a stack held somewhere, such as the carried stack of a menu.
package net.minecraft.world.entity;

public interface SlotAccess {
}
