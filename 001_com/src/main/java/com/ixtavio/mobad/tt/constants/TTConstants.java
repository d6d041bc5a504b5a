/*
 * Holds the string keys and values used to build name/value JSON entries for the ad SDK's extra
 * data, plus the personal-ads switch key and its open and closed states.
 */
package com.ixtavio.mobad.tt.constants;

public class TTConstants {
    /**
     * 相关配置
     */
    public static final String KEY_NAME = "name";

    public static final String KEY_VALUE = "value";

    public static final String KEY_YES = "Y";

    public static final String KEY_NO = "N";

    /**
     * 穿山甲相关配置
     */

    /**
     * 当前允许接入的ritList
     */
    public static final String KEY_CSJ_RIT_LIST = "csj_rit_list";

    /**
     * 快应用包名
     */
    public static final String KEY_FAST_PACKAGE_NAME = "fast_package_name";

    /**
     * 快应用名称
     */
    public static final String KEY_FAST_APP_NAME = "fast_app_name";

    /**
     * Groups the personal-ads key with its two values; TTDataUtils.getData writes the closed value
     * when personal recommendation is not allowed.
     */
    public static class PersonalAdsType{
        public static final String KEY_PERSONAL_ADS_TYPE = "personal_ads_type" ;

        public static final String VALUE_PERSONAL_STATE_OPEN = "1";

        public static final String VALUE_PERSONAL_STATE_CLOSE = "0";
    }
}
