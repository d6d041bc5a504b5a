package com.oplus.wallpaper.sdk;

/**
 * Wallpaper Setter R class
 */
public final class R {

    private R() {}
}
