package app.core;

import android.graphics.Bitmap;

import androidx.palette.graphics.Palette;

/**
 * The colour most of a picture is painted in (a game icon's tint for its card).
 */
public final class DominantColorUtil {
    private DominantColorUtil() {
    }

    /**
     * Returns defaultColor for a missing bitmap. The third argument's meaning is not shown by the
     * only caller (it passes true); it is taken and not used.
     */
    public static int getDominantColor(Bitmap bitmap, int defaultColor, boolean unused) {
        if (bitmap == null) {
            return defaultColor;
        }
        return Palette.from(bitmap).generate().getDominantColor(defaultColor);
    }
}
