// Stand-in for Tesseract: runs the MI hooks of the annotated classes.
package net.swedz.tesseract.neoforge.compat.mi.hook;
import aztech.modern_industrialization.client.machines.gui.*;
import java.util.function.*;
import net.neoforged.fml.*;
import net.swedz.tesseract.neoforge.compat.mi.guicomponent.slotpanel.*;
import net.swedz.tesseract.neoforge.compat.mi.hook.context.listener.*;
public final class MIHooks {
    public static void runHatches(String modId) { forEach(l -> l.hatches(new HatchMIHookContext(modId))); }
    public static void runClientGuiComponents() {
        MachineMenuClient.register(ModularSlotPanel.TYPE.id(), ModularSlotPanel.Client::new);
        forEach(l -> l.clientGuiComponents(new ClientGuiComponentsMIHookContext()));
    }
    private static void forEach(Consumer<MIHookListener> action) {
        for (String name : ModList.get().getAnnotatedClassNames(MIHookEntrypoint.class)) {
            try {
                action.accept((MIHookListener) Class.forName(name).getConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create MI hook entrypoint " + name, e);
            }
        }
    }
}
