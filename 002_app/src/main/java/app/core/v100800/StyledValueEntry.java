/*
 * ImageEntry subclass that adds one mutable StyleSpec field named style.
 */
package app.core.v100800;

public final class StyledValueEntry extends ImageEntry {
    public StyleSpec style;
}
