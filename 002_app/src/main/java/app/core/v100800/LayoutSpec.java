/*
 * Immutable bundle of size, four paddings and a color array, taken in the order width, height,
 * start, end, top, bottom, colors. The array is stored as passed, so later changes to it show
 * through.
 */
package app.core.v100800;

public final class LayoutSpec {
    public final int[] colors;
    public final int height;
    public final int paddingBottom;
    public final int paddingEnd;
    public final int paddingStart;
    public final int paddingTop;
    public final int width;

    public LayoutSpec(int i, int i2, int i3, int i4, int i5, int i6, int[] iArr) {
        this.width = i;
        this.colors = iArr;
        this.height = i2;
        this.paddingStart = i3;
        this.paddingEnd = i4;
        this.paddingTop = i5;
        this.paddingBottom = i6;
    }
}
