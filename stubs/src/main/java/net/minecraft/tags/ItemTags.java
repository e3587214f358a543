// Stand-in for Minecraft: ItemTags.
package net.minecraft.tags;

import com.google.gson.*;
import java.util.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemTags {
    private static final Map<ResourceLocation, Set<ResourceLocation>> TAGS = new HashMap<>();
    public static TagKey<Item> create(ResourceLocation id) { return new TagKey<>(id); }
    public static boolean contains(TagKey<Item> tag, Item item) { return values(tag.location()).contains(BuiltInRegistries.ITEM.getKey(item)); }
    private static synchronized Set<ResourceLocation> values(ResourceLocation tag) {
        Set<ResourceLocation> s = TAGS.get(tag);
        if (s != null) return s;
        TAGS.put(tag, s = new HashSet<>());
        for (JsonObject o : Language.resources("data/" + tag.getNamespace() + "/tags/item/" + tag.getPath() + ".json")) {
            for (JsonElement e : o.getAsJsonArray("values")) {
                // The required flag of object entries and the file's replace field are ignored
                // here, unlike Minecraft's tag loader.
                String id = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
                if (id.startsWith("#")) s.addAll(values(ResourceLocation.parse(id.substring(1))));
                else s.add(ResourceLocation.parse(id));
            }
        }
        return s;
    }
}
