/*
 * Immutable value holding a rectangle's x, y, width and height; equality and hashing cover all
 * four ints.
 */
package app.core.v100800;

public final class PointRect {
    public final int h;
    public final int w;
    public final int x;
    public final int y;

    public PointRect(int i, int i2, int i3, int i4) {
        this.x = i;
        this.y = i2;
        this.w = i3;
        this.h = i4;
    }

    @Override
    public final boolean equals(Object obj) {
        // Identity short-cuts to true; otherwise only another PointRect with the same four values
        // is equal.
        if (this != obj) {
            if (obj instanceof PointRect) {
                PointRect pointRect = (PointRect) obj;
                if (this.x == pointRect.x && this.y == pointRect.y && this.w == pointRect.w && this.h == pointRect.h) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Multiplies by 31 between fields, so (1, 2, 3, 4) hashes to 31810; int arithmetic wraps
        // on overflow, and equal rects always get equal hashes.
        return (((((this.x * 31) + this.y) * 31) + this.w) * 31) + this.h;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("PointRect(x=");
        sb.append(this.x);
        sb.append(", y=");
        sb.append(this.y);
        sb.append(", w=");
        sb.append(this.w);
        sb.append(", h=");
        return DebugLogger.appendWithSuffix(sb, this.h, ")");
    }
}
