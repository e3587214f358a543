/*
 * Holds item tag keys in the mod's namespace; the one tag resolves to
 * industrialization_overdrive:me_output_hatch_cell_blacklist.
 */
package dev.wp.industrialization_overdrive;

import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public final class IOTags {
    /**
     * Only a holder for nested constants, so it is never instantiated.
     */
    private IOTags() {
    }

    public static final class Items {
        /** Cells that the output hatches' cell slots refuse. */
        public static final TagKey<Item> ME_OUTPUT_HATCH_CELL_BLACKLIST = ItemTags.create(IO.id("me_output_hatch_cell_blacklist"));

        private Items() {
        }
    }
}
