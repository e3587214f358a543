// Host: stands in for the mod loader's start-up: finds the mod, constructs it and posts its lifecycle events.
package stubhost;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;

public final class Loader {
    private static ModContainer container;

    private Loader() {
    }

    /**
     * Starts the mod found beside META-INF/neoforge.mods.toml once per JVM, on the client side when the agent applies
     * the client mixins, with or without the storage-network mod. Returns the mod's container.
     */
    public static synchronized ModContainer start(boolean ae2Loaded) throws Exception {
        if (container != null) {
            return container;
        }
        Map<String, List<String>> annotated = scan();
        Set<String> mods = new HashSet<>(Set.of("minecraft", "neoforge", "modern_industrialization", "tesseract_api"));
        if (ae2Loaded) {
            mods.add("ae2");
        } else {
            MixinAgent.absentPackage = "appeng/";
        }
        // Only the first class carrying @Mod is constructed here, whereas NeoForge's loader
        // constructs the @Mod class of each mod it finds.
        String modClass = annotated.get("L" + Mod.class.getName().replace('.', '/') + ";").getFirst();
        Class<?> main = Class.forName(modClass);
        String modId = main.getAnnotation(Mod.class).value();
        mods.add(modId);
        ModList.set(new ModList(mods, annotated));
        boolean client = MixinAgent.isClient();
        FMLEnvironment.dist = client ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        IEventBus modBus = BusBuilder.builder().build();
        container = new ModContainer();
        // Only a public constructor taking exactly (IEventBus, ModContainer) is accepted here;
        // NeoForge's loader also accepts other mixes and orders of such injectable parameters,
        // such as Dist.
        main.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        Host.registerContent(modBus, modId, client);
        // Only common setup, and client setup on the client, are posted here; NeoForge's loader
        // also posts further lifecycle events, such as load complete.
        modBus.post(new FMLCommonSetupEvent());
        if (client) {
            modBus.post(new FMLClientSetupEvent());
        }
        return container;
    }

    private static Map<String, List<String>> scan() throws IOException, URISyntaxException {
        var toml = ClassLoader.getSystemResource("META-INF/neoforge.mods.toml");
        Path root;
        if (toml.getProtocol().equals("jar")) {
            String jar = toml.toString().substring("jar:".length(), toml.toString().indexOf("!/"));
            root = FileSystems.newFileSystem(Path.of(new java.net.URI(jar))).getPath("/");
        } else {
            root = Path.of(toml.toURI()).getParent().getParent();
        }
        Map<String, List<String>> annotated = new HashMap<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                ClassNode node = new ClassNode();
                try (InputStream in = Files.newInputStream(file)) {
                    new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
                }
                List<AnnotationNode> annotations = new ArrayList<>();
                if (node.visibleAnnotations != null) {
                    annotations.addAll(node.visibleAnnotations);
                }
                if (node.invisibleAnnotations != null) {
                    annotations.addAll(node.invisibleAnnotations);
                }
                for (AnnotationNode annotation : annotations) {
                    annotated.computeIfAbsent(annotation.desc, k -> new ArrayList<>()).add(node.name.replace('/', '.'));
                }
            }
        }
        return annotated;
    }
}
