/*
 * Holds shared constants for the drawable code: integer codes for path kinds, alpha and rotation
 * values, a package name, a render node name, and one empty rectangle.
 */
package com.oplus.posteffect.drawable;

import android.graphics.Rect;

public final class BaseDrawableKt {
    public static final long DETACH_FRAME_NUMBER = 0;

    public static final int PATH_CUSTOM_PROVIDER = 4;
    public static final int PATH_RECT = 1;
    public static final int PATH_ROUND_RECT = 2;
    public static final int PATH_SMOOTH_ROUND_RECT = 3;

    public static final int ALPHA_MAX = 255;
    private static final Rect LOST_POSITION_RECT;

    public static final float ROTATION_DEGREE = 90;
    public static final int ROTATION_SIZE = 4;

    public static final String PACKAGE_ENABLE_SCALE_WHEN_ROTATING = "com.android.launcher";
    public static final String NAME_RENDER_NODE = "OPlusBlurContent";

    static {
        Rect rect = new Rect(0, 0, 0, 0);
        LOST_POSITION_RECT = rect;
    }

    /**
     * Returns the single shared instance rather than a copy, so any caller that mutates it changes
     * it for every other caller.
     */
    public static final Rect getLOST_POSITION_RECT() {
        return LOST_POSITION_RECT;
    }
}
