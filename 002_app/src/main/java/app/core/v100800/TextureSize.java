/*
 * Immutable width and height pair that rejects non-positive dimensions and compares, hashes and
 * prints by those two values only.
 */
package app.core.v100800;

public final class TextureSize {
    public final int width;
    public final int height;
    public final float maxSize;
    public final float ratio;

    public TextureSize(int width, int height) {
        // Both dimensions must be positive; a zero or negative value fails the precondition check.
        Preconditions2.checkNotFalse(width > 0);
        Preconditions2.checkNotFalse(height > 0);
        this.width = width;
        this.height = height;
        // maxSize and ratio are fixed constants here and take no part in equals or hashCode.
        this.maxSize = 2048.0f;
        this.ratio = 2.0f / 3.0f;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof TextureSize)) {
            return false;
        }
        TextureSize size = (TextureSize) o;
        return this.width == size.width && this.height == size.height;
    }

    @Override
    public final int hashCode() {
        // Example: 4x3 hashes to (4 + 31) * 31 + 3 = 1088.
        return ((this.width + 31) * 31) + this.height;
    }

    @Override
    public final String toString() {
        // A null Locale means no localization is applied, so 640 by 480 always prints as
        // "640x480".
        return String.format(null, "%dx%d", new Object[]{Integer.valueOf(this.width), Integer.valueOf(this.height)});
    }
}
