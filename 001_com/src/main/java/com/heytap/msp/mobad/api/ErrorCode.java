/*
 * Gathers the integer result codes the ad API reports, grouped mostly by numeric range: 10000 to
 * 10006 for response handling, 101xx for network and parsing, 102xx for native and splash display,
 * 103xx for native template rendering, 104xx for reward video, four-digit 10xx codes for request
 * checks, and 11xxx for SDK state.
 */
package com.heytap.msp.mobad.api;

public class ErrorCode {
    public static final int CODE_NET_EXP = 10101;
    public static final int CODE_PARSE_AD_RESPONSE_EXP = 10102;

    public static final int CODE_OK = 10000;
    public static final int CODE_NET_RESPONSE_IS_NULL = 10001;
    /**
     * 返回的广告记录是空值
     */
    public static final int CODE_RESPONSE_AD_LIST_IS_NULL = 10002;

    public static final int CODE_NOW_TIME_OVER_AD_EXP_TIME = 10003;
    /**
     * Has four digits, unlike the five-digit response codes around it, so by value it sits with
     * the 10xx request codes rather than next to CODE_RESPONSE_AD_LIST_IS_NULL (10002).
     */
    public static final int CODE_AD_RESPONSE_EMPTY = 1003;
    public static final int NATIVE_CODE_SHOW_REPEAT = 10200;
    public static final int NATIVE_CODE_SHOW_EXPIRED = 10201;
    public static final int NATIVE_CODE_CLICK_HAS_NO_SHOW = 10202;
    public static final int NATIVE_CODE_CLICK_REPEAT = 10203;
    public static final int NATIVE_CODE_CLICK_EXPIRED = 10204;
    public static final int SPLASH_CODE_SCREEN_IN_LANDSCAPE = 10205;
    public static final int SPLASH_CODE_NOT_IN_FULL_SCREEN = 10206;
    public static final int SPLASH_CODE_NO_CACHED_VIDEO = 10207;

    public static final int REWARD_VIDEO_CODE_NO_STREAM_VIDEO = 10400;
    public static final int REWARD_VIDEO_CODE_NO_LOCAL_CACHE_VIDEO = 10401;
    public static final int REWARD_VIDEO_CODE_NO_VIDEO = 10402;
    /**
     * Shares the value 10403 with CODE_NO_NET, so a receiver cannot tell the two apart by number,
     * and a switch cannot list both as separate case labels.
     */
    public static final int REWARD_VIDEO_CODE_NO_NET = 10403;
    public static final int REWARD_VIDEO_CODE_VIDEO_EXPIRED = 10404;
    public static final int REWARD_VIDEO_CODE_ANDROID_VERSION_TOO_LOW = 10405;
    public static final int REWARD_VIDEO_CODE_NOT_IN_WIFI_NET = 10406;
    public static final int REWARD_VIDEO_CODE_UNSUPPORTED_PLAY_MODE = 10407;
    public static final int REWARD_VIDEO_CODE_VIDEO_NOT_CACHED = 10408;
    public static final int REWARD_VIDEO_CODE_VIDEO_UNKNOWN_CREATIVE = 10409;
    public static final int REWARD_VIDEO_CODE_VIDEO_SOURCE_EXCEPTION = 10410;
    public static final int REWARD_VIDEO_CODE_VIDEO_RENDERER_EXCEPTION = 10411;
    public static final int REWARD_VIDEO_CODE_VIDEO_UNEXCEPTED_EXCEPTION = 10412;


    public static final int NATIVE_TEMPLET_CODE_RENDER_FAILED_ADITEM_IS_NULL = 10301;
    public static final int NATIVE_TEMPLET_CODE_RENDER_FAILED_MATERIAL_IS_NULL= 10302;
    /**
     * Value 10300 is the lowest of the template group even though it is declared third; compare
     * these codes by value, not by declaration order.
     */
    public static final int NATIVE_TEMPLET_CODE_RENDER_FAILED_NOW_TIME_OVER_AD_EXP_TIME= 10300;
    public static final int NATIVE_TEMPLET_CODE_RENDER_FAILED_UNKNOWN_CREATIVE= 10303;


    /**
     * The four-digit request codes here (1001, 1003, 1004, 1014 to 1016, 1029) all lie below
     * CODE_OK, as do 1 and -1, so only an equality test against CODE_OK identifies success.
     */
    public static final int CODE_REQUEST_FAIL = 1004;
    /**
     * 请求参数错误
     */
    public static final int CODE_REQUEST_PARAMS_ERROR = 1001;
    public static final int CODE_AD_ITEM_LIST_NULL = 10004;
    public static final int CODE_INTERSTITIAL_AD_DATA_IS_NULL = 10006;
    public final static int CODE_NATIVE_TEMPLET_AD_VIEW_LIST_NULL = 10005;

    public static final int CODE_APPID_INVLID = 1014;

    public static final int CODE_APPID_NOT_MATCH_PKGNAME = 1015;

    public static final int CODE_POSID_INVLID = 1016;
    /**
     * 无网络
     */
    public static final int CODE_NO_NET = 10403;
    public static final int CODE_POSI_NOT_MATCH_AD_TYPE = 1029;
    /**
     * 不明错误
     */
    public static final int CODE_UNKNOW_ERROR = 1;
    /**
     * SDK逻辑错误
     */
    public static final int CODE_UNKNOW_LOGIC_ERROR = -1;
    /**
     * 初始化SDK异常
     */
    public static final int CODE_INIT_SDK_FAILED = 11000;
    /**
     * 广告API已经销毁，无法继续使用
     */
    public static final int CODE_AD_HAS_DESTROYED = 11001;

    public static final int CODE_MUST_DISPLAY_ON_O_MOBILE = 11002;
    /**
     * 请求广告过于频繁
     */
    public static final int CODE_REQUEST_AD_TOO_OFTEN = 11003;
    /**
     * 环境检测失败
     */
    public static final int CODE_ENVIRONMENT_CHECK_FAIL = 11005;
    /**
     * Numbered 11004 but declared after 11005; the 11xxx codes run from 11000 to 11005 with no
     * gap.
     */
    public static final int CODE_SHOULD_NOT_SHOW_AD_ON_THE_TOP_IN_THE_SHAPED_SCREEN = 11004;

}
