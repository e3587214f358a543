// Stand-in for Modern Industrialization: a machine's block entity.
package aztech.modern_industrialization.machines;
import aztech.modern_industrialization.inventory.*;
import aztech.modern_industrialization.machines.components.*;
import aztech.modern_industrialization.machines.gui.*;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.server.level.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.phys.*;
public abstract class MachineBlockEntity extends BlockEntity {
    public final MachineGuiParameters guiParams;
    public final OrientationComponent orientation;
    private final List<MachineComponent> components = new ArrayList<>();
    private final List<GuiComponent.Server<?, ?>> guiComponents = new ArrayList<>();
    public MachineBlockEntity(BEP bep, MachineGuiParameters guiParams, OrientationComponent.Params orientationParams) {
        super(bep.type(), bep.pos(), bep.state());
        this.guiParams = guiParams;
        this.orientation = new OrientationComponent(orientationParams);
        registerComponents(orientation);
    }
    public abstract MIInventory getInventory();
    protected void registerComponents(MachineComponent... components) {
        this.components.addAll(List.of(components));
        for (MachineComponent c : components) if (c instanceof MIInventory inv) {
            inv.getItemStacks().forEach(s -> s.addListener(this::setChanged));
            inv.getFluidStacks().forEach(s -> s.addListener(this::setChanged));
        }
    }
    protected void registerGuiComponent(GuiComponent.Server<?, ?>... components) { guiComponents.addAll(List.of(components)); }
    public void openMenu(ServerPlayer player) {
        if (player.containerMenu != player.inventoryMenu) player.doCloseContainer();
        player.containerMenu = new MachineMenuServer(player.nextContainerCounter(), player.getInventory(), this, guiComponents);
    }
    public void onPlaced(LivingEntity placer, ItemStack itemStack) { setChanged(); }
    public boolean useWrench(Player player, InteractionHand hand, BlockHitResult hitResult) {
        orientation.outputDirection = Direction.values()[(orientation.outputDirection.ordinal() + 1) % 6];
        setChanged();
        return true;
    }
    public List<ItemStack> dropExtra() {
        List<ItemStack> drops = new ArrayList<>();
        components.forEach(c -> c.addDrops(drops));
        return drops;
    }
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        components.forEach(c -> c.writeNbt(tag, registries));
    }
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        components.forEach(c -> c.readNbt(tag, registries, false));
    }
}
