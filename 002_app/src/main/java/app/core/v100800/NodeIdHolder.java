/*
 * Holds one node id field marked through FieldRequired.
 */
package app.core.v100800;

public final class NodeIdHolder {
    @FieldRequired
    public int nodeId;

    private NodeIdHolder() {
        super();
    }


    public NodeIdHolder(int marker) {
        this();
    }
}
