package dev.wp.industrialization_overdrive;

import net.neoforged.fml.ModList;

public final class IOUtil {
    /**
     * Read once, when this class is first used (after the mod list is known).
     */
    public static final boolean isAE2Loaded = ModList.get().isLoaded("ae2");

    private IOUtil() {
    }
}
