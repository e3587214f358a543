/*
 * Starts the mod with AE2 reported absent and checks the inert mixed output hatch. It has the
 * mixed output type and offers output slots only, and a machine that accepts item outputs forms
 * with it. A load and save keeps mePriority, and breaking the hatch drops its stored items.
 */
package dev.wp.industrialization_overdrive.machines.blockentities.hatches;

import static org.junit.jupiter.api.Assertions.*;

import aztech.modern_industrialization.inventory.ConfigurableItemStack;
import aztech.modern_industrialization.machines.*;
import aztech.modern_industrialization.machines.multiblocks.*;
import aztech.modern_industrialization.thirdparty.fabrictransfer.api.item.ItemVariant;
import dev.wp.industrialization_overdrive.*;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.state.BlockBehaviour;
import org.junit.jupiter.api.Test;

/** Job 13: without the network mod, plain hatches that keep their ME data. */
class InertMEHatchTest {
    @Test
    void plainHatchesThatWriteBackTheirMEKeys() throws Exception {
        var w = new TestWorld(false);
        var pos = new BlockPos(1, 0, 0);
        InertMEHatchBlockEntity h = w.place("me_mixed_output_hatch", pos);
        assertSame(IOHatchTypes.MIXED_OUTPUT, h.getHatchType());
        List<ConfigurableItemStack> in = new ArrayList<>(), out = new ArrayList<>();
        h.appendItemInputs(in);
        h.appendItemOutputs(out);
        // An output hatch gives 0 item inputs and 9 item outputs.
        assertEquals(List.of(0, 9), List.of(in.size(), out.size()));
        var machine = new BlockPos(3, 0, 0);
        w.level.setBlock(machine, new MachineBlock((p, st) -> new MultiblockMachineBlockEntity(new BEP(null, p, st),
            IO.id("test_machine"), new HatchFlags(HatchTypes.ITEM_OUTPUT), List.of(pos)) { }, BlockBehaviour.Properties.of()).defaultBlockState());
        w.tick(1);
        // Forming with only ITEM_OUTPUT allowed still takes the mixed output hatch.
        assertEquals(List.of(h), ((MultiblockMachineBlockEntity) w.level.getBlockEntity(machine)).getHatches());
        TestWorld.assertMixinsApplied(); // forming loaded no AE2 class
        var tag = new CompoundTag();
        tag.putInt("mePriority", 4);
        tag.putInt("other", 1);
        h.loadWithComponents(tag, null);
        var saved = h.saveWithoutMetadata(null);
        // mePriority 4 is written back, but the unknown "other" key is not.
        assertEquals(List.of(4, false), List.of(saved.getInt("mePriority"), saved.contains("other")));
        out.getFirst().setKey(ItemVariant.of(Items.IRON_INGOT));
        out.getFirst().setAmount(100);
        // 100 iron is put straight into the first output slot. Breaking the hatch must drop all
        // 100, counted across every drop.
        assertTrue(w.player.breakBlock(pos)); // no ME check: all stock drops
        assertEquals(100, w.level.getDrops().stream().mapToInt(ItemStack::getCount).sum());
    }
}
