// Stand-in for Applied Energistics 2: a storage of keyed amounts.
package appeng.api.storage;

import appeng.api.config.Actionable;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.KeyCounter;
import net.minecraft.network.chat.Component;

/**
 * Insert and extract move nothing, and no stacks are listed, unless an implementation overrides
 * them.
 */
public interface MEStorage {
    default long insert(AEKey what, long amount, Actionable mode, IActionSource source) { return 0; }

    default long extract(AEKey what, long amount, Actionable mode, IActionSource source) { return 0; }

    default void getAvailableStacks(KeyCounter out) {}

    default KeyCounter getAvailableStacks() {
        KeyCounter c = new KeyCounter();
        getAvailableStacks(c);
        return c;
    }

    Component getDescription();
}
