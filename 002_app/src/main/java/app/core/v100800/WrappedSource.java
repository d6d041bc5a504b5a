/*
 * Wraps a ComponentSource in a BaseWrapper subtype and keeps it in a final field.
 */
package app.core.v100800;

public final class WrappedSource extends BaseWrapper {
    public final ComponentSource source;

    public WrappedSource(ComponentSource source) {
        this.source = source;
    }
}
