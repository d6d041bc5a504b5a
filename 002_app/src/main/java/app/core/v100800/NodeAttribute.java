/*
 * Data record for one attribute on a node, holding node id, name and value, each flagged as
 * required.
 */
package app.core.v100800;

public final class NodeAttribute {
    @FieldRequired(required = true)
    public String name;
    @FieldRequired(required = true)
    public int nodeId;
    @FieldRequired(required = true)
    public String value;

    /**
     * The int argument is ignored; it only gives public access to the private constructor.
     */
    public NodeAttribute(int ignored) {
        this();
    }

    private NodeAttribute() {
    }
}
