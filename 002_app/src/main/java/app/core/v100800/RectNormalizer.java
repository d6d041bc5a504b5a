/*
 * Turns a rectangle given by left, top, width and height into four corner points divided by a
 * target width and height, stored as eight floats in a caller-supplied array.
 */
package app.core.v100800;

public final class RectNormalizer {

    public static final RectNormalizer INSTANCE;

    private RectNormalizer() {
    }

    static {
        INSTANCE = new RectNormalizer();
    }

    // Writes the rect's four corners, scaled to the given size, as x/y pairs:
    // left-top, left-bottom, right-top, right-bottom.
    public static void normalizeRect(int width, int height, PointRect rect, float[] array) {
        ArgChecks.checkNotNull(rect, "rect");
        // The array needs at least 8 elements, or ArrayIndexOutOfBoundsException is thrown partway
        // through the writes.
        ArgChecks.checkNotNull(array, "array");
        // For example, rect left 50, width 100 against width 200 gives left 0.25 and right 0.75; a
        // zero width or height yields Infinity or NaN, not an error.
        float f1 = (float)width;
        float f2 = (float)height;
        float left = rect.left / f1;
        array[0] = left;
        float top = rect.top / f2;
        array[1] = top;
        array[2] = left;
        float bottom = (rect.top + rect.height) / f2;
        array[3] = bottom;
        float right = (rect.left + rect.width) / f1;
        array[4] = right;
        array[5] = top;
        array[6] = right;
        array[7] = bottom;
    }
}
