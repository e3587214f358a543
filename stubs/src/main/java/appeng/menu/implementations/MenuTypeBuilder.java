// Stand-in for Applied Energistics 2: builds a menu type opened for a host that a locator finds, on the server and in the client's level.
package appeng.menu.implementations;

import appeng.init.InitMenuTypes;
import appeng.menu.AEBaseMenu;
import appeng.menu.MenuOpener;
import appeng.menu.locator.MenuLocator;
import appeng.menu.locator.MenuLocators;
import java.util.function.Function;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.network.IContainerFactory;

/**
 * build makes a menu type and adds an opener for it. On the server, the opener locates the host,
 * writes the locator into the open packet and gives false for a non-server player or a null host.
 * On the client, the menu re-locates its host from the locator it reads back.
 */
public final class MenuTypeBuilder<C extends AEBaseMenu, I> {
    public interface MenuFactory<C, I> {
        C create(int containerId, Inventory playerInv, I menuHost);
    }

    private final MenuFactory<C, I> factory;
    private final Class<I> hostInterface;
    private Function<I, Component> menuTitle = host -> Component.empty();

    private MenuTypeBuilder(MenuFactory<C, I> factory, Class<I> hostInterface) {
        this.factory = factory;
        this.hostInterface = hostInterface;
    }

    public static <C extends AEBaseMenu, I> MenuTypeBuilder<C, I> create(MenuFactory<C, I> factory, Class<I> hostInterface) {
        return new MenuTypeBuilder<>(factory, hostInterface);
    }

    public MenuTypeBuilder<C, I> withMenuTitle(Function<I, Component> menuTitle) {
        this.menuTitle = menuTitle;
        return this;
    }

    public MenuType<C> build(ResourceLocation id) {
        MenuType<C> type = new MenuType<>((IContainerFactory<C>) this::fromNetwork);
        MenuOpener.addOpener(type, this::open);
        InitMenuTypes.queue(id, type);
        return type;
    }

    private boolean open(Player player, MenuLocator locator) {
        I host = locator.locate(player, hostInterface);
        if (!(player instanceof ServerPlayer serverPlayer) || host == null) return false;
        serverPlayer.openMenu(new MenuProvider() {
            public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player p) { return factory.create(containerId, playerInventory, host); }
            public Component getDisplayName() { return menuTitle.apply(host); }
        }, buf -> MenuLocators.writeToPacket(buf, locator));
        return true;
    }

    private C fromNetwork(int containerId, Inventory inv, RegistryFriendlyByteBuf buf) {
        return factory.create(containerId, inv, MenuLocators.readFromPacket(buf).locate(inv.player, hostInterface));
    }
}
