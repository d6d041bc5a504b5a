package app.core.v100800;

import java.util.ArrayList;

/** The state kept for one item of a nested list, with its children's nodes by index. */
public final class StateNode {
    public final ItemHolder holder;
    public final ArrayList<StateNode> childNodes = new ArrayList<>();
    /** The state that follows this one; none unless set. */
    public StateNode nextNode;

    public StateNode(ItemHolder holder) {
        this.holder = holder;
    }

    public StateNode next() {
        return nextNode;
    }
}
