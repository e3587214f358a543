// Stand-in for Applied Energistics 2: finds the host a menu is opened for.
package appeng.menu.locator;

import net.minecraft.world.entity.player.Player;
import org.jetbrains.annotations.Nullable;

public interface MenuLocator {
    <T> @Nullable T locate(Player player, Class<T> hostInterface);
}
