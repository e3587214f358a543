// Stand-in for Tesseract: a mod's serverbound packets.
package net.swedz.tesseract.neoforge.packet;
import io.netty.buffer.*;
import java.util.*;
import net.minecraft.network.codec.*;
import net.minecraft.network.protocol.common.custom.*;
import net.minecraft.resources.*;
import net.neoforged.neoforge.network.event.*;
import net.neoforged.neoforge.network.registration.*;
public final class PacketRegistry {
    private final String namespace;
    private final Map<Class<?>, Entry<?>> packets = new LinkedHashMap<>();
    private PacketRegistry(String namespace) { this.namespace = namespace; }
    public static PacketRegistry create(String namespace) { return new PacketRegistry(namespace); }
    private record Entry<P extends CustomPacket>(CustomPacketPayload.Type<P> type, StreamCodec<? super ByteBuf, P> codec) {
        void register(PayloadRegistrar registrar) { registrar.playToServer(type, codec, (packet, context) -> packet.handle(new PacketContext(context))); }
    }
    public <P extends CustomPacket> CustomPacketPayload.Type<P> create(String id, Class<P> packetClass, StreamCodec<? super ByteBuf, P> codec) {
        var entry = new Entry<>(new CustomPacketPayload.Type<P>(ResourceLocation.fromNamespaceAndPath(namespace, id)), codec);
        if (packets.putIfAbsent(packetClass, entry) != null) throw new IllegalStateException("Duplicate packet " + packetClass);
        return entry.type();
    }
    @SuppressWarnings("unchecked")
    public <P extends CustomPacket> CustomPacketPayload.Type<P> getType(Class<P> packetClass) { return (CustomPacketPayload.Type<P>) packets.get(packetClass).type(); }
    public void registerAll(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar("1");
        packets.values().forEach(e -> e.register(registrar));
    }
}
