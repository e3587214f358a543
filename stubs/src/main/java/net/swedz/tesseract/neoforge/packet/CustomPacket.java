// Stand-in for Tesseract: a payload handled on the receiving side.
package net.swedz.tesseract.neoforge.packet;
import net.minecraft.network.protocol.common.custom.*;
import net.neoforged.neoforge.network.*;
public interface CustomPacket extends CustomPacketPayload {
    CustomPacketPayload.Type<? extends CustomPacket> type();
    void handle(PacketContext context);
    default void sendToServer() { PacketDistributor.sendToServer(this); }
}
