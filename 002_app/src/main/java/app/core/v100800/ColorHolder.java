/*
 * Holds one content color; the private constructor blocks construction from other classes.
 */
package app.core.v100800;

public final class ColorHolder {

    @FieldRequired
    public ColorValue contentColor;

    private ColorHolder() {
    }
}
