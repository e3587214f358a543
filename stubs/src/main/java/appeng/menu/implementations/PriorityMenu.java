// Stand-in for Applied Energistics 2: the menu editing a host's priority.
package appeng.menu.implementations;

import appeng.api.storage.ISubMenuHost;
import appeng.helpers.IPriorityHost;
import appeng.menu.AEBaseMenu;
import appeng.menu.ISubMenu;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MenuType;

/**
 * setPriority and goBack send a client action when called on the client and act on the host on the
 * server, through the actions registered in the constructor.
 */
public class PriorityMenu extends AEBaseMenu implements ISubMenu {
    public static final MenuType<PriorityMenu> TYPE = MenuTypeBuilder.create(PriorityMenu::new, IPriorityHost.class).build(ResourceLocation.fromNamespaceAndPath("ae2", "priority"));
    private final IPriorityHost host;

    public PriorityMenu(int id, Inventory playerInventory, IPriorityHost host) {
        super(TYPE, id, playerInventory, host);
        this.host = host;
        registerClientAction("setPriority", Integer.class, this::setPriority);
        registerClientAction("goBack", Boolean.class, b -> goBack());
    }

    @Override
    public ISubMenuHost getHost() { return host; }

    public void setPriority(int priority) {
        if (isClientSide()) sendClientAction("setPriority", priority);
        else host.setPriority(priority);
    }

    public void goBack() {
        if (isClientSide()) sendClientAction("goBack", true);
        else host.returnToMainMenu(getPlayer(), this);
    }
}
