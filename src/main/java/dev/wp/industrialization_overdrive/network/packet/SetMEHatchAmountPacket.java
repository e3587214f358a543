/*
 * Serverbound packet that sets the target amount of one ME hatch input slot, chosen by index and
 * the fluid flag. The amount is written to the hatch only after it passes the positivity check and
 * the hatch is found for the sender's menu.
 */
package dev.wp.industrialization_overdrive.network.packet;

import dev.wp.industrialization_overdrive.machines.blockentities.hatches.MEHatchBlockEntity;
import dev.wp.industrialization_overdrive.network.IOCustomPacket;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerPlayer;
import net.swedz.tesseract.neoforge.packet.PacketContext;

public record SetMEHatchAmountPacket(int syncId, int index, boolean fluid, long amount) implements IOCustomPacket {
    public static final StreamCodec<ByteBuf, SetMEHatchAmountPacket> STREAM_CODEC = StreamCodec.composite(
        ByteBufCodecs.VAR_INT,
        SetMEHatchAmountPacket::syncId,
        ByteBufCodecs.VAR_INT,
        SetMEHatchAmountPacket::index,
        ByteBufCodecs.BOOL,
        SetMEHatchAmountPacket::fluid,
        ByteBufCodecs.VAR_LONG,
        SetMEHatchAmountPacket::amount,
        SetMEHatchAmountPacket::new
    );

    @Override
    public void handle(PacketContext ctx) {
        ctx.assertServerbound();
        // VAR_LONG decodes any signed long, so zero and negative amounts are dropped here, before
        // the hatch lookup; setInputTarget only receives values of 1 or more.
        if (ctx.getPlayer() instanceof ServerPlayer player && this.amount > 0) {
            MEHatchBlockEntity hatch = MEHatchBlockEntity.getActiveHatch(player, this.syncId);
            if (hatch == null) {
                return;
            }

            // The index is passed on unchecked in this handler.
            hatch.setInputTarget(this.fluid, this.index, this.amount);
        }
    }
}
