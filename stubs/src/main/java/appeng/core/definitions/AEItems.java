// Stand-in for Applied Energistics 2: its item definitions (the 1k cells).
package appeng.core.definitions;

import appeng.api.stacks.AEKeyType;
import appeng.items.storage.BasicStorageCell;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class AEItems {
    /**
     * These are plain items registered when the class loads, unlike AE2, where these fields are
     * ItemDefinition wrappers.
     */
    public static final BasicStorageCell ITEM_CELL_1K = cell("item_storage_cell_1k", AEKeyType.items(), 63);
    public static final BasicStorageCell FLUID_CELL_1K = cell("fluid_storage_cell_1k", AEKeyType.fluids(), 18);

    private static BasicStorageCell cell(String name, AEKeyType type, int types) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.fromNamespaceAndPath("ae2", name), new BasicStorageCell(type, 1024, 8, types, 0.5));
    }
}
