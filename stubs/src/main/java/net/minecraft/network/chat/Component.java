// Stand-in for Minecraft: Component.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    String getString();
    Component append(Component sibling);
    static Component literal(String text) { return new TextComponent(text, false, List.of(), List.of()); }
    static Component translatable(String key, Object... args) { return new TextComponent(key, true, List.of(args), List.of()); }
    static Component empty() { return literal(""); }
}
