package dev.wp.industrialization_overdrive.network.packet;

import dev.wp.industrialization_overdrive.machines.guicomponents.mehatch.MEHatchAmountMenu;
import dev.wp.industrialization_overdrive.network.IOCustomPacket;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerPlayer;
import net.swedz.tesseract.neoforge.packet.PacketContext;

/**
 * The amount editor's confirm, sent by its screen to the player's open {@link MEHatchAmountMenu}.
 */
public record ConfirmMEHatchAmountPacket(int syncId, long amount) implements IOCustomPacket {
    public static final StreamCodec<ByteBuf, ConfirmMEHatchAmountPacket> STREAM_CODEC = StreamCodec.of(
        (buf, packet) -> {
            ByteBufCodecs.VAR_INT.encode(buf, packet.syncId());
            ByteBufCodecs.VAR_LONG.encode(buf, packet.amount());
        },
        buf -> new ConfirmMEHatchAmountPacket(ByteBufCodecs.VAR_INT.decode(buf), ByteBufCodecs.VAR_LONG.decode(buf))
    );

    @Override
    public void handle(PacketContext ctx) {
        ctx.assertServerbound();
        // Only the editor this player has open, and only on the server side of it.
        if (ctx.getPlayer() instanceof ServerPlayer player
            && player.containerMenu instanceof MEHatchAmountMenu menu
            && menu.containerId == this.syncId
            && menu.getHost() != null
            && menu.stillValid(player)) {
            menu.confirm(this.amount);
        }
    }
}
