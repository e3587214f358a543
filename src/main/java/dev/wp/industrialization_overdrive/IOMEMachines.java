/*
 * Registers three ME hatch machines (item, fluid and mixed) through the hatch hook, each with its
 * block, block entity factory, casing model and block entity registrator. The factory builds the
 * full ME hatch when AE2 is loaded and otherwise an inert hatch with the same GUI parameters and
 * inventories. Grid node API registration happens only when AE2 is loaded.
 */
package dev.wp.industrialization_overdrive;

import aztech.modern_industrialization.api.energy.CableTier;
import aztech.modern_industrialization.machines.BEP;
import aztech.modern_industrialization.machines.multiblocks.HatchBlockEntity;

import dev.wp.industrialization_overdrive.machines.blockentities.hatches.InertMEHatchBlockEntity;
import dev.wp.industrialization_overdrive.machines.blockentities.hatches.MEHatchBlockEntity;
import dev.wp.industrialization_overdrive.machines.blockentities.hatches.MEHatchInventories;
import dev.wp.industrialization_overdrive.machines.blockentities.hatches.MEHatchType;
import dev.wp.industrialization_overdrive.machines.blocks.MEHatchBlock;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.swedz.tesseract.neoforge.compat.mi.hook.context.listener.HatchMIHookContext;

public final class IOMEMachines {
    public static void hatches(HatchMIHookContext hook) {
        registerMEHatchPair(hook, "me_item", "ME Item", MEHatchType.ITEM, "me_hatch_item");
        registerMEHatchPair(hook, "me_fluid", "ME Fluid", MEHatchType.FLUID, "me_hatch_fluid");
        registerMEHatchPair(hook, "me_mixed", "ME Mixed", MEHatchType.MIXED, "me_hatch_mixed");
    }

    private static void registerMEHatchPair(
        HatchMIHookContext hook,
        String name,
        String englishName,
        MEHatchType hatchType,
        String overlayFolder
    ) {
        // Each builder call gives one machine id, and that id is later passed to the factory to
        // look up its GUI parameters.
        hook.builder(name, englishName)
            .<MEHatchBlock>creator(MEHatchBlock::new)
            .special((bep, input, machineId) -> createHatch(bep, machineId, hatchType, input), true)
            .builtinModel(CableTier.MV.casing, overlayFolder, model -> model.front(false))
            .registrator(IOMEMachines::registerGridNodeApi)
            .registerMachine();
    }

    /**
     * Both branches pass identical arguments, so changing how inventories or GUI parameters are
     * built affects inert and full hatches alike.
     */
    private static HatchBlockEntity createHatch(BEP bep, ResourceLocation machineId, MEHatchType hatchType, boolean input) {
        return IOUtil.isAE2Loaded
            ? FullHatch.create(bep, machineId, hatchType, input)
            : new InertMEHatchBlockEntity(
                bep,
                MEHatchInventories.guiParameters(machineId, hatchType),
                hatchType,
                input,
                MEHatchInventories.create(hatchType, input)
            );
    }

    /**
     * Without AE2 this does nothing, so inert hatches never get a grid node API.
     */
    private static void registerGridNodeApi(BlockEntityType<?> type) {
        if (IOUtil.isAE2Loaded) {
            FullHatch.registerGridNodeApi(type);
        }
    }

    // Keeps AE2-dependent classes out of the outer class so they only load when AE2 is present
    private static final class FullHatch {
        static HatchBlockEntity create(BEP bep, ResourceLocation machineId, MEHatchType hatchType, boolean input) {
            return new MEHatchBlockEntity(
                bep,
                MEHatchInventories.guiParameters(machineId, hatchType),
                hatchType,
                input,
                MEHatchInventories.create(hatchType, input)
            );
        }

        /**
         * Delegates so that the MEHatchBlockEntity class is only referenced from inside the nested
         * holder.
         */
        static void registerGridNodeApi(BlockEntityType<?> type) {
            MEHatchBlockEntity.registerGridNodeApi(type);
        }
    }
}
