/*
 * Presents an optional headItem and an items list as one indexed sequence, with headItem counted
 * as one extra slot after the list entries.
 */
package app.core.v100800;

import java.util.List;

public final class ChildList {
    public Broadcaster headItem;
    public List items;

    public final Broadcaster getItem(int index) {
        // List indexes come first and the slot after them is headItem; for example, two items plus
        // a head give size 3, and index 2 returns headItem.
        if (index < 0 || index >= size()) {
            throw new IndexOutOfBoundsException(CallbackResponses.append("", index));
        } else {
            if (this.items != null && index < this.items.size()) {
                return (Broadcaster) this.items.get(index);
            }
            return this.headItem;
        }
    }

    public final int size() {
        int size = this.items != null ? this.items.size() : 0;
        return this.headItem != null ? size + 1 : size;
    }
}
