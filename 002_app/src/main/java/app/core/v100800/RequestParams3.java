/*
 * Request bean with a required nodeId and optional flags for excluding pseudo and inherited
 * entries.
 */
package app.core.v100800;

public final class RequestParams3 implements Bean {
    @FieldRequired(required = true)
    public int nodeId;
    @FieldRequired
    public Boolean excludePseudo;
    @FieldRequired
    public Boolean excludeInherited;

    private RequestParams3() {
    }
}
