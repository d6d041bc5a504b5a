/*
 * Holds the shared log tag for banner-related objects.
 */
package com.ixtavio.mobad.banner;

/**
 * Banner相关对象的TAG。
 */
public class BannerTAG {
    public static final String TAG = "banner_ad";
}
