// Stand-in for Minecraft: ServerPlayer.
package net.minecraft.server.level;

import io.netty.buffer.Unpooled;
import java.util.OptionalInt;
import java.util.function.Consumer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;
import stubhost.Host;

public class ServerPlayer extends Player {
    public ServerPlayer(Level level) { super(level); }
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        if (containerMenu != inventoryMenu) closeContainer();
        // A null menu from createMenu is not handled here, unlike Minecraft, which then returns an
        // empty OptionalInt.
        containerMenu = provider.createMenu(nextContainerCounter(), getInventory(), this);
        RegistryFriendlyByteBuf extraData = new RegistryFriendlyByteBuf(Unpooled.buffer(), null);
        extraDataWriter.accept(extraData);
        Host.openScreen(provider.getDisplayName(), extraData);
        return OptionalInt.of(containerMenu.containerId);
    }
    public boolean breakBlock(BlockPos pos) {
        if (NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level(), pos, level().getBlockState(pos), this)).isCanceled()) return false;
        return level().removeBlock(pos);
    }
}
