// Stand-in for Modern Industrialization: a machine stack with locks and capacity.
package aztech.modern_industrialization.inventory;
import aztech.modern_industrialization.thirdparty.fabrictransfer.api.storage.*;
import aztech.modern_industrialization.util.*;
import io.netty.buffer.*;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.network.codec.*;
import net.minecraft.resources.*;
/**
 * Holds a resource key, an amount and lock flags, and runs every listener after each change;
 * setting the amount to zero resets the key to the empty resource. The flags pack as bits: 1
 * player-locked, 2 machine-locked, 4 player-lockable, 8 player-insert, 16 player-extract. So a
 * lockable input stack that allows extraction stores 4 | 8 | 16 = 28. NBT and the buffer carry the
 * same five values, with an empty string for a blank key or no lock. playerLockNoOverride locks
 * stacks in list order until their capacity covers the required amount.
 */
public abstract class AbstractConfigurableStack<T, K extends TransferVariant<T>> {
    private final T empty;
    private final List<Runnable> listeners = new ArrayList<>();
    protected K key;
    protected long amount;
    protected boolean playerLocked, machineLocked, playerLockable = true, playerInsert, playerExtract = true;
    protected T lockedInstance;
    protected AbstractConfigurableStack(T empty) {
        this.empty = empty;
        this.key = variant(empty);
    }
    protected abstract K variant(T instance);
    protected abstract Registry<T> registry();
    protected abstract long cap();
    protected abstract void cap(long capacity);
    public abstract long getTotalCapacityFor(T instance);
    public boolean canPlayerLock() { return playerLockable; }
    public boolean canPlayerInsert() { return playerInsert; }
    public boolean canPlayerExtract() { return playerExtract; }
    public boolean isPlayerLocked() { return playerLocked; }
    public boolean isMachineLocked() { return machineLocked; }
    public T getLockedInstance() { return lockedInstance; }
    public boolean isResourceBlank() { return key.isBlank(); }
    public K getResource() { return key; }
    public boolean isEmpty() { return amount == 0 || key.isBlank(); }
    public long getAmount() { return amount; }
    public boolean canAccept(T instance) {
        return (lockedInstance == null || lockedInstance == instance) && (key.isBlank() || key.getObject() == instance);
    }
    public void setAmount(long amount) {
        this.amount = amount;
        if (amount == 0) key = variant(empty);
        notifyListeners();
    }
    public void increment(long n) { setAmount(amount + n); }
    public void decrement(long n) { setAmount(amount - n); }
    public void setKey(K key) {
        this.key = key;
        notifyListeners();
    }
    public boolean playerLock(T instance, Simulation simulation) {
        if (machineLocked && lockedInstance != instance || !key.isBlank() && key.getObject() != instance) return false;
        if (simulation.isActing()) {
            playerLocked = true;
            lockedInstance = instance;
            notifyListeners();
        }
        return true;
    }
    public static <T, K extends TransferVariant<T>> void playerLockNoOverride(T instance, long requiredAmount, List<? extends AbstractConfigurableStack<T, K>> stacks) {
        long covered = 0;
        for (AbstractConfigurableStack<T, K> stack : stacks) {
            if (covered >= requiredAmount) return;
            boolean lockedElsewhere = stack.isPlayerLocked() && stack.getLockedInstance() != instance && stack.getLockedInstance() != stack.empty;
            if (lockedElsewhere || stack.canPlayerLock() && !stack.playerLock(instance, Simulation.SIMULATE)) continue;
            covered += stack.getTotalCapacityFor(instance);
            stack.playerLock(instance, Simulation.ACT);
        }
    }
    public void enableMachineLock(T instance) {
        if (lockedInstance != null && lockedInstance != instance) return;
        machineLocked = true;
        lockedInstance = instance;
        notifyListeners();
    }
    public void disableMachineLock() {
        if (!machineLocked) return;
        machineLocked = false;
        if (!playerLocked) lockedInstance = null;
        notifyListeners();
    }
    public void addListener(Runnable listener) { listeners.add(listener); }
    protected void notifyListeners() { listeners.forEach(Runnable::run); }
    public CompoundTag toNbt() {
        CompoundTag t = new CompoundTag();
        t.putString("key", id(key.getObject()));
        t.putLong("amount", amount);
        t.putString("lock", id(lockedInstance));
        t.putInt("flags", flags());
        t.putLong("capacity", cap());
        return t;
    }
    public void fromNbt(CompoundTag t) { load(t.getString("key"), t.getLong("amount"), t.getString("lock"), t.getInt("flags"), t.getLong("capacity")); }
    public void write(ByteBuf b) {
        ByteBufCodecs.STRING_UTF8.encode(b, id(key.getObject()));
        b.writeLong(amount);
        ByteBufCodecs.STRING_UTF8.encode(b, id(lockedInstance));
        b.writeInt(flags());
        b.writeLong(cap());
    }
    public void read(ByteBuf b) { load(ByteBufCodecs.STRING_UTF8.decode(b), b.readLong(), ByteBufCodecs.STRING_UTF8.decode(b), b.readInt(), b.readLong()); }
    private int flags() {
        return (playerLocked ? 1 : 0) | (machineLocked ? 2 : 0) | (playerLockable ? 4 : 0) | (playerInsert ? 8 : 0) | (playerExtract ? 16 : 0);
    }
    private void load(String k, long a, String lock, int f, long c) {
        key = variant(k.isEmpty() ? empty : registry().get(ResourceLocation.parse(k)));
        amount = a;
        lockedInstance = lock.isEmpty() ? null : registry().get(ResourceLocation.parse(lock));
        playerLocked = (f & 1) != 0;
        machineLocked = (f & 2) != 0;
        playerLockable = (f & 4) != 0;
        playerInsert = (f & 8) != 0;
        playerExtract = (f & 16) != 0;
        cap(c);
        notifyListeners();
    }
    private String id(T t) {
        ResourceLocation r = t == null ? null : registry().getKey(t);
        return r == null ? "" : r.toString();
    }
}
