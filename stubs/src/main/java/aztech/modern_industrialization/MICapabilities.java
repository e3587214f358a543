// Stand-in for Modern Industrialization: capability registrations.
package aztech.modern_industrialization;
import java.util.*;
import java.util.function.*;
import net.neoforged.neoforge.capabilities.*;
/**
 * Collects listeners and passes the event to each one, in the order they were added, when
 * registerCapabilities runs.
 */
public final class MICapabilities {
    private static final List<Consumer<RegisterCapabilitiesEvent>> LISTENERS = new ArrayList<>();
    public static void onEvent(Consumer<RegisterCapabilitiesEvent> listener) { LISTENERS.add(listener); }
    public static void registerCapabilities(RegisterCapabilitiesEvent event) { LISTENERS.forEach(l -> l.accept(event)); }
}
