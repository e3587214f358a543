package dev.wp.industrialization_overdrive.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.swedz.tesseract.neoforge.packet.CustomPacket;

/**
 * A packet of this mod; its type is the one {@link IOPackets} registered for its class.
 */
public interface IOCustomPacket extends CustomPacket {
    @Override
    default CustomPacketPayload.Type<? extends CustomPacket> type() {
        return IOPackets.REGISTRY.getType(getClass());
    }
}
