// Stand-in for NeoForge's mod loader (FML): the loaded mods and the annotations found in their classes.
package net.neoforged.fml;

import java.lang.annotation.Annotation;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.objectweb.asm.Type;

public final class ModList {
    private static ModList instance = new ModList(Set.of(), Map.of());
    private final Set<String> loaded;
    private final Map<String, List<String>> annotated;

    public ModList(Set<String> loaded, Map<String, List<String>> annotated) {
        this.loaded = loaded;
        this.annotated = annotated;
    }

    public static ModList get() {
        return instance;
    }

    /**
     * NeoForge's ModList has no set and is filled by the loader; here it stays empty until set is
     * called.
     */
    public static void set(ModList modList) {
        instance = modList;
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }

    public List<String> getAnnotatedClassNames(Class<? extends Annotation> annotation) {
        return annotated.getOrDefault(Type.getDescriptor(annotation), List.of());
    }
}
