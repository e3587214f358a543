// Stand-in for Minecraft: Registry.
package net.minecraft.core;

import java.util.*;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> keys = new IdentityHashMap<>();
    private Supplier<?> bootstrap;
    public Registry(Supplier<?> bootstrap) { this.bootstrap = bootstrap; }
    private Map<ResourceLocation, T> entries() { Supplier<?> b = bootstrap; bootstrap = null; if (b != null) b.get(); return byId; }
    public <V extends T> V register(ResourceLocation id, V value) {
        if (byId.putIfAbsent(id, value) != null) throw new IllegalStateException("Duplicate registration " + id);
        keys.put(value, id);
        return value;
    }
    /**
     * Gives null for an unknown id, whereas Minecraft's item, block and fluid registries return
     * their default entry.
     */
    public T get(ResourceLocation id) { return entries().get(id); }
    public ResourceLocation getKey(T value) { return keys.get(value); }
    public boolean containsKey(ResourceLocation id) { return entries().containsKey(id); }
}
