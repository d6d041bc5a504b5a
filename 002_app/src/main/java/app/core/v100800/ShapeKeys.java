/*
 * Prebuilt option set of four JSON key names, used for matching keys while reading entries.
 */
package app.core.v100800;

public final class ShapeKeys {
    public static final JsonOptions sourceKeys = JsonOptions.of("nm", "ind", "ks", "hd");

    private ShapeKeys() {
    }
}
