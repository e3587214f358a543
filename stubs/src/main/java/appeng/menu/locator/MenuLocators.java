// Stand-in for Applied Energistics 2: menu locators.
package appeng.menu.locator;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class MenuLocators {
    public static MenuLocator forBlockEntity(BlockEntity be) {
        return new MenuLocator() {
            @Override
            public <T> T locate(Player player, Class<T> hostInterface) { return !be.isRemoved() && hostInterface.isInstance(be) ? hostInterface.cast(be) : null; }
        };
    }
}
