// Stand-in for Tesseract: a multiblock with a multiplied crafter.
package net.swedz.tesseract.neoforge.compat.mi.machine.blockentity.multiblock.multiplied;
import aztech.modern_industrialization.api.machine.component.*;
import aztech.modern_industrialization.api.machine.holder.*;
import aztech.modern_industrialization.machines.*;
import aztech.modern_industrialization.machines.multiblocks.*;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.resources.*;
import net.swedz.tesseract.neoforge.compat.mi.component.craft.multiplied.*;
import net.swedz.tesseract.neoforge.compat.mi.helper.*;
public abstract class AbstractMultipliedCraftingMultiblockBlockEntity extends MultiblockMachineBlockEntity implements CrafterComponentHolder {
    protected final MultipliedCrafterComponent crafter;
    public AbstractMultipliedCraftingMultiblockBlockEntity(BEP bep, ResourceLocation machineId, HatchFlags flags, List<BlockPos> hatchPositions,
                                                        CrafterComponentHelper.CommonBehavior behavior, int maxMultiplier) {
        super(bep, machineId, flags, hatchPositions);
        crafter = new MultipliedCrafterComponent(this, behavior, maxMultiplier);
    }
    public CrafterAccess getCrafterComponent() { return crafter; }
    public void tick() {
        super.tick();
        if (!getHatches().isEmpty()) crafter.tick();
    }
}
