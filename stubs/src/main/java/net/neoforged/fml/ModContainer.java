// Stand-in for NeoForge's mod loader (FML): one loaded mod; its configs keep their defaults, as no config file is read.
package net.neoforged.fml;

import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;

public class ModContainer {
    public void registerConfig(ModConfig.Type type, IConfigSpec spec) {
    }
}
