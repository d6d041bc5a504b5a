/*
 * Marker type for time interpolators that adds nothing to TimeInterpolator.
 */
package app.core.v100800;

import android.animation.TimeInterpolator;

public interface EasingInterpolator extends TimeInterpolator {
}
