/*
 * Immutable scale, index and count; the constructor order is index, scale, count.
 */
package app.core.v100800;

public final class ScaleSpec {
    public final float scale;
    public final int index;
    public final int count;

    public ScaleSpec(int i, float f, int i2) {
        this.scale = f;
        this.index = i;
        this.count = i2;
    }
}
