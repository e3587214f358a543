/*
 * Mixin accessor for MI configurable stacks: it exposes setters for the player insert, extract,
 * lockable and locked flags and for the locked instance, and an invoker for listener notification.
 * Remap is off, so the names are used as written.
 */
package dev.wp.industrialization_overdrive.mixin.accessor;

import aztech.modern_industrialization.inventory.AbstractConfigurableStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(value = AbstractConfigurableStack.class, remap = false)
public interface AbstractConfigurableStackAccessor {
    @Accessor("playerInsert")
    void io_setPlayerInsert(boolean value);

    @Accessor("playerExtract")
    void io_setPlayerExtract(boolean value);

    @Accessor("playerLockable")
    void io_setPlayerLockable(boolean value);

    @Accessor("playerLocked")
    void io_setPlayerLocked(boolean value);

    @Accessor("lockedInstance")
    void io_setLockedInstance(Object value);

    /**
     * Accessor setters only write the field, so listeners are told of a change only through this
     * separate call.
     */
    @Invoker("notifyListeners")
    void io_notifyListeners();
}
