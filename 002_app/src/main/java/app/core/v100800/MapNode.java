/*
 * Node of a map that keeps its entries in a tree and also in a circular doubly linked list. The
 * left, right, parent and height fields place the node in the tree, and next and prev place it in
 * the list. The no-argument constructor makes a header node whose list links point to itself. The
 * other constructor splices the new node between two neighbours that are already linked. Equality
 * and hash code follow the Map.Entry contract and compare key and value, so they ignore the stored
 * hash and the links.
 */
package app.core.v100800;

import java.util.Map;

public final class MapNode implements Map.Entry {
    public final int hash;
    public final Object key;
    public MapNode left;
    public MapNode next;
    public MapNode parent;
    public MapNode prev;
    public MapNode right;
    public Object value;
    public int height;

    /**
     * prev and next must be non-null, and they should be neighbours, because both of their links
     * are rewired to point at this node. Height starts at 1, as for a leaf.
     */
    public MapNode(MapNode parent, Object key, int hash, MapNode next, MapNode prev) {
        this.parent = parent;
        this.key = key;
        this.hash = hash;
        this.height = 1;
        this.next = next;
        this.prev = prev;
        prev.next = this;
        next.prev = this;
    }

    @Override // java.util.Map.Entry
    public final boolean equals(Object other) {
        if (other instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) other;
            Object key = this.key;
            if (key == null) {
                if (entry.getKey() != null) {
                    return false;
                }
            } else if (!key.equals(entry.getKey())) {
                return false;
            }
            Object value = this.value;
            if (value == null) {
                if (entry.getValue() != null) {
                    return false;
                }
            } else if (!value.equals(entry.getValue())) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override // java.util.Map.Entry
    public final Object getKey() {
        return this.key;
    }

    @Override // java.util.Map.Entry
    public final Object getValue() {
        return this.value;
    }

    @Override // java.util.Map.Entry
    public final int hashCode() {
        Object key = this.key;
        int keyHash = key == null ? 0 : key.hashCode();
        Object value = this.value;
        // The key hash is XORed with the value hash, and a null counts as 0; for example, a key
        // hashing to 5 with a null value gives 5.
        return (value != null ? value.hashCode() : 0) ^ keyHash;
    }

    @Override // java.util.Map.Entry
    public final Object setValue(Object value) {
        Object oldValue = this.value;
        this.value = value;
        return oldValue;
    }

    @Override
    public final String toString() {
        return this.key + "=" + this.value;
    }

    /**
     * Header sentinel with a null key and hash -1; an empty list is this node linked to itself in
     * both directions.
     */
    public MapNode() {
        this.key = null;
        this.hash = -1;
        this.prev = this;
        this.next = this;
    }
}
