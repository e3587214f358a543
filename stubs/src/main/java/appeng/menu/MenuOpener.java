// Stand-in for Applied Energistics 2: opens its menus for the host a locator finds.
package appeng.menu;

import appeng.menu.locator.MenuLocator;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;

/**
 * open gives false for a menu type that has no added opener, and otherwise returns that opener's
 * result.
 */
public final class MenuOpener {
    public interface Opener {
        boolean open(Player player, MenuLocator locator);
    }

    private static final Map<MenuType<?>, Opener> OPENERS = new HashMap<>();

    public static void addOpener(MenuType<?> type, Opener opener) { OPENERS.put(type, opener); }

    public static boolean open(MenuType<?> type, Player player, MenuLocator locator) {
        Opener opener = OPENERS.get(type);
        return opener != null && opener.open(player, locator);
    }
}
