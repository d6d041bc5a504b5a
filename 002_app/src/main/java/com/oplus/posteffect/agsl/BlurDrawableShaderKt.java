package com.oplus.posteffect.agsl;

/**
 * Blend algorithm flags of the blur drawable shader.
 * Each flag is a single bit, so flags can be combined with bitwise OR.
 */
public final class BlurDrawableShaderKt {
    /**
     * NONE is 0 and so adds no bit when ORed with other flags.
     */
    public static final int FLAG_BLEND_ALGORITHM_NONE = 0;   // 0000 0000
    public static final int FLAG_BLEND_ALGORITHM_MIX = 1;
    public static final int FLAG_BLEND_ALGORITHM_OVERLAY = 1 << 1;
    /**
     * DODGE takes bit 3 and DODGE_BG takes bit 2; the bits are not listed in order, so check for a
     * clash before adding a flag.
     */
    public static final int FLAG_BLEND_ALGORITHM_DODGE = 1 << 3;
    public static final int FLAG_BLEND_ALGORITHM_DODGE_BG = 1 << 2;
    public static final int FLAG_BLEND_ALGORITHM_LUMINOSITY = 1 << 4;
    public static final int FLAG_BLEND_ALGORITHM_SATURATION = 1 << 6;
    public static final int FLAG_BLEND_ALGORITHM_SOFT_LIGHT = 1 << 7;
    public static final int FLAG_BLEND_ALGORITHM_PLUS_DARKER = 1 << 8;
    public static final int FLAG_BLEND_ALGORITHM_PLUS_LIGHTER = 1 << 9;
    /**
     * LIGHTER uses bit 5, which fills the gap between LUMINOSITY and SATURATION.
     */
    public static final int FLAG_BLEND_ALGORITHM_LIGHTER = 1 << 5;
}
