// Stand-in for Applied Energistics 2: opens its menus for the host a locator finds.
package appeng.menu;

import appeng.menu.locator.MenuLocator;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import org.jetbrains.annotations.Nullable;

public final class MenuOpener {
    public interface Factory<M extends AbstractContainerMenu> {
        M create(int id, Inventory playerInventory, @Nullable Object host);
    }

    private record Entry(Class<?> hostInterface, Factory<?> factory) {}

    private static final Map<MenuType<?>, Entry> TYPES = new HashMap<>();

    public static <M extends AbstractContainerMenu> MenuType<M> register(Class<?> hostInterface, Factory<M> factory) {
        MenuType<M> type = new MenuType<>((id, inv) -> factory.create(id, inv, null));
        TYPES.put(type, new Entry(hostInterface, factory));
        return type;
    }

    public static boolean open(MenuType<?> type, Player player, MenuLocator locator) {
        Entry e = TYPES.get(type);
        Object host = e == null ? null : locator.locate(player, e.hostInterface);
        if (host == null) return false;
        player.containerMenu = e.factory.create(player.nextContainerCounter(), player.getInventory(), host);
        return true;
    }
}
