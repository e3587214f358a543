// Stand-in for Applied Energistics 2: menu locators, finding a block entity host by its position in the player's level.
package appeng.menu.locator;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class MenuLocators {
    private record BlockEntityLocator(BlockPos pos) implements MenuLocator {
        public <T> T locate(Player player, Class<T> hostInterface) {
            BlockEntity be = player.level().getBlockEntity(pos);
            return hostInterface.isInstance(be) ? hostInterface.cast(be) : null;
        }
    }

    public static MenuLocator forBlockEntity(BlockEntity be) { return new BlockEntityLocator(be.getBlockPos()); }

    /**
     * Handles only block entity locators, written as three ints with no kind tag, while AE2 also
     * locates items and parts.
     */
    public static void writeToPacket(RegistryFriendlyByteBuf buf, MenuLocator locator) {
        BlockPos pos = ((BlockEntityLocator) locator).pos();
        buf.writeInt(pos.getX()).writeInt(pos.getY()).writeInt(pos.getZ());
    }

    public static MenuLocator readFromPacket(RegistryFriendlyByteBuf buf) { return new BlockEntityLocator(new BlockPos(buf.readInt(), buf.readInt(), buf.readInt())); }
}
