/*
 * A node of a 256-way byte trie: either an inner node with a child slot for each byte value, or a
 * leaf holding a value and a bit length.
 */
package app.core.v100800;

public final class TrieNode {
    public final TrieNode[] children;
    public final int bitLength;
    public final int value;

    public TrieNode() {
        this.children = new TrieNode[256];
        this.value = 0;
        this.bitLength = 0;
    }

    public TrieNode(int i, int i2) {
        this.children = null;
        this.value = i;
        // The bit length is the low three bits of the second argument, with 0 mapped to 8, so it
        // ranges from 1 to 8. For example, 13 gives 5 and 16 gives 8.
        int i3 = i2 & 7;
        this.bitLength = i3 == 0 ? 8 : i3;
    }
}
