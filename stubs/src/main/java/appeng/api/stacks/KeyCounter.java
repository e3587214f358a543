// Stand-in for Applied Energistics 2: amounts counted per key.
package appeng.api.stacks;

import it.unimi.dsi.fastutil.objects.Object2LongLinkedOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2LongMap;
import java.util.Iterator;
import java.util.Set;

public final class KeyCounter implements Iterable<Object2LongMap.Entry<AEKey>> {
    private final Object2LongLinkedOpenHashMap<AEKey> map = new Object2LongLinkedOpenHashMap<>();

    public void add(AEKey key, long amount) {
        // Entries that reach zero are dropped at once here; AE2 keeps them until removeZeros() is
        // called.
        if (map.addTo(key, amount) + amount == 0) map.removeLong(key);
    }

    public long get(AEKey key) { return map.getLong(key); }

    public Set<AEKey> keySet() { return map.keySet(); }

    @Override
    public Iterator<Object2LongMap.Entry<AEKey>> iterator() { return map.object2LongEntrySet().iterator(); }
}
