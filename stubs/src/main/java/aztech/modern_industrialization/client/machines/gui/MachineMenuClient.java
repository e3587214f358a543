// Stand-in for Modern Industrialization: a machine's client menu, built from the server's data, and the client GUI component factories.
package aztech.modern_industrialization.client.machines.gui;
import aztech.modern_industrialization.inventory.*;
import aztech.modern_industrialization.machines.gui.*;
import io.netty.buffer.*;
import java.util.*;
import net.minecraft.network.*;
import net.minecraft.network.codec.*;
import net.minecraft.resources.*;
import net.minecraft.world.entity.player.*;
/**
 * create reads the GUI parameters, then the item and fluid slot positions, then the item and fluid
 * counts and their stacks, then each component type with its params and data. It needs a client
 * factory registered for every type. receiveUpdate reads index-tagged entries until it meets a
 * negative index. With 3 stacks, index 1 updates a stack and index 4 updates the data of the
 * second component.
 */
public class MachineMenuClient extends MachineMenuCommon {
    private static final Map<ResourceLocation, Factory<?, ?>> FACTORIES = new HashMap<>();
    public interface Factory<P, D> {
        GuiComponentClient<P, D> create(P params, D data);
    }
    public static <P, D> void register(ResourceLocation id, Factory<P, D> factory) {
        if (FACTORIES.putIfAbsent(id, factory) != null) throw new IllegalStateException("Duplicate client GUI component " + id);
    }
    public final List<GuiComponentClient<?, ?>> components;
    private final List<GuiComponent.Type<?, ?>> types;
    private final List<AbstractConfigurableStack<?, ?>> stacks = new ArrayList<>();
    private MachineMenuClient(int containerId, Inventory playerInventory, MIInventory inventory, MachineGuiParameters guiParams, List<GuiComponent.Type<?, ?>> types, List<GuiComponentClient<?, ?>> components) {
        super(containerId, playerInventory, inventory, guiParams);
        this.types = types;
        this.components = components;
        stacks.addAll(inventory.getItemStacks());
        stacks.addAll(inventory.getFluidStacks());
        components.forEach(c -> c.setupMenu(this));
    }
    public static MachineMenuClient create(int containerId, Inventory playerInventory, ByteBuf b) {
        MachineGuiParameters guiParams = MachineGuiParameters.read(b);
        SlotPositions itemPositions = SlotPositions.read(b), fluidPositions = SlotPositions.read(b);
        List<ConfigurableItemStack> items = new ArrayList<>();
        List<ConfigurableFluidStack> fluids = new ArrayList<>();
        for (int n = b.readInt(), m = b.readInt(), i = 0; i < n + m; i++) {
            AbstractConfigurableStack<?, ?> s = i < n ? add(items, new ConfigurableItemStack()) : add(fluids, new ConfigurableFluidStack(0));
            s.read(b);
        }
        List<GuiComponent.Type<?, ?>> types = new ArrayList<>();
        List<GuiComponentClient<?, ?>> components = new ArrayList<>();
        for (int n = b.readInt(); n > 0; n--) {
            GuiComponent.Type<?, ?> type = GuiComponent.Type.byId(ResourceLocation.parse(ByteBufCodecs.STRING_UTF8.decode(b)));
            types.add(type);
            components.add(create(type, Objects.requireNonNull(FACTORIES.get(type.id()), type.id()::toString), b));
        }
        return new MachineMenuClient(containerId, playerInventory, new MIInventory(items, fluids, itemPositions, fluidPositions), guiParams, types, components);
    }
    public void receiveUpdate(ByteBuf b) {
        for (int i = b.readInt(); i >= 0; i = b.readInt()) {
            if (i < stacks.size()) stacks.get(i).read(b);
            else readData(types.get(i - stacks.size()), components.get(i - stacks.size()), b);
        }
    }
    public <T> T getComponent(Class<T> componentClass) {
        for (var c : components) if (componentClass.isInstance(c)) return componentClass.cast(c);
        return null;
    }
    public boolean stillValid(Player player) { return true; }
    private static <S> S add(List<S> list, S s) {
        list.add(s);
        return s;
    }
    @SuppressWarnings("unchecked")
    private static <P, D> GuiComponentClient<P, D> create(GuiComponent.Type<P, D> type, Factory<?, ?> factory, ByteBuf b) {
        var buf = new RegistryFriendlyByteBuf(b, null);
        P params = type.paramsCodec().decode(buf);
        return ((Factory<P, D>) factory).create(params, type.dataCodec().decode(buf));
    }
    @SuppressWarnings("unchecked")
    private static <P, D> void readData(GuiComponent.Type<P, D> type, GuiComponentClient<?, ?> component, ByteBuf b) {
        ((GuiComponentClient<P, D>) component).data = type.dataCodec().decode(new RegistryFriendlyByteBuf(b, null));
    }
}
