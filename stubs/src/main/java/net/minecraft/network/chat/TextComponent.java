// Stand-in for Minecraft: TextComponent.
package net.minecraft.network.chat;

import java.util.*;
import net.minecraft.locale.Language;

record TextComponent(String text, boolean translate, List<Object> args, List<Component> siblings) implements Component {
    public String getString() {
        StringBuilder s = new StringBuilder(translate ? Language.format(text, args) : text);
        siblings.forEach(c -> s.append(c.getString()));
        return s.toString();
    }
    /**
     * Builds a new component and leaves this one unchanged, while Minecraft's
     * MutableComponent.append adds to and returns the same one.
     */
    public Component append(Component sibling) {
        List<Component> l = new ArrayList<>(siblings);
        l.add(sibling);
        return new TextComponent(text, translate, args, List.copyOf(l));
    }
    public String toString() { return getString(); }
}
