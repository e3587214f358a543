// Stand-in for Modern Industrialization: a synced part of a machine screen.
package aztech.modern_industrialization.machines.gui;
import aztech.modern_industrialization.inventory.*;
import java.util.*;
import net.minecraft.network.*;
import net.minecraft.network.codec.*;
import net.minecraft.resources.*;
import net.minecraft.world.inventory.*;
public interface GuiComponent {
    interface MenuFacade {
        MIInventory getMachineInventory();
        void addSlotToMenu(Slot slot);
    }
    interface Server<P, D> {
        P getParams();
        D extractData();
        Type<P, D> getType();
        default void setupMenu(MenuFacade menu) {}
    }
    record Type<P, D>(ResourceLocation id, StreamCodec<? super RegistryFriendlyByteBuf, P> paramsCodec, StreamCodec<? super RegistryFriendlyByteBuf, D> dataCodec) {
        private static final Map<ResourceLocation, Type<?, ?>> BY_ID = new HashMap<>();
        public Type {
            BY_ID.put(id, this);
        }
        public static Type<?, ?> byId(ResourceLocation id) { return BY_ID.get(id); }
    }
}
