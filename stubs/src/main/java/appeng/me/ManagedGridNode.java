// Stand-in for Applied Energistics 2: a managed grid node that links to adjacent in-world nodes on exposed sides.
package appeng.me;

import appeng.api.AECapabilities;
import appeng.api.networking.*;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public final class ManagedGridNode<T> implements IManagedGridNode, IGridNode {
    final T owner;
    private final IGridNodeListener<T> listener;
    final List<Object> services = new ArrayList<>();
    final Set<ManagedGridNode<?>> links = new LinkedHashSet<>();
    private final Set<Direction> exposed = EnumSet.allOf(Direction.class);
    double idlePower;
    private boolean inWorld;
    private String tagName = "node";
    private UUID owningPlayer;
    Level level;
    private BlockPos pos;
    boolean ready;
    Grid grid;

    public ManagedGridNode(T owner, IGridNodeListener<T> listener) { this.owner = owner; this.listener = listener; }

    /**
     * Flags are ignored, so channel needs and dense or compressed flags have no effect, unlike
     * AE2.
     */
    public IManagedGridNode setFlags(GridFlags... f) { return this; }

    public IManagedGridNode setIdlePowerUsage(double usage) { idlePower = usage; return this; }

    public IManagedGridNode setVisualRepresentation(ItemLike item) { return this; }

    public IManagedGridNode setInWorldNode(boolean inWorld) { this.inWorld = inWorld; return this; }

    public IManagedGridNode setTagName(String name) { tagName = name; return this; }

    public <S> IManagedGridNode addService(Class<S> serviceClass, S service) {
        if (!services.contains(service)) services.add(service);
        return this;
    }

    public IGridNode getNode() { return ready ? this : null; }

    /**
     * A node here is active whenever its grid holds any stored power, while AE2 also requires a
     * channel and a powered grid.
     */
    public boolean isActive() { return grid != null && grid.getStoredPower() > 0; }

    public IGrid getGrid() { return grid; }

    public boolean isReady() { return ready; }

    public void create(Level level, BlockPos pos) {
        if (ready) return;
        this.level = level;
        this.pos = pos == null ? null : pos.immutable();
        ready = true;
        relink();
    }

    public void destroy() {
        if (!ready) return;
        ready = false;
        relink();
    }

    public IManagedGridNode setExposedOnSides(Set<Direction> sides) {
        exposed.clear();
        exposed.addAll(sides);
        if (ready) relink();
        return this;
    }

    public IManagedGridNode setOwningPlayer(Player player) {
        owningPlayer = player.getUUID();
        listener.onSaveChanges(owner, this);
        return this;
    }

    public void saveToNBT(CompoundTag tag) {
        CompoundTag c = new CompoundTag();
        if (owningPlayer != null) c.putString("owner", owningPlayer.toString());
        tag.put(tagName, c);
    }

    public void loadFromNBT(CompoundTag tag) {
        String o = tag.getCompound(tagName).getString("owner");
        owningPlayer = o.isEmpty() ? null : UUID.fromString(o);
    }

    private void relink() {
        Set<ManagedGridNode<?>> old = new LinkedHashSet<>(links), seeds = new LinkedHashSet<>(old);
        seeds.add(this);
        for (var o : old) o.links.remove(this);
        links.clear();
        if (ready && inWorld && pos != null) for (Direction d : exposed) {
            BlockPos at = pos.relative(d);
            ManagedGridNode<?> o = find(at, d.getOpposite());
            for (var l : old) if (o == null && at.equals(l.pos) && l.find(pos, d) == this) o = l;
            if (o != null && o != this && o.exposed.contains(d.getOpposite())) { links.add(o); o.links.add(this); seeds.add(o); }
        }
        Grid.rebuild(seeds);
    }

    private ManagedGridNode<?> find(BlockPos at, Direction side) {
        if (level.getBlockEntity(at) == null) return null;
        IInWorldGridNodeHost host = AECapabilities.IN_WORLD_GRID_NODE_HOST.getCapability(level, at, side);
        return host != null && host.getGridNode(side) instanceof ManagedGridNode<?> m && m.ready && m.inWorld ? m : null;
    }
}
