package app.core.v100800;

/**
 * Only nodeId is flagged required = true.
 */
public final class ObjectGroupEntry {

    @VisibleRequired(required = true)
    public int nodeId;

    @VisibleRequired
    public String objectGroup;

    private ObjectGroupEntry() {
    }
}
