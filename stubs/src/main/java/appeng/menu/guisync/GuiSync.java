// Stand-in for Applied Energistics 2: marks a menu field the server menu sends to the client menu.
package appeng.menu.guisync;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
public @interface GuiSync {
    int value();
}
