/*
 * Pairs a fixed owner with an untyped callback list that starts empty and can be changed.
 */
package app.core.v100800;

import java.util.ArrayList;

public final class PendingList {
    public final ArrayList callbacks = new ArrayList<>();
    public final PendingListOwner owner;

    public PendingList(PendingListOwner owner) {
        this.owner = owner;
    }
}
