/*
 * Ad kinds, each with a distinct power-of-two value, so several kinds can be combined and tested
 * as bits of one int mask.
 */
package com.ixtavio.mobad.qa.service;

/**
 * 广告类型
 */
public enum AdType {

    BANNER(1),
    INTERSTITIAL(2),
    INTERSTITIAL_VIDEO(4),
    NATIVE(8),
    REWARD_VIDEO(16),
    GAME_BOX_BANNER(32),
    GAME_BOX_INTERSTITIAL(64),
    SPLASH(128),
    GAME_BOX_DRAWER(256);

    private int value;

    AdType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
