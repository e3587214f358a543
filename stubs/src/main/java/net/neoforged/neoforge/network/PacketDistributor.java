// Stand-in for NeoForge: PacketDistributor.
package net.neoforged.neoforge.network;

import io.netty.buffer.*;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private static ServerPlayer serverPlayer;
    public static void connect(ServerPlayer player) { serverPlayer = player; }
    public static ServerPlayer connected() { return serverPlayer; }
    public static void sendToServer(CustomPacketPayload payload) {
        var registration = PayloadRegistrar.registered().get(payload.type().id());
        if (registration == null) throw new IllegalStateException("Unregistered payload " + payload.type().id());
        // The payload is handled at once on the calling thread and dropped when no player is
        // connected, whereas NeoForge sends it over the network.
        if (serverPlayer != null) deliver(registration, payload);
    }
    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(PayloadRegistrar.Registration<T> registration, CustomPacketPayload payload) {
        ByteBuf buf = Unpooled.buffer();
        try {
            registration.codec().encode(buf, (T) payload);
            T decoded = registration.codec().decode(buf);
            if (buf.isReadable()) throw new IllegalStateException("Payload " + payload.type().id() + " left " + buf.readableBytes() + " bytes unread");
            ServerPlayer player = serverPlayer;
            registration.handler().handle(decoded, () -> player);
        } finally { buf.release(); }
    }
}
