// Stand-in for Minecraft: the registries a world uses.
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
}
