// Stand-in for Applied Energistics 2: the base of its menus, bound to a host.
package appeng.menu;

import appeng.menu.guisync.GuiSync;
import java.lang.reflect.Field;
import java.util.*;
import java.util.function.Consumer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.PacketDistributor;
import org.jetbrains.annotations.Nullable;

public abstract class AEBaseMenu extends AbstractContainerMenu {
    private final Inventory playerInventory;
    private final @Nullable Object target;
    private final Map<String, Consumer<Object>> actions = new HashMap<>();

    protected AEBaseMenu(MenuType<?> type, int id, Inventory playerInventory, @Nullable Object target) {
        super(type, id);
        this.playerInventory = playerInventory;
        this.target = target;
    }

    protected <T> void registerClientAction(String name, Class<T> type, Consumer<T> handler) { actions.put(name, v -> handler.accept(type.cast(v))); }

    /**
     * Runs the action directly on the connected player's open server menu, where AE2 sends a
     * packet; a missing player or menu drops it silently.
     */
    protected void sendClientAction(String name, Object value) {
        ServerPlayer p = PacketDistributor.connected();
        if (p != null && p.containerMenu instanceof AEBaseMenu m && m.containerId == containerId && m.stillValid(p) && m.actions.containsKey(name)) m.actions.get(name).accept(value);
    }

    /**
     * Copies every GuiSync field straight from the server menu, where AE2 sends changed fields in
     * packets.
     */
    public void receiveGuiSync(AEBaseMenu server) {
        try {
            for (Class<?> c = getClass(); c != AEBaseMenu.class; c = c.getSuperclass())
                for (Field f : c.getDeclaredFields()) if (f.isAnnotationPresent(GuiSync.class)) { f.setAccessible(true); f.set(this, f.get(server)); }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public Player getPlayer() { return playerInventory.player; }

    public boolean isClientSide() { return getPlayer().level().isClientSide(); }

    @Override
    public boolean stillValid(Player player) { return !(target instanceof BlockEntity be) || !be.isRemoved(); }

    @Override
    public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }
}
