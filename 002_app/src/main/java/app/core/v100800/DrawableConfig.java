/*
 * Holds a fixed set of drawable display defaults tied to a Resources object: fade duration 300,
 * aspect ratio 0, and no placeholder, retry, failure, progress or overlay drawables. Overlays, the
 * pressed-state overlay and rounding are also unset. All fields are final, so instances differ
 * only in resources.
 */
package app.core.v100800;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.util.List;

public final class DrawableConfig {
    public final Resources resources;
    public final int fadeDurationMs;
    public final float desiredAspectRatio;
    public final Drawable placeholderDrawable;
    public final ScaleTypes placeholderScaleType;
    public final Drawable retryDrawable;
    public final ScaleTypes retryScaleType;
    public final Drawable failureDrawable;
    public final ScaleTypes failureScaleType;
    public final Drawable progressDrawable;
    public final ScaleTypes progressScaleType;
    public final ScaleTypes backgroundScaleType;
    public final Drawable overlayDrawable;
    public final List overlays;
    public final StateListDrawable pressedStateOverlay;
    public final RoundingParams roundingParams;
    public static final CenterInside defaultScaleType;
    public static final ScaleTypeOverlay defaultScaleTypeOverlay;

    public DrawableConfig(Resources mResources) {
        this.resources = mResources;
        this.fadeDurationMs = 300;
        this.desiredAspectRatio = 0.0F;
        this.placeholderDrawable = null;
        this.placeholderScaleType = defaultScaleType;
        this.retryDrawable = null;
        // Retry, failure and progress each copy the scale type before them, so all three equal
        // placeholderScaleType, CENTER_INSIDE.
        this.retryScaleType = this.placeholderScaleType;
        this.failureDrawable = null;
        this.failureScaleType = this.retryScaleType;
        this.progressDrawable = null;
        this.progressScaleType = this.failureScaleType;
        // Only the background uses OVERLAY.
        this.backgroundScaleType = defaultScaleTypeOverlay;
        this.overlayDrawable = null;
        this.overlays = null;
        this.pressedStateOverlay = null;
        this.roundingParams = null;
    }

    static {
        // Runs before any instance is built, so the constructor finds both defaults set.
        defaultScaleType = ScaleTypes.CENTER_INSIDE;
        defaultScaleTypeOverlay = ScaleTypes.OVERLAY;
    }
}
