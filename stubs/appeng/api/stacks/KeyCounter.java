package appeng.api.stacks;

import java.util.*;

/** Stand-in for AE2's amounts per key. */
public class KeyCounter {
    private Map<AEKey, Long> amounts = new LinkedHashMap<>();

    public void add(AEKey key, long amount) { amounts.merge(key, amount, Long::sum); }

    /**
     * Drops a key reaching zero; AE2 keeps it until removeZeros.
     */
    public void remove(AEKey key, long amount) {
        add(key, -amount);
        amounts.remove(key, 0L);
    }

    public long get(AEKey key) { return amounts.getOrDefault(key, 0L); }
    public Set<AEKey> keySet() { return amounts.keySet(); }
    public AEKey getFirstKey() { return amounts.isEmpty() ? null : amounts.keySet().iterator().next(); }
    public int size() { return amounts.size(); }
    public boolean isEmpty() { return amounts.isEmpty(); }
}
