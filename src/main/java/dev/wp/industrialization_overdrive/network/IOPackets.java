/*
 * Registers the mod's three packet types on one shared registry, each under its own name with its
 * class and stream codec, then hands them all to the payload event. The static block runs when the
 * class is first loaded, so the types exist before register or any IOCustomPacket type lookup
 * reads REGISTRY.
 */
package dev.wp.industrialization_overdrive.network;

import dev.wp.industrialization_overdrive.IO;
import dev.wp.industrialization_overdrive.network.packet.OpenMEHatchEditorPacket;
import dev.wp.industrialization_overdrive.network.packet.SetMEHatchAmountPacket;
import dev.wp.industrialization_overdrive.network.packet.SetMEHatchSettingPacket;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.swedz.tesseract.neoforge.packet.PacketRegistry;

public final class IOPackets {
    public static final PacketRegistry REGISTRY = PacketRegistry.create(IO.ID);

    static {
        REGISTRY.create("open_me_hatch_editor", OpenMEHatchEditorPacket.class, OpenMEHatchEditorPacket.STREAM_CODEC);
        REGISTRY.create("set_me_hatch_amount", SetMEHatchAmountPacket.class, SetMEHatchAmountPacket.STREAM_CODEC);
        REGISTRY.create("set_me_hatch_setting", SetMEHatchSettingPacket.class, SetMEHatchSettingPacket.STREAM_CODEC);
    }

    private IOPackets() {
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        REGISTRY.registerAll(event);
    }
}
