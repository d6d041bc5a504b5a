package com.talnetro.ad;

/**
 * The ad types a partner adapter may be asked for.
 */
public final class AdType {
    public static final int ADVANCE = 1;
    public static final int INTERSTITIAL = 2;
    public static final int REWARD_VIDEO = 3;

    private AdType() {
    }
}
