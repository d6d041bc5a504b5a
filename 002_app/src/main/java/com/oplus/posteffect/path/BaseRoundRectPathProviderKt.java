/*
 * Private constants: eight radius values per round rect, stepped two at a time.
 */
package com.oplus.posteffect.path;

public final class BaseRoundRectPathProviderKt {
    private static final int CORNER_RADIUS_STEP = 2;
    private static final int ROUND_CORNER_RADII_SIZE = 8;
}
