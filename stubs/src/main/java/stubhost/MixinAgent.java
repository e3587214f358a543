// Host: stands in for the mod loader's launcher; a Java agent that applies the mod's mixins as classes load.
package stubhost;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;

public final class MixinAgent {
    private static final String[] SKIPPED = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/",
        "com/llamalad7/mixinextras/", "org/objectweb/asm/", "stubhost/"};
    static final Set<String> LOADED = ConcurrentHashMap.newKeySet();
    static final Set<String> TRANSFORMED = ConcurrentHashMap.newKeySet();
    static final List<String> PROBLEMS = Collections.synchronizedList(new ArrayList<>());
    private static String config;
    static volatile String absentPackage;
    static volatile IMixinTransformer transformer;
    private static volatile boolean client;

    private MixinAgent() {
    }

    /** Agent argument: the mixins JSON, optionally followed by ",server" to skip the client list. */
    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        String[] parts = (args == null ? "" : args).split(",");
        // The side is taken from the agent argument here, not from the running distribution as in
        // NeoForge's loader; any second part other than exactly server, including none at all,
        // means client.
        client = !(parts.length > 1 && parts[1].equals("server"));
        config = parts[0];
        System.setProperty("mixin.service", MixinService.class.getName());
        System.setProperty("mixin.env.disableRefMap", "true");
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(client ? MixinEnvironment.Side.CLIENT : MixinEnvironment.Side.SERVER);
        MixinExtrasBootstrap.init();
        // Only the single config named in the agent argument is added here, whereas NeoForge adds
        // every mixin config that the mods' neoforge.mods.toml files list.
        Mixins.addConfiguration(parts[0]);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (loader == null || redefined != null || name == null || skipped(name)) {
                    return null;
                }
                try {
                    // Mixin is applied at load time through java.lang.instrument to each class not
                    // loaded by the bootstrap loader and not under a skipped prefix, rather than
                    // inside a transforming class loader as ModLauncher does.
                    byte[] out = transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
                    if (out == bytes) {
                        return null;
                    }
                    TRANSFORMED.add(name.replace('/', '.'));
                    return out;
                } catch (Throwable t) {
                    PROBLEMS.add("transforming " + name + ": " + t);
                    return null;
                } finally {
                    LOADED.add(name.replace('/', '.'));
                    if (absentPackage != null && name.startsWith(absentPackage)) {
                        PROBLEMS.add("loaded without its mod: " + name);
                    }
                }
            }
        }, false);
    }

    private static boolean skipped(String name) {
        for (String prefix : SKIPPED) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isClient() {
        return client;
    }

    /** Mixin targets of the config that were loaded without being transformed. */
    public static List<String> unmixedTargets() throws IOException {
        JsonObject json;
        try (var in = ClassLoader.getSystemResourceAsStream(config)) {
            json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        List<String> unmixed = new ArrayList<>();
        for (String list : client ? new String[]{"mixins", "client"} : new String[]{"mixins"}) {
            if (!json.has(list)) {
                continue;
            }
            for (var mixin : json.getAsJsonArray(list)) {
                for (String target : targets(json.get("package").getAsString() + "." + mixin.getAsString())) {
                    if (LOADED.contains(target) && !TRANSFORMED.contains(target)) {
                        unmixed.add(target);
                    }
                }
            }
        }
        return unmixed;
    }

    private static List<String> targets(String mixin) throws IOException {
        ClassNode node = new ClassNode();
        try (var in = ClassLoader.getSystemResourceAsStream(mixin.replace('.', '/') + ".class")) {
            new ClassReader(in.readAllBytes()).accept(node, ClassReader.SKIP_CODE);
        }
        List<String> targets = new ArrayList<>();
        for (AnnotationNode annotation : node.invisibleAnnotations == null ? List.<AnnotationNode>of() : node.invisibleAnnotations) {
            for (int i = 0; annotation.values != null && i < annotation.values.size(); i += 2) {
                if (annotation.values.get(i + 1) instanceof List<?> values) {
                    for (Object value : values) {
                        targets.add(value instanceof Type type ? type.getClassName() : value.toString());
                    }
                }
            }
        }
        return targets;
    }

    /** Warnings and errors Mixin reported, failed transforms and classes of an absent mod; a test asserts this is empty. */
    public static List<String> problems() {
        return List.copyOf(PROBLEMS);
    }
}
