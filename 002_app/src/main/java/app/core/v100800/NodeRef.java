/*
 * Holds one required node id, and the private constructor blocks outside instantiation.
 */
package app.core.v100800;

public final class NodeRef {
    @FieldRequired(required = true)
    public int nodeId;

    private NodeRef() {}
}
