// Stand-in for the Lottie animation library relocated under com.ixtavio.airbnb.lottie:
// called members only.
package com.ixtavio.airbnb.lottie.utils;

public final class MiscUtils {
    private MiscUtils() {
    }

    public static float lerp(float a, float b, float percentage) {
        return a + percentage * (b - a);
    }

    public static int lerp(int a, int b, float percentage) {
        return (int) (a + percentage * (b - a));
    }
}
