// Stand-in for Modern Industrialization: a multiblock hatch.
package aztech.modern_industrialization.machines.multiblocks;
import aztech.modern_industrialization.inventory.*;
import aztech.modern_industrialization.machines.*;
import aztech.modern_industrialization.machines.components.*;
import aztech.modern_industrialization.machines.gui.*;
import aztech.modern_industrialization.machines.models.*;
import aztech.modern_industrialization.util.*;
import java.util.*;
/**
 * tickTransfer, link and unlink do nothing here. A linked hatch moves nothing and never takes on
 * the casing look as it does in Modern Industrialization.
 */
public abstract class HatchBlockEntity extends MachineBlockEntity implements Tickable {
    public HatchBlockEntity(BEP bep, MachineGuiParameters guiParams, OrientationComponent.Params orientationParams) {
        super(bep, guiParams, orientationParams);
    }
    public abstract HatchType getHatchType();
    public abstract boolean upgradesToSteel();
    public abstract void appendItemInputs(List<ConfigurableItemStack> list);
    public abstract void appendItemOutputs(List<ConfigurableItemStack> list);
    public abstract void appendFluidInputs(List<ConfigurableFluidStack> list);
    public abstract void appendFluidOutputs(List<ConfigurableFluidStack> list);
    public void tick() {
        if (level.isClientSide()) return;
        tickTransfer();
        setChanged();
    }
    protected void tickTransfer() {}
    public void link(MachineCasing casing) {}
    public void unlink() {}
}
