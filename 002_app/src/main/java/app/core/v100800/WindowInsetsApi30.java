/*
 * Static pass-throughs to the WindowInsets.Builder and WindowInsetsAnimation APIs added in Android
 * API 30; each method only forwards its arguments, and noOp does nothing.
 */
package app.core.v100800;

import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.animation.Interpolator;

public abstract class WindowInsetsApi30 {

    public static void noOp() {
    }

    public static void setInsets(WindowInsets.Builder builder, int type, Insets insets) {
        builder.setInsets(type, insets);
    }

    /**
     * Unlike setInsets, this sets insets that apply whether or not the given types are visible.
     */
    public static void setInsetsIgnoringVisibility(WindowInsets.Builder builder, int type, Insets insets) {
        builder.setInsetsIgnoringVisibility(type, insets);
    }

    public static WindowInsetsAnimation createAnimation(
            int typeMask, Interpolator interpolator, long durationMillis) {
        // durationMillis is passed to the new animation unchanged.
        return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
    }

    public static void setVisible(WindowInsets.Builder builder, int type, boolean visible){
        builder.setVisible(type, visible);
    }
}
