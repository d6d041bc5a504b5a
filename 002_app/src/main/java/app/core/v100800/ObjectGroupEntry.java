/*
 * Data holder with a required nodeId and an objectGroup string.
 */
package app.core.v100800;

public final class ObjectGroupEntry {

    @FieldRequired(required = true)
    public int nodeId;

    @FieldRequired
    public String objectGroup;

    private ObjectGroupEntry() {
    }
}
