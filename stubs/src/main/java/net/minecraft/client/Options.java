// Stand-in for Minecraft: the client options (key bindings).
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class Options {
    public final KeyMapping keyPickItem = new KeyMapping(true, InputConstants.MOUSE_BUTTON_MIDDLE);
}
