/*
 * Helpers for ripple color lists: one turns null into a transparent list and warns about a
 * transparent default, the other tests whether a state set is both enabled and interacting.
 */
package app.core.v100800;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

public final class RippleColorUtil {
    private RippleColorUtil() {}

    /**
     * Enabled-and-pressed state set used to look up the pressed color; 0 is the fallback when no
     * state in the list matches.
     */
    public static final int[] PRESSED_STATES = {
            android.R.attr.state_enabled,
            android.R.attr.state_pressed,
    };

    public static final String TAG = RippleColorUtil.class.getSimpleName();

    public static ColorStateList validateColorStateList(ColorStateList colorStateList) {
        if (colorStateList == null) {
            return ColorStateList.valueOf(Color.TRANSPARENT);
        } else {
            // Only warned about on API 22 to 27
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1
                    && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1
                    && Color.alpha(colorStateList.getDefaultColor()) == 0
                    && Color.alpha(colorStateList.getColorForState(PRESSED_STATES, 0)) != 0) {
                // The warning fires when the default color is fully transparent but the pressed
                // color is not; the list is returned unchanged either way.
                Log.w(TAG, "Use a non-transparent color for the default color as it will be used"
                        + " to finish ripple animations.");
            }
            return colorStateList;
        }
    }

    /**
     * Returns whether the provided {@code stateSet} contains an enabled interaction state, e.g. one
     * of focused, pressed, or hovered.
     */
    public static boolean isEnabledAndActive(int[] stateSet) {
        boolean containsEnabled = false;
        boolean containsInteraction = false;
        for (int state : stateSet) {
            if (state == android.R.attr.state_enabled) {
                containsEnabled = true;
            }
            // Interaction states.
            if (state == android.R.attr.state_focused
                    || state == android.R.attr.state_pressed
                    || state == android.R.attr.state_hovered) {
                containsInteraction = true;
            }
        }
        // Both flags are needed: {enabled, hovered} gives true, while {pressed} alone or an empty
        // array gives false.
        return containsEnabled && containsInteraction;
    }
}
