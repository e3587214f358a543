// Stand-in for Minecraft: a key binding bound to a keyboard key or a mouse button (fields settable by tests).
package net.minecraft.client;

public class KeyMapping {
    public boolean mouse;
    public int code;

    public KeyMapping(boolean mouse, int code) { this.mouse = mouse; this.code = code; }

    public boolean matchesMouse(int button) { return mouse && code == button; }

    public boolean matches(int keyCode, int scanCode) { return !mouse && code == keyCode; }
}
