// Host: stands in for the game's registration phase and its client: registers the mod's content and connects players.
package stubhost;

import aztech.modern_industrialization.MICapabilities;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.swedz.tesseract.neoforge.compat.mi.hook.MIHooks;

public final class Host {
    private Host() {
    }

    static void registerContent(IEventBus modBus, String modId, boolean client) {
        MIHooks.runHatches(modId);
        modBus.post(new RegisterPayloadHandlersEvent());
        RegisterCapabilitiesEvent capabilities = new RegisterCapabilitiesEvent();
        modBus.post(capabilities);
        MICapabilities.registerCapabilities(capabilities);
        if (client) {
            MIHooks.runClientGuiComponents();
            modBus.post(new RegisterMenuScreensEvent());
        }
    }

    /** Makes the server player the one a client's packets and slot clicks reach, and the client's own player. */
    public static void connect(ServerPlayer serverPlayer, Player clientPlayer) {
        PacketDistributor.connect(serverPlayer);
        Minecraft.getInstance().player = clientPlayer;
    }
}
