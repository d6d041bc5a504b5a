package com.belviza.infinitemovies.constant;

/**
 * The session's play consents and hints: whether mobile data may play, whether autoplay was
 * confirmed on mobile data or Wi-Fi, whether the network was checked and the mobile hint shown.
 * Chosen here: each starts false (nothing in the tree sets them at start).
 */
public final class PlaySettings {
    public static boolean mobileDataAllowed;
    public static boolean mobileAutoPlayConfirmed;
    public static boolean mobileAutoPlay;
    public static boolean wifiAutoPlayConfirmed;
    public static boolean wifiAutoPlay;
    public static boolean networkChecked;
    public static boolean mobileHintShown;

    private PlaySettings() {
    }
}
