// Stand-in for AE2's KeyCounter: amounts by key, iterated as map entries.
package appeng.api.stacks;

import it.unimi.dsi.fastutil.objects.Object2LongLinkedOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2LongMap;
import java.util.Iterator;

public class KeyCounter implements Iterable<Object2LongMap.Entry<AEKey>> {
    private final Object2LongLinkedOpenHashMap<AEKey> map = new Object2LongLinkedOpenHashMap<>();

    public void add(AEKey key, long amount) {
        // Removes a key once its count reaches zero; AE2's KeyCounter keeps zero entries until
        // removeZeros is called.
        if (map.addTo(key, amount) + amount == 0) map.removeLong(key);
    }

    public long get(AEKey key) {
        return map.getLong(key);
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }

    public int size() {
        return map.size();
    }

    public long total() {
        long t = 0;
        for (long v : map.values()) t += v;
        return t;
    }

    @Override
    public Iterator<Object2LongMap.Entry<AEKey>> iterator() {
        return map.object2LongEntrySet().iterator();
    }
}
