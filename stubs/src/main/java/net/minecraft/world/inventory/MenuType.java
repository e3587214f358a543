// Stand-in for Minecraft (NeoForge-patched): MenuType.
package net.minecraft.world.inventory;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.IContainerFactory;

public class MenuType<T extends AbstractContainerMenu> {
    private final MenuSupplier<T> constructor;
    /**
     * Takes no feature flag set, unlike Minecraft's constructor.
     */
    public MenuType(MenuSupplier<T> constructor) { this.constructor = constructor; }
    public T create(int containerId, Inventory inventory) { return constructor.create(containerId, inventory); }
    public T create(int windowId, Inventory playerInv, RegistryFriendlyByteBuf extraData) {
        return constructor instanceof IContainerFactory<T> factory ? factory.create(windowId, playerInv, extraData) : create(windowId, playerInv);
    }
    @FunctionalInterface
    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T create(int containerId, Inventory inventory);
    }
}
