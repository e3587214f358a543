// Stand-in for Minecraft: the GUI font (fixed 6-pixel advance, 9-pixel lines).
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public final int lineHeight = 9;

    public int width(Component text) { return text.getString().length() * 6; }
}
