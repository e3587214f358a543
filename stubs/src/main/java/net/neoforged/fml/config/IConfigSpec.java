// Stand-in for NeoForge's mod loader (FML): a config specification a mod registers.
package net.neoforged.fml.config;

public interface IConfigSpec {
}
