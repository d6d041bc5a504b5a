package com.garberex.appcompat.textutil;

/**
 * Text-size helpers of the UI kit. RealNameManager imports the class and calls none of its
 * members; the verify SDK's suitable-font views call getSuitableFontSize.
 */
public final class COUIChangeTextUtil {

    private COUIChangeTextUtil() {
    }

    /**
     * The text size for a text level at the system font scale. The kit's per-level caps are not in
     * this tree: the size is kept as the system scale gives it.
     */
    public static float getSuitableFontSize(float size, float fontScale, int level) {
        return size;
    }
}
