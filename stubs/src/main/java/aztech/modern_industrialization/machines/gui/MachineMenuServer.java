// Stand-in for Modern Industrialization: a machine's server menu, syncing its data to the client.
package aztech.modern_industrialization.machines.gui;
import aztech.modern_industrialization.inventory.*;
import aztech.modern_industrialization.machines.*;
import io.netty.buffer.*;
import java.util.*;
import java.util.function.*;
import net.minecraft.network.*;
import net.minecraft.network.codec.*;
import net.minecraft.world.entity.player.*;
/**
 * Collects changes into ByteBufs for its listeners instead of sending packets. Each changed stack
 * is written as its index and then its bytes. Each changed component is written as stacks.size()
 * plus its index and then its data, so with 3 stacks a changed first component is tagged 3. The
 * buffer ends with -1.
 */
public class MachineMenuServer extends MachineMenuCommon {
    public final MachineBlockEntity blockEntity;
    private final List<GuiComponent.Server<?, ?>> components;
    private final List<AbstractConfigurableStack<?, ?>> stacks = new ArrayList<>();
    private final Object[] sentData;
    private final byte[][] sentStacks;
    private final List<Consumer<ByteBuf>> listeners = new ArrayList<>();
    public MachineMenuServer(int containerId, Inventory playerInventory, MachineBlockEntity blockEntity, List<GuiComponent.Server<?, ?>> components) {
        super(containerId, playerInventory, blockEntity.getInventory(), blockEntity.guiParams);
        this.blockEntity = blockEntity;
        this.components = components;
        components.forEach(c -> c.setupMenu(this));
        stacks.addAll(inventory.getItemStacks());
        stacks.addAll(inventory.getFluidStacks());
        sentData = new Object[components.size()];
        sentStacks = new byte[stacks.size()][];
    }
    public boolean stillValid(Player player) {
        return !blockEntity.isRemoved() && blockEntity.getLevel() != null && blockEntity.getLevel().getBlockEntity(blockEntity.getBlockPos()) == blockEntity;
    }
    public void writeOpening(ByteBuf b) {
        guiParams.write(b);
        inventory.itemPositions.write(b);
        inventory.fluidPositions.write(b);
        b.writeInt(inventory.getItemStacks().size()).writeInt(inventory.getFluidStacks().size());
        for (int i = 0; i < stacks.size(); i++) b.writeBytes(sentStacks[i] = encode(stacks.get(i)));
        b.writeInt(components.size());
        for (int i = 0; i < components.size(); i++) {
            ByteBufCodecs.STRING_UTF8.encode(b, components.get(i).getType().id().toString());
            sentData[i] = writeComponent(b, components.get(i), true);
        }
    }
    public void onUpdate(Consumer<ByteBuf> listener) { listeners.add(listener); }
    /**
     * Does not call AbstractContainerMenu.broadcastChanges, so vanilla's per-slot syncing never
     * runs. Only the listeners see changes.
     */
    public void broadcastChanges() {
        ByteBuf b = Unpooled.buffer();
        for (int i = 0; i < stacks.size(); i++) {
            byte[] now = encode(stacks.get(i));
            if (!Arrays.equals(now, sentStacks[i])) b.writeInt(i).writeBytes(sentStacks[i] = now);
        }
        for (int i = 0; i < components.size(); i++) {
            if (!Objects.equals(components.get(i).extractData(), sentData[i])) sentData[i] = writeComponent(b.writeInt(stacks.size() + i), components.get(i), false);
        }
        if (b.writerIndex() > 0) listeners.forEach(l -> l.accept(b.copy().writeInt(-1)));
    }
    private static byte[] encode(AbstractConfigurableStack<?, ?> stack) {
        ByteBuf b = Unpooled.buffer();
        stack.write(b);
        return ByteBufUtil.getBytes(b);
    }
    private static <P, D> D writeComponent(ByteBuf buf, GuiComponent.Server<P, D> component, boolean withParams) {
        RegistryFriendlyByteBuf b = new RegistryFriendlyByteBuf(buf, null);
        if (withParams) component.getType().paramsCodec().encode(b, component.getParams());
        D data = component.extractData();
        component.getType().dataCodec().encode(b, data);
        return data;
    }
}
