// Stand-in for Tesseract: registers client GUI components.
package net.swedz.tesseract.neoforge.compat.mi.hook.context.listener;
import aztech.modern_industrialization.client.machines.gui.*;
import net.minecraft.resources.*;
public final class ClientGuiComponentsMIHookContext {
    public <P, D> void register(ResourceLocation id, MachineMenuClient.Factory<P, D> factory) { MachineMenuClient.register(id, factory); }
}
