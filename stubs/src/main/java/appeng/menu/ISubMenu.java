// Stand-in for Applied Energistics 2: a menu opened from a host's main menu.
package appeng.menu;

import appeng.api.storage.ISubMenuHost;

public interface ISubMenu {
    ISubMenuHost getHost();
}
