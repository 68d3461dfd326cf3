/*
 * Fixed-size hash map keyed by object identity: keys are compared with == and bucketed by
 * System.identityHashCode, so two equal but distinct keys become separate entries. Buckets are
 * singly linked chains with new entries pushed at the head, and there is no removal or resizing.
 */
package reflect;

public class IdentityHashTable<K, V> {
    private final Entry<K, V>[] table;
    private final int mask;

    public IdentityHashTable() {
        this(1024);
    }

    public IdentityHashTable(int tableSize) {
        // The bucket count is 1024, a power of two, so h & 1023 gives an index from 0 to 1023.
        // Example: hash 5000 maps to bucket 904.
        mask = 1023;
        table = new Entry[1024];
    }

    public final V get(K key) {
        int h = System.identityHashCode(key);
        int index = h & mask;
        for (Entry<K, V> e = table[index]; e != null; e = e.next) {
            if (key == e.key) {
                return e.value;
            }
        }

        return null;
    }

    /**
     * Returns true when an existing key's value is overwritten, and false when a new entry is
     * added.
     */
    public final boolean put(K key, V value) {
        int h = System.identityHashCode(key);
        int index = h & mask;
        for (Entry<K, V> e = table[index]; e != null; e = e.next) {
            if (key == e.key) {
                e.value = value;
                return true;
            }
        }

        Entry<K, V> entry = new Entry(key, value, h, table[index]);
        table[index] = entry;
        return false;
    }

    /**
     * Only value is mutable; hash is stored but lookups compare key identity alone.
     */
    protected static final class Entry<K, V> {
        public final K key;
        public V value;
        public final Entry<K, V> next;
        public final int hash;

        public Entry(K key, V value, int hash, Entry<K, V> next) {
            super();
            this.key = key;
            this.value = value;
            this.next = next;
            this.hash = hash;
        }
    }
}
