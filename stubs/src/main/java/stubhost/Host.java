// Host: stands in for the game's registration phase and its client: registers the mod's content and connects players.
package stubhost;

import appeng.core.definitions.AEItems;
import appeng.init.InitMenuTypes;
import appeng.menu.AEBaseMenu;
import aztech.modern_industrialization.MICapabilities;
import aztech.modern_industrialization.client.machines.gui.MachineMenuClient;
import aztech.modern_industrialization.client.machines.gui.MachineScreen;
import aztech.modern_industrialization.machines.gui.MachineMenuServer;
import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.swedz.tesseract.neoforge.compat.mi.hook.MIHooks;

public final class Host {
    private static AbstractContainerMenu shown;
    private static Component openedTitle;
    private static RegistryFriendlyByteBuf openedExtraData;

    private Host() {
    }

    static void registerContent(IEventBus modBus, String modId, boolean client) throws ClassNotFoundException {
        if (ModList.get().isLoaded("ae2")) {
            Class.forName(AEItems.class.getName());
            InitMenuTypes.init(BuiltInRegistries.MENU);
        }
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

    /** The open-screen packet of a menu the server opened: its title and the extra data its menu type reads. */
    public static void openScreen(Component title, RegistryFriendlyByteBuf extraData) {
        openedTitle = title;
        openedExtraData = extraData;
    }

    /** One server-to-client round: opens on the client, with its screen, a menu the server opened since, or sends changed data. */
    public static AbstractContainerMenu sync() {
        AbstractContainerMenu open = PacketDistributor.connected().containerMenu;
        Minecraft mc = Minecraft.getInstance();
        var inventory = mc.player.getInventory();
        if (open == shown) {
            if (open instanceof MachineMenuServer server) server.broadcastChanges();
            return mc.player.containerMenu;
        }
        shown = open;
        if (open instanceof MachineMenuServer server) {
            var b = Unpooled.buffer();
            server.writeOpening(b);
            MachineMenuClient menu = MachineMenuClient.create(open.containerId, inventory, b);
            server.onUpdate(menu::receiveUpdate);
            mc.player.containerMenu = menu;
            mc.setScreen(new MachineScreen(menu, inventory, Component.empty()));
        } else {
            mc.player.containerMenu = open.getType().create(open.containerId, inventory, openedExtraData);
            mc.setScreen(MenuScreens.create(mc.player.containerMenu, inventory, openedTitle));
            ((AEBaseMenu) mc.player.containerMenu).receiveGuiSync((AEBaseMenu) open);
        }
        return mc.player.containerMenu;
    }
}
