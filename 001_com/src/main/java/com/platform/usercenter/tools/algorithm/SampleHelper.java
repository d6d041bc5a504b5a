package com.platform.usercenter.tools.algorithm;

import java.util.Random;

/**
 * Random sampling: a rate of 0.2 lets about one call in five through.
 */
public class SampleHelper {
    private static final Random RANDOM = new Random();

    private SampleHelper() {
    }

    public static boolean isSampled(double rate) {
        return RANDOM.nextDouble() < rate;
    }
}
