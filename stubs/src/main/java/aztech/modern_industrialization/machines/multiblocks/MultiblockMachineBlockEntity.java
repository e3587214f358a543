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
import net.minecraft.world.level.block.entity.*;
/**
 * Has no shape check. It looks only at the listed hatch positions, and relinks when the block
 * entities there change, compared by identity through List.equals. Modern Industrialization
 * validates the whole structure. Its own inventory is empty, and hatch slots are reached through
 * the four lists.
 */
public abstract class MultiblockMachineBlockEntity extends MachineBlockEntity implements Tickable, CrafterComponent.Inventory {
    private final MIInventory inventory = new MIInventory(List.of(), List.of(), new SlotPositions.Builder().build(), new SlotPositions.Builder().build());
    private final List<BlockPos> hatchPositions;
    private final ShapeMatcher shapeMatcher;
    private List<BlockEntity> seen = List.of();
    private final List<ConfigurableItemStack> itemInputs = new ArrayList<>(), itemOutputs = new ArrayList<>();
    private final List<ConfigurableFluidStack> fluidInputs = new ArrayList<>(), fluidOutputs = new ArrayList<>();
    public MultiblockMachineBlockEntity(BEP bep, ResourceLocation machineId, HatchFlags flags, List<BlockPos> hatchPositions) {
        super(bep, new MachineGuiParameters.Builder(machineId, true).build(), OrientationComponent.Params.noFacing(false, false));
        this.hatchPositions = hatchPositions;
        this.shapeMatcher = new ShapeMatcher(bep.pos(), hatchPositions, flags);
    }
    public MIInventory getInventory() { return inventory; }
    public List<HatchBlockEntity> getHatches() { return shapeMatcher.getMatchedHatches(); }
    public void tick() {
        List<BlockEntity> present = hatchPositions.stream().map(level::getBlockEntity).toList();
        if (present.equals(seen)) return;
        seen = present;
        unlink();
        shapeMatcher.rematch(level);
        for (HatchBlockEntity h : shapeMatcher.getMatchedHatches()) {
            h.appendItemInputs(itemInputs);
            h.appendItemOutputs(itemOutputs);
            h.appendFluidInputs(fluidInputs);
            h.appendFluidOutputs(fluidOutputs);
        }
    }
    public void unlink() {
        shapeMatcher.unlinkHatches();
        List.of(itemInputs, itemOutputs, fluidInputs, fluidOutputs).forEach(List::clear);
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
