/*
 * Serverbound request to open one of two editors for the ME hatch behind the menu identified by
 * syncId. It opens either an amount editor for one input slot, chosen by index and the fluid flag,
 * or the AE2 priority menu. The static factories build each kind, and handle resolves the hatch on
 * the server before opening.
 */
package dev.wp.industrialization_overdrive.network.packet;

import appeng.menu.implementations.PriorityMenu;

import dev.wp.industrialization_overdrive.machines.blockentities.hatches.MEHatchBlockEntity;
import dev.wp.industrialization_overdrive.machines.guicomponents.mehatch.MEHatchAmountMenu;
import dev.wp.industrialization_overdrive.network.IOCustomPacket;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.ByIdMap;
import net.swedz.tesseract.neoforge.packet.PacketContext;

public record OpenMEHatchEditorPacket(int syncId, Editor editor, int index, boolean fluid) implements IOCustomPacket {
    /**
     * Fields go on the wire in declaration order: a var-int sync id, the editor as its ordinal, a
     * var-int index, then the fluid flag. An ordinal outside the enum decodes as index zero,
     * AMOUNT, instead of failing.
     */
    public static final StreamCodec<ByteBuf, OpenMEHatchEditorPacket> STREAM_CODEC = StreamCodec.composite(
        ByteBufCodecs.VAR_INT,
        OpenMEHatchEditorPacket::syncId,
        ByteBufCodecs.idMapper(ByIdMap.continuous(Enum::ordinal, Editor.values(), ByIdMap.OutOfBoundsStrategy.ZERO), Enum::ordinal),
        OpenMEHatchEditorPacket::editor,
        ByteBufCodecs.VAR_INT,
        OpenMEHatchEditorPacket::index,
        ByteBufCodecs.BOOL,
        OpenMEHatchEditorPacket::fluid,
        OpenMEHatchEditorPacket::new
    );

    public static OpenMEHatchEditorPacket amount(int syncId, int index, boolean fluid) {
        return new OpenMEHatchEditorPacket(syncId, Editor.AMOUNT, index, fluid);
    }

    /**
     * The priority branch of handle ignores index and fluid, so they are fixed at 0 and false.
     */
    public static OpenMEHatchEditorPacket priority(int syncId) {
        return new OpenMEHatchEditorPacket(syncId, Editor.PRIORITY, 0, false);
    }

    @Override
    public void handle(PacketContext ctx) {
        ctx.assertServerbound();
        // Packets without a server player are ignored.
        if (ctx.getPlayer() instanceof ServerPlayer player) {
            // The hatch is looked up only through this player and sync id; a null result drops the
            // request without any reply.
            MEHatchBlockEntity hatch = MEHatchBlockEntity.getActiveHatch(player, syncId);
            if (hatch == null) {
                return;
            }

            switch (editor) {
                case AMOUNT -> MEHatchAmountMenu.open(player, hatch, fluid, index);
                case PRIORITY -> hatch.openEditor(player, PriorityMenu.TYPE);
            }
        }
    }

    public enum Editor {
        AMOUNT,
        PRIORITY
    }
}
