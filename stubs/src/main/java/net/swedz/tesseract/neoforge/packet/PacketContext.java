// Stand-in for Tesseract: the context a packet is handled in.
package net.swedz.tesseract.neoforge.packet;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.player.*;
import net.neoforged.neoforge.network.handling.*;
public final class PacketContext {
    private final IPayloadContext context;
    public PacketContext(IPayloadContext context) { this.context = context; }
    public Player getPlayer() { return context.player(); }
    public void assertServerbound() {
        if (!(getPlayer() instanceof ServerPlayer)) throw new IllegalStateException("Packet must be handled on the server");
    }
}
