/*
 * Sets the color space that BitmapFactory should prefer when decoding with these options.
 */
package app.core;

import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;

public final class BitmapOptionsUtil {
    public static void setOutColorSpace(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.inPreferredColorSpace = colorSpace;
    }
}
