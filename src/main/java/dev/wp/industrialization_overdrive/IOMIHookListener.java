/*
 * Tesseract calls these hooks for Modern Industrialization. Hatch registration is handed to
 * IOMEMachines, and the ME hatch GUI component is registered on the client only when AE2 is
 * loaded.
 */
package dev.wp.industrialization_overdrive;

import dev.wp.industrialization_overdrive.machines.guicomponents.mehatch.MEHatchGui;
import dev.wp.industrialization_overdrive.machines.guicomponents.mehatch.MEHatchGuiClient;

import net.swedz.tesseract.neoforge.compat.mi.hook.MIHookEntrypoint;
import net.swedz.tesseract.neoforge.compat.mi.hook.MIHookListener;
import net.swedz.tesseract.neoforge.compat.mi.hook.context.listener.ClientGuiComponentsMIHookContext;
import net.swedz.tesseract.neoforge.compat.mi.hook.context.listener.HatchMIHookContext;

/**
 * Tesseract's MI hooks: registers the ME hatches and, on the client, the ME hatch GUI component.
 */
@MIHookEntrypoint
public final class IOMIHookListener implements MIHookListener {
    @Override
    public void hatches(HatchMIHookContext hook) {
        IOMEMachines.hatches(hook);
    }

    @Override
    public void clientGuiComponents(ClientGuiComponentsMIHookContext hook) {
        // Only AE2-backed hatches have this component.
        if (IOUtil.isAE2Loaded) {
            Client.register(hook);
        }
    }

    /**
     * MEHatchGui and MEHatchGuiClient are referenced only inside this nested class, so they are
     * reached only after the AE2 check passes.
     */
    private static final class Client {
        static void register(ClientGuiComponentsMIHookContext hook) {
            // Maps the GUI component type's id to the client-side constructor that builds the
            // component.
            hook.register(MEHatchGui.TYPE.id(), MEHatchGuiClient::new);
        }
    }
}
