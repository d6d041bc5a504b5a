/*
 * Holds mutable scale, width and height fields; the int constructor argument is ignored and all
 * fields start at zero.
 */
package app.core.v100800;

public final class DimensionHolder {
    public float scale;
    public int width;
    public int height;

    public DimensionHolder(int i) {
        this();
    }

    private DimensionHolder() {
    }
}
