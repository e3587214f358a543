/*
 * Serverbound packet that changes one ME hatch setting: the transfer interval, smart pull or
 * storage mode. A single int carries the value. It holds the interval directly, or 0 or 1 for the
 * two toggles, and handle dispatches it to the matching hatch setter.
 */
package dev.wp.industrialization_overdrive.network.packet;

import dev.wp.industrialization_overdrive.machines.blockentities.hatches.MEHatchBlockEntity;
import dev.wp.industrialization_overdrive.network.IOCustomPacket;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.ByIdMap;
import net.swedz.tesseract.neoforge.packet.PacketContext;

public record SetMEHatchSettingPacket(int syncId, Setting setting, int value) implements IOCustomPacket {
    /**
     * Encoded as a var-int sync id, the setting ordinal, then a var-int value. An out-of-range
     * ordinal decodes as INTERVAL, so its value would be applied as a transfer interval.
     */
    public static final StreamCodec<ByteBuf, SetMEHatchSettingPacket> STREAM_CODEC = StreamCodec.composite(
        ByteBufCodecs.VAR_INT,
        SetMEHatchSettingPacket::syncId,
        ByteBufCodecs.idMapper(ByIdMap.continuous(Enum::ordinal, Setting.values(), ByIdMap.OutOfBoundsStrategy.ZERO), Enum::ordinal),
        SetMEHatchSettingPacket::setting,
        ByteBufCodecs.VAR_INT,
        SetMEHatchSettingPacket::value,
        SetMEHatchSettingPacket::new
    );

    /**
     * Helper for the boolean settings that encodes true as 1 and false as 0; handle treats any
     * non-zero value as enabled.
     */
    public static SetMEHatchSettingPacket of(int syncId, Setting setting, boolean enabled) {
        return new SetMEHatchSettingPacket(syncId, setting, enabled ? 1 : 0);
    }

    @Override
    public void handle(PacketContext ctx) {
        ctx.assertServerbound();
        if (ctx.getPlayer() instanceof ServerPlayer player) {
            MEHatchBlockEntity hatch = MEHatchBlockEntity.getActiveHatch(player, this.syncId);
            if (hatch == null) {
                return;
            }

            switch (this.setting) {
                // The interval reaches the hatch with no range check in this handler.
                case INTERVAL -> hatch.setTransferInterval(this.value);
                case SMART_PULL -> hatch.setSmartPull(this.value != 0);
                case STORAGE_MODE -> hatch.setStorageMode(this.value != 0);
            }
        }
    }

    public enum Setting {
        INTERVAL,
        SMART_PULL,
        STORAGE_MODE
    }
}
