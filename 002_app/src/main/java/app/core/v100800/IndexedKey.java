/*
 * Pairs an index with an EntryKey as a value key: equal only when both match, hashed as index
 * times 31 plus the key's hash.
 */
package app.core.v100800;

public final class IndexedKey {
    public final int index;
    public final EntryKey key;

    public IndexedKey(int i, EntryKey entryKey) {
        this.index = i;
        this.key = entryKey;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || IndexedKey.class != obj.getClass()) {
            return false;
        }
        IndexedKey indexedKey = (IndexedKey) obj;
        // key must be non-null, since equals and hashCode call it directly.
        return this.index == indexedKey.index && this.key.equals(indexedKey.key);
    }

    @Override
    public final int hashCode() {
        return (this.index * 31) + this.key.hashCode();
    }
}
