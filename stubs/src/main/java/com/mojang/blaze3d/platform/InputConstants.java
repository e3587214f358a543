// Stand-in for Minecraft (Blaze3D): GLFW key and mouse codes.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final int MOUSE_BUTTON_MIDDLE = 2, KEY_ESCAPE = 256, KEY_RETURN = 257, KEY_BACKSPACE = 259, KEY_NUMPADENTER = 335;
}
