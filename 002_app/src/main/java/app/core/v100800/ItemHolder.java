package app.core.v100800;

/** An item of a nested list; it keeps the state node of its place (NestedContainer, TouchEvent). */
public class ItemHolder {
    public StateNode stateNode;

    public void setStateNode(StateNode stateNode) {
        this.stateNode = stateNode;
    }
}
