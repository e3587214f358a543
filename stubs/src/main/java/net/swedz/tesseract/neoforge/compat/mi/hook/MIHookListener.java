// Stand-in for Tesseract: the MI hooks a mod may listen to.
package net.swedz.tesseract.neoforge.compat.mi.hook;
import net.swedz.tesseract.neoforge.compat.mi.hook.context.listener.*;
public interface MIHookListener {
    default void hatches(HatchMIHookContext hook) {}
    default void clientGuiComponents(ClientGuiComponentsMIHookContext hook) {}
}
