// Host: stands in for the game's registration phase and its client: registers the mod's content and connects players.
package stubhost;

import aztech.modern_industrialization.MICapabilities;
import aztech.modern_industrialization.client.machines.gui.MachineMenuClient;
import aztech.modern_industrialization.client.machines.gui.MachineScreen;
import aztech.modern_industrialization.machines.gui.MachineMenuServer;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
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

    /** Opens the client's screen for a machine menu the server opened, kept in step by the menu's broadcastChanges. */
    public static MachineScreen openScreen(MachineMenuServer server, Player clientPlayer) {
        ByteBuf b = Unpooled.buffer();
        server.writeOpening(b);
        MachineMenuClient menu = MachineMenuClient.create(server.containerId, clientPlayer.getInventory(), b);
        server.onUpdate(menu::receiveUpdate);
        MachineScreen screen = new MachineScreen(menu, clientPlayer.getInventory(), Component.empty());
        Minecraft.getInstance().setScreen(screen);
        return screen;
    }
}
