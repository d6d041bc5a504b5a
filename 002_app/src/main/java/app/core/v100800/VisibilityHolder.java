/*
 * Holds a single public visibility flag, annotated with FieldRequired(required = true).
 */
package app.core.v100800;

public final class VisibilityHolder {
    @FieldRequired(required = true)
    public boolean visible;
}
