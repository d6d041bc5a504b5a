/*
 * Mutable float rectangle kept as a left/top origin plus width and height, with right and bottom
 * found by addition and a copy constructor that takes another instance's four fields.
 */
package app.core.v100800;

public final class FloatRect {
    public float height;
    public float left;
    public float top;
    public float width;

    public FloatRect(float left, float top, float width, float height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public FloatRect(FloatRect fr) {
        this.left = fr.left;
        this.top = fr.top;
        this.width = fr.width;
        this.height = fr.height;
    }

    public final float right() {
        return this.left + this.width;
    }

    public final float bottom() {
        return this.top + this.height;
    }

    @Override
    public final String toString() {
        // Prints the stored fields, not the edges: left 1, top 2, width 3, height 4 gives [1.0 2.0
        // 3.0 4.0].
        return "[" + this.left + " " + this.top + " " + this.width + " " + this.height + "]";
    }
}
