// Stand-in for NeoForge's mod loader (FML): config kinds.
package net.neoforged.fml.config;

public final class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER, STARTUP }
}
