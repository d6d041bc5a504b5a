package com.oplus.physicsengine.common;

/**
 * Converts between screen pixels and the engine's physical sizes.
 */
public final class Compat {
    // Pixels per physical unit (chosen here: the tree does not show the engine's scale).
    private static final float PIXELS_PER_UNIT = 1f;

    private Compat() {
    }

    public static float physicalSizeToPixels(float size) {
        return size * PIXELS_PER_UNIT;
    }

    public static float pixelsToPhysicalSize(float pixels) {
        return pixels / PIXELS_PER_UNIT;
    }
}
