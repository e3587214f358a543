// Stand-in for Applied Energistics 2: a grid of linked nodes with its storage service (mounts by priority) and energy service.
package appeng.me;

import appeng.api.config.Actionable;
import appeng.api.networking.IGrid;
import appeng.api.networking.IManagedGridNode;
import appeng.api.networking.energy.IAEPowerStorage;
import appeng.api.networking.energy.IEnergyService;
import appeng.api.networking.security.IActionSource;
import appeng.api.networking.storage.IStorageService;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.KeyCounter;
import appeng.api.storage.IStorageProvider;
import appeng.api.storage.MEStorage;
import java.util.*;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

/**
 * Unlike AE2, one object is the grid, its storage service, its energy service and its network
 * inventory, and there is no channel routing.
 */
public final class Grid implements IGrid, IStorageService, IEnergyService, MEStorage {
    private record Mount(ManagedGridNode<?> node, MEStorage storage, int priority) {}

    private final Set<ManagedGridNode<?>> nodes = new LinkedHashSet<>();
    private final List<Mount> mounts = new ArrayList<>();
    private Level level;
    private boolean dead;

    static void rebuild(Set<ManagedGridNode<?>> seeds) {
        Set<ManagedGridNode<?>> all = new LinkedHashSet<>();
        for (var s : seeds) {
            if (s.grid != null) { all.addAll(s.grid.nodes); s.grid.dead = true; }
            all.add(s);
        }
        all.forEach(n -> n.grid = null);
        List<Grid> made = new ArrayList<>();
        for (var n : all) if (n.ready && n.grid == null) {
            Grid g = new Grid();
            g.level = n.level;
            made.add(g);
            Deque<ManagedGridNode<?>> todo = new ArrayDeque<>(List.of(n));
            while (!todo.isEmpty()) {
                var m = todo.pop();
                if (m.grid == null) { m.grid = g; g.nodes.add(m); todo.addAll(m.links); }
            }
        }
        for (Grid g : made) {
            g.nodes.forEach(g::mount);
            if (g.level != null) g.level.addTickTask(g::tick);
        }
    }

    public static void remount(IManagedGridNode node) {
        if (node instanceof ManagedGridNode<?> m && m.grid != null) m.grid.mount(m);
    }

    private void mount(ManagedGridNode<?> n) {
        mounts.removeIf(m -> m.node == n);
        for (Object s : List.copyOf(n.services)) if (s instanceof IStorageProvider p) p.mountInventories((st, pr) -> mounts.add(new Mount(n, st, pr)));
        mounts.sort((a, b) -> Integer.compare(b.priority, a.priority));
    }

    /**
     * A shortfall in the idle draw is ignored here, unlike AE2, which powers the grid down when
     * idle usage can't be met.
     */
    private void tick() {
        if (dead) return;
        double need = 0;
        for (var n : nodes) need += n.idlePower;
        if (need > 0) extractAEPower(need, Actionable.MODULATE);
        level.addTickTask(this::tick);
    }

    private List<IAEPowerStorage> powerStorages() {
        List<IAEPowerStorage> l = new ArrayList<>();
        for (var n : nodes) for (Object s : n.services) if (s instanceof IAEPowerStorage p) l.add(p);
        return l;
    }

    @Override
    public double extractAEPower(double amount, Actionable mode) {
        double got = 0;
        for (var p : powerStorages()) if (got < amount) got += p.extractAEPower(amount - got, mode);
        return got;
    }

    @Override
    public double getStoredPower() { return powerStorages().stream().mapToDouble(IAEPowerStorage::getAECurrentPower).sum(); }

    @Override
    public <T> Set<T> getActiveMachines(Class<T> machineClass) {
        Set<T> out = new LinkedHashSet<>();
        for (var n : nodes) if (n.isActive() && machineClass.isInstance(n.owner)) out.add(machineClass.cast(n.owner));
        return out;
    }

    @Override
    public IStorageService getStorageService() { return this; }

    @Override
    public IEnergyService getEnergyService() { return this; }

    @Override
    public MEStorage getInventory() { return this; }

    /**
     * Fills mounts strictly by priority and then mount order, while AE2 first tries storages
     * already holding the key within each priority.
     */
    @Override
    public long insert(AEKey what, long amount, Actionable mode, IActionSource source) {
        long done = 0;
        for (Mount m : List.copyOf(mounts)) if (done < amount) done += m.storage.insert(what, amount - done, mode, source);
        return done;
    }

    @Override
    public long extract(AEKey what, long amount, Actionable mode, IActionSource source) {
        long done = 0;
        for (Mount m : List.copyOf(mounts)) if (done < amount) done += m.storage.extract(what, amount - done, mode, source);
        return done;
    }

    @Override
    public void getAvailableStacks(KeyCounter out) { for (Mount m : List.copyOf(mounts)) m.storage.getAvailableStacks(out); }

    @Override
    public Component getDescription() { return Component.literal("ME Network"); }
}
