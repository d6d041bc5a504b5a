/*
 * Log tag, preference file name and preference keys for the saved ad filter code and the splash-ad
 * ban flag.
 */
package com.nearme.play.sdk.ad;

public class AdConstants {

    public static final String AD_FILTER_TAG = "ad_config_filter_tag";
    public static final String AD_FILTER_SP_NAME = "ad_filter_sp_name";
    /** 广告的过滤码 */
    public static final String KEY_ORIGIN_AD_FILDER_CODE = "key_origin_ad_filter_code";
    /** 是否禁止开屏广告的spKey */
    public static final String KEY_ORIGIN_AD_FILTER_SPLASH = "key_ad_filter_splash";
}
