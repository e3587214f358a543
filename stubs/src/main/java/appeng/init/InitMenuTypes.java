// Stand-in for Applied Energistics 2: registers the menu types built by MenuTypeBuilder in the game's registration phase.
package appeng.init;

import appeng.menu.implementations.PriorityMenu;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.MenuType;

public final class InitMenuTypes {
    private static final Map<ResourceLocation, MenuType<?>> QUEUED = new LinkedHashMap<>();

    public static void queue(ResourceLocation id, MenuType<?> type) { QUEUED.put(id, type); }

    public static void init(Registry<MenuType<?>> registry) {
        Objects.requireNonNull(PriorityMenu.TYPE);
        QUEUED.forEach(registry::register);
    }
}
