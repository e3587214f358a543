// Stand-in for NeoForge: PayloadRegistrar.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.ByteBuf;
import java.util.*;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    private static final Map<ResourceLocation, Registration<?>> REGISTERED = new HashMap<>();
    /**
     * Codecs here work on a plain ByteBuf, whereas NeoForge's take a RegistryFriendlyByteBuf.
     */
    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type, StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
        if (REGISTERED.putIfAbsent(type.id(), new Registration<>(codec, handler)) != null) throw new IllegalStateException("Duplicate payload " + type.id());
        return this;
    }
    public static Map<ResourceLocation, Registration<?>> registered() { return REGISTERED; }
    public record Registration<T extends CustomPacketPayload>(StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
    }
}
