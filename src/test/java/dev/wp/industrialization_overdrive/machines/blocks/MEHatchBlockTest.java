/*
 * Checks, as exact English strings, the tooltip lines of an input hatch item and an output hatch
 * item. Both show their name and role. The output hatch adds a line about its filter, and both end
 * with the shared connection-face line.
 */
package dev.wp.industrialization_overdrive.machines.blocks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import dev.wp.industrialization_overdrive.IO;
import dev.wp.industrialization_overdrive.TestWorld;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import org.junit.jupiter.api.Test;

/** Job 15: the hatch items' tooltips. */
class MEHatchBlockTest {
    @Test
    void hatchItemsDescribeInputAndOutputHatches() {
        // The world is built only for its setup; the instance itself is unused.
        new TestWorld();
        List<List<String>> lines = List.of("me_item_input_hatch", "me_mixed_output_hatch").stream()
            .map(id -> new ItemStack(BuiltInRegistries.BLOCK.get(IO.id(id))).getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL)
                .stream().map(Component::getString).toList()).toList();
        String face = "Connects to the ME network on its output face only";
        assertEquals(List.of(List.of("ME Item Input Hatch", "Keeps its configured items and fluids stocked from the ME network", face),
            List.of("ME Mixed Output Hatch", "Sends the machine's products into the ME network",
                "Accepts any product until a filter is set, then only the filtered resources", face)), lines);
    }
}
