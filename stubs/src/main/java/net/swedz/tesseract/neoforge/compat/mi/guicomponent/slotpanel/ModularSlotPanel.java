// Stand-in for Tesseract: a panel of filtered item slots.
package net.swedz.tesseract.neoforge.compat.mi.guicomponent.slotpanel;
import aztech.modern_industrialization.client.machines.gui.*;
import aztech.modern_industrialization.inventory.*;
import aztech.modern_industrialization.machines.*;
import aztech.modern_industrialization.machines.gui.*;
import aztech.modern_industrialization.machines.guicomponents.*;
import io.netty.buffer.*;
import java.util.*;
import java.util.function.*;
import net.minecraft.core.registries.*;
import net.minecraft.network.chat.*;
import net.minecraft.network.codec.*;
import net.minecraft.resources.*;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.swedz.tesseract.neoforge.compat.mi.component.*;
public class ModularSlotPanel extends SlotPanel implements GuiComponent.Server<ModularSlotPanel.Params, List<ItemStack>> {
    public static final Map<ResourceLocation, SlotType> SLOTS = new HashMap<>();
    private static final StreamCodec<ByteBuf, ItemStack> STACK = StreamCodec.of(
            (b, s) -> ByteBufCodecs.STRING_UTF8.encode(b.writeInt(s.getCount()), BuiltInRegistries.ITEM.getKey(s.getItem()).toString()),
            b -> { int n = b.readInt(); return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(ByteBufCodecs.STRING_UTF8.decode(b))), n); });
    public static final GuiComponent.Type<Params, List<ItemStack>> TYPE = new GuiComponent.Type<>(ResourceLocation.fromNamespaceAndPath("tesseract", "modular_slot_panel"),
            StreamCodec.composite(ByteBufCodecs.INT, Params::x, ByteBufCodecs.INT, Params::y, ByteBufCodecs.list(ByteBufCodecs.STRING_UTF8.map(ResourceLocation::parse, ResourceLocation::toString)), Params::slots, Params::new),
            ByteBufCodecs.list(STACK));
    private final int offset;
    private final List<ResourceLocation> ids = new ArrayList<>();
    private final List<SimpleItemStackComponent> components = new ArrayList<>();
    public ModularSlotPanel(MachineBlockEntity machine, int offset) {
        super(machine);
        this.offset = offset;
    }
    public record SlotType(ResourceLocation id, SlotGroup group, int stackLimit, Predicate<ItemStack> filter, ResourceLocation atlas, int u, int v, Supplier<Component> tooltip) {}
    public record Params(int x, int y, List<ResourceLocation> slots) {}
    public static ResourceLocation registerSlot(ResourceLocation id, SlotGroup group, int stackLimit, Predicate<ItemStack> filter, ResourceLocation atlas, int u, int v, Supplier<Component> tooltip) {
        SLOTS.put(id, new SlotType(id, group, stackLimit, filter, atlas, u, v, tooltip));
        return id;
    }
    public ModularSlotPanel with(ResourceLocation id, SimpleItemStackComponent component) {
        ids.add(id);
        components.add(component);
        return this;
    }
    public Params getParams() { return new Params(machine.guiParams.backgroundWidth + 6, 19 + offset, List.copyOf(ids)); }
    public List<ItemStack> extractData() { return components.stream().map(SimpleItemStackComponent::getStack).toList(); }
    public GuiComponent.Type<Params, List<ItemStack>> getType() { return TYPE; }
    public void setupMenu(GuiComponent.MenuFacade menu) {
        for (int i = 0; i < components.size(); i++) {
            SimpleItemStackComponent c = components.get(i);
            menu.addSlotToMenu(new PanelSlot(SLOTS.get(ids.get(i)), getParams().x(), getParams().y() + i * 18, c::getStack, s -> c.setStackServer(machine, s)));
        }
    }
    public static class PanelSlot extends Slot implements BackgroundRenderedSlot {
        public final SlotType type;
        private final Supplier<ItemStack> getter;
        private final Consumer<ItemStack> setter;
        public PanelSlot(SlotType type, int x, int y, Supplier<ItemStack> getter, Consumer<ItemStack> setter) {
            super(null, 0, x, y);
            this.type = type;
            this.getter = getter;
            this.setter = setter;
        }
        public ItemStack getItem() { return getter.get(); }
        public void set(ItemStack stack) { setter.accept(stack); }
        public void setChanged() { setter.accept(getItem()); }
        public ItemStack remove(int n) {
            ItemStack r = getItem().copyWithCount(Math.min(n, getItem().getCount()));
            set(getItem().copyWithCount(getItem().getCount() - r.getCount()));
            return r;
        }
        public boolean mayPlace(ItemStack stack) { return type.filter().test(stack); }
        public int getMaxStackSize() { return type.stackLimit(); }
        public ResourceLocation getBackgroundAtlasLocation() { return type.atlas(); }
    }
    public static class Client extends GuiComponentClient<Params, List<ItemStack>> {
        public Client(Params params, List<ItemStack> data) { super(params, data); }
        public void setupMenu(GuiComponent.MenuFacade menu) {
            for (int i = 0; i < params.slots().size(); i++) {
                int index = i;
                menu.addSlotToMenu(new PanelSlot(SLOTS.get(params.slots().get(i)), params.x(), params.y() + i * 18, () -> data.get(index), s -> data.set(index, s)));
            }
        }
        public ClientComponentRenderer createRenderer(MachineScreen screen) { return (g, x, y) -> {}; }
    }
}
