// Stand-in for Minecraft: the client game mode; a slot click runs on the client's menu, then on the connected server player's open menu.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.neoforged.neoforge.network.PacketDistributor;

public class MultiPlayerGameMode {
    public void handleInventoryMouseClick(int containerId, int slotId, int button, ClickType type, Player player) {
        if (player.containerMenu.containerId != containerId) return;
        player.containerMenu.clicked(slotId, button, type, player);
        ServerPlayer server = PacketDistributor.connected();
        if (server != null && server.containerMenu.containerId == containerId) server.containerMenu.clicked(slotId, button, type, server);
    }
}
