// Stand-in for Minecraft: Language.
package net.minecraft.locale;

import com.google.gson.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import net.minecraft.network.chat.Component;

public final class Language {
    private static Map<String, String> lang;
    public static List<JsonObject> resources(String name) {
        List<JsonObject> l = new ArrayList<>();
        try {
            for (URL u : Collections.list(Language.class.getClassLoader().getResources(name)))
                try (Reader r = new InputStreamReader(u.openStream(), StandardCharsets.UTF_8)) { l.add(JsonParser.parseReader(r).getAsJsonObject()); }
        } catch (IOException e) { throw new UncheckedIOException(e); }
        return l;
    }
    public static synchronized Map<String, String> getInstance() {
        if (lang != null) return lang;
        Set<String> namespaces = new TreeSet<>();
        try {
            for (URL u : Collections.list(Language.class.getClassLoader().getResources("assets"))) {
                if (u.getProtocol().equals("jar")) {
                    for (var e : Collections.list(((JarURLConnection) u.openConnection()).getJarFile().entries()))
                        if (e.getName().startsWith("assets/") && e.getName().indexOf('/', 7) > 7) namespaces.add(e.getName().substring(7, e.getName().indexOf('/', 7)));
                } else { String[] names = new File(u.toURI()).list(); if (names != null) namespaces.addAll(List.of(names)); }
            }
        } catch (Exception e) { throw new IllegalStateException(e); }
        Map<String, String> m = new HashMap<>();
        for (String ns : namespaces) for (JsonObject o : resources("assets/" + ns + "/lang/en_us.json")) o.entrySet().forEach(e -> m.put(e.getKey(), e.getValue().getAsString()));
        return lang = m;
    }
    public static String format(String key, List<Object> args) {
        // Always uses English text gathered from every en_us.json on the classpath; Minecraft uses
        // the chosen language, which can change at run time.
        String f = getInstance().getOrDefault(key, key);
        try {
            // Any Java format specifier works here; Minecraft's translatable text accepts only %s,
            // %n$s and %%.
            return String.format(f, args.stream().map(a -> a instanceof Component c ? c.getString() : a).toArray());
        } catch (IllegalFormatException e) { return f; }
    }
}
