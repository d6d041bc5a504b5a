/*
 * Private constants for the blur drawable manager: a buffer scale of one quarter, a -1 default,
 * and two layer name values.
 */
package com.oplus.posteffect.manager;

public final class BlurDrawableManagerKt {
    private static final float DEFAULT_BUFFER_SCALE = 0.25f;
    private static final int DEFAULT_VALUE = -1;
    private static final int LAYER_NAME_START = 13;
    private static final String LAYER_DYNAMIC_LOG_BLEND = "NotificationShade";

}
