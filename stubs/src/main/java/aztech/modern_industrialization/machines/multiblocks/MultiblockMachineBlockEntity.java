// Stand-in for Modern Industrialization: a multiblock controller linking its hatches.
package aztech.modern_industrialization.machines.multiblocks;
import aztech.modern_industrialization.inventory.*;
import aztech.modern_industrialization.machines.*;
import aztech.modern_industrialization.machines.components.*;
import aztech.modern_industrialization.machines.gui.*;
import aztech.modern_industrialization.util.*;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.resources.*;
public abstract class MultiblockMachineBlockEntity extends MachineBlockEntity implements Tickable, CrafterComponent.Inventory {
    private final MIInventory inventory = new MIInventory(List.of(), List.of(), new SlotPositions.Builder().build(), new SlotPositions.Builder().build());
    private final HatchFlags flags;
    private final List<BlockPos> hatchPositions;
    private final List<HatchBlockEntity> hatches = new ArrayList<>();
    private final List<ConfigurableItemStack> itemInputs = new ArrayList<>(), itemOutputs = new ArrayList<>();
    private final List<ConfigurableFluidStack> fluidInputs = new ArrayList<>(), fluidOutputs = new ArrayList<>();
    public MultiblockMachineBlockEntity(BEP bep, ResourceLocation machineId, HatchFlags flags, List<BlockPos> hatchPositions) {
        super(bep, new MachineGuiParameters.Builder(machineId, true).build(), OrientationComponent.Params.noFacing(false, false));
        this.flags = flags;
        this.hatchPositions = hatchPositions;
    }
    public MIInventory getInventory() { return inventory; }
    public List<HatchBlockEntity> getHatches() { return hatches; }
    public void tick() {
        List<HatchBlockEntity> found = new ArrayList<>();
        for (BlockPos pos : hatchPositions) if (level.getBlockEntity(pos) instanceof HatchBlockEntity h && !h.isRemoved() && flags.allows(h.getHatchType())) found.add(h);
        if (found.equals(hatches)) return;
        unlink();
        for (HatchBlockEntity h : found) {
            h.link(this);
            hatches.add(h);
            h.appendItemInputs(itemInputs);
            h.appendItemOutputs(itemOutputs);
            h.appendFluidInputs(fluidInputs);
            h.appendFluidOutputs(fluidOutputs);
        }
    }
    public void unlink() {
        hatches.forEach(HatchBlockEntity::unlink);
        List.of(hatches, itemInputs, itemOutputs, fluidInputs, fluidOutputs).forEach(List::clear);
    }
    public void setRemoved() {
        super.setRemoved();
        unlink();
    }
    public List<ConfigurableItemStack> getItemInputs() { return itemInputs; }
    public List<ConfigurableItemStack> getItemOutputs() { return itemOutputs; }
    public List<ConfigurableFluidStack> getFluidInputs() { return fluidInputs; }
    public List<ConfigurableFluidStack> getFluidOutputs() { return fluidOutputs; }
}
