/*
 * Sizes a view so it covers a given area at a target aspect ratio and centers it in a FrameLayout,
 * so the overflow is cropped evenly on both sides. applyCenterCrop computes the enlarged box,
 * writes it into the supplied layout params and records it in the public crop fields. getCropSize
 * reads those fields back, and they stay 0 until a call produces a size.
 */
package app.core.v100800;

import android.view.Gravity;
import android.widget.FrameLayout;

import kotlin.Pair;

public final class CenterCropLayout implements LayoutStrategy {
    public int cropWidth;

    public int cropHeight;

    @Override
    public final FrameLayout.LayoutParams applyCenterCrop(int originalWidth, int originalHeight, int targetWidth, int targetHeight, FrameLayout.LayoutParams layoutParams) {
        int finalWidth;
        int finalHeight;

        // Enlarge one side so the box covers the given size at the target aspect ratio
        float ratio = (float)targetWidth / (float)targetHeight;
        // Example: an original of 1080x1920 with a 4:3 target gives a ratio of 1.333. Since 0.5625
        // is not above that ratio, the height stays 1920 and the width becomes 2560, a box that
        // covers the original on both axes.
        if ((float) originalWidth / originalHeight > ratio) {
            finalWidth = originalWidth;
            // The int cast truncates, so the enlarged side can come out a fraction of a pixel
            // below the exact value.
            finalHeight = (int) ((float)originalWidth / ratio);
        } else {
            finalHeight = originalHeight;
            finalWidth = (int) (ratio * originalHeight);
        }

        Pair<Integer, Integer> size = new Pair<>(finalWidth, finalHeight);
        int width = size.component1();
        int height = size.component2();
        // The params come back untouched only when both sides are non-positive, such as for a
        // zero-sized original. One positive side is still applied.
        if (width <= 0 && height <= 0) {
            return layoutParams;
        } else {
            cropWidth = width;
            cropHeight = height;
            layoutParams.width = width;
            layoutParams.height = height;
            layoutParams.gravity = Gravity.CENTER;
            return layoutParams;
        }
    }

    @Override
    public final Pair<Integer, Integer> getCropSize() {
        return new Pair<>(cropWidth, cropHeight);
    }
}
