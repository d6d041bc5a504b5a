/*
 * Gathers the ad SDK's shared constants in one final class. These include numeric result codes
 * paired with English messages: 10000 for success, 10001 upward for load and show failures, 10200
 * to 10413 by ad format, and 11000 to 11005 for SDK-level refusals. It also holds string keys and
 * short coded values for report and extra-info maps, macro keys, Chinese UI copy and default pixel
 * sizes. Nearly every member is a compile-time constant, so javac copies its value into each class
 * that reads it, and an edit here only reaches callers that are recompiled. MARKET_PKG_NAME is the
 * exception: a Base64 decode computes it when the class initializes, and reading it triggers that
 * initialization. Four fields are mutable static state shared by all readers: the protected init
 * flag, model flag and app id (same-package only, since the class is final) and the public
 * cellular-remind flag.
 */
package com.ixtavio.mobad.cmn.func.utils;

import com.ixtavio.cmn.an.crypt.Base64Tool;

/**
 * 常量定义类
 */
public final class Constants {
    /**
     * SDK初始化是否成功
     */
    protected static boolean INIT_SDK_SUCCESS = false;
    /**
     * 是否使用其他模型
     */
    protected static boolean USE_OTHER_MODELS = false;

    /**
     * app id
     */
    protected static String APP_ID = "";

    /**
     * 展示记录SP文件名
     */
    public static final String RECORD_SHOW_SP_FILE_NAME = "mobad.record.show.prefs";

    /**
     * 激励部分 SP文件名
     */
    public static final String REWARD_SP_FILE_NAME = "mobad.reward.prefs";

    /**
     * 未知错误码
     */
    public static final int CODE_UNKNOWN = -1;

    /**
     * 成功状态码
     */
    public static final int CODE_OK = 10000;

    /**
     * 视频音频格式不支持
     */
    public static final int ERROR_CODE_VIDEO_UNSUPPORTED_AUDIO = 10413;

    /**
     * 网络返回结果为null
     */
    public static final int CODE_NET_RESPONSE_IS_NULL = 10001;

    /**
     * 网络返回广告列表为null
     */
    public static final int CODE_RESPONSE_AD_LIST_IS_NULL = 10002;

    /**
     * 当前时间超过广告的过期时间
     */
    public static final int CODE_NOW_TIME_OVER_AD_EXP_TIME = 10003;

    /**
     * 广告数据ItemList为null
     */
    public static final int CODE_AD_ITEM_LIST_NULL = 10004;

    /**
     * 原生模版广告视图列表为null
     */
    public static final int CODE_NATIVE_TEMPLET_AD_VIEW_LIST_NULL = 10005;

    /**
     * 插屏广告数据为null
     */
    public static final int CODE_INTERSTITIAL_AD_DATA_IS_NULL = 10006;

    /**
     * 激励视频广告数据为null
     */
    public static final int CODE_REWARDED_AD_DATA_IS_NULL = 10007;

    /**
     * 广告已展示过
     */
    public static final int CODE_AD_HAS_SHOWED = 10008;

    /**
     * posId或posType不匹配
     */
    public static final int CODE_POS_ID_NOT_MATCH = 10009;

    /**
     * 广告已加载未准备好
     */
    public static final int CODE_AD_HAS_LOADED_BUT_NOT_READY = 10010;

    /**
     * 素材下载失败
     */
    public static final int CODE_DOWNLOAD_MATERIAL_FAILED = 10011;

    /**
     * 广告已经展示
     */
    public static final int CODE_AD_HAS_SHOWN = 10413;

    /**
     * 初始化SDK失败
     */
    public static final int CODE_INIT_SDK_FAILED = 11000;

    /**
     * 广告已经销毁
     */
    public static final int CODE_AD_HAS_DESTROYED = 11001;

    /**
     * 广告必须在指定手机上展示
     */
    public static final int CODE_MUST_DISPLAY_ON_O_MOBILE = 11002;

    /**
     * 请求广告太过频繁
     */
    public static final int CODE_REQUEST_AD_TOO_OFTEN = 11003;

    /**
     * 不应在异形屏顶部展示广告
     */
    public static final int CODE_SHOULD_NOT_SHOW_AD_ON_THE_TOP_IN_THE_SHAPED_SCREEN = 11004;

    /**
     * 环境检测失败
     */
    public static final int CODE_ENVIRONMENT_CHECK_FAIL = 11005;

    /**
     * 初始化SDK失败
     */
    public static final String MSG_INIT_SDK_FAILED = "init sdk failed.";

    /**
     * 未知错误消息
     */
    public static final String MSG_UNKNOWN = "unknown error.";

    /**
     * 网络返回结果为null
     */
    public static final String MSG_NET_RESPONSE_NULL = "net response is null.";

    /**
     * 网络返回广告列表为null
     */
    public static final String MSG_RESPONSE_AD_LIST_IS_NULL = "response ad list is null.";

    /**
     * 广告列表中没有广告
     */
    public static final String MSG_AD_LIMIT = "had not ad";

    /**
     * 当前时间超过广告的过期时间
     */
    public static final String MSG_NOW_TIME_OVER_AD_EXP_TIME = "now time over ad expire time.";

    /**
     * 广告数据ItemList为null
     */
    public static final String MSG_AD_ITEM_LIST_NULL = "adItemList is null.";

    /**
     * 广告已展示过，请再次重新拉取广告
     */
    public static final String MSG_AD_HAS_SHOWED = "ad has showed, please reload ad";

    /**
     * 广告已加载，但未准备好展示
     */
    public static final String MSG_AD_HAS_LOADED_BUT_NOT_READY_TO_SHOW = "ad has loaded,but not ready to show";

    /**
     * 广告已经展示,请重新加载
     */
    public static final String MSG_AD_HAS_SHOWN = "ad has shown, please load at first";

    /**
     * 你请求广告过于频繁
     */
    public static final String MSG_REQUEST_AD_TOO_OFTEN = "you request ad too often.";

    /**
     * 成功消息
     */
    public static final String MSG_OK = "ok.";

    /**
     * 广告已销毁
     */
    public static final String MSG_AD_HAS_DESTROYED = "ad has destroyed.";

    /**
     * 不应该在异形屏上最上方展示广告
     */
    public static final String MSG_SHOULD_NOT_SHOW_AD_ON_THE_TOP_IN_THE_SHAPED_SCREEN = "you should't play ad on the top in the shaped screen mobile";

    /**
     * 环境检测失败
     */
    public static final String MSG_ENVIRONMENT_CHECK_FAIL = "ads must display on android version after19";
    /**
     * 广告素材下载失败
     */
    public static final String MSG_DOWNLOAD_MATERIAL_FAILED = "download material failed";

    /**
     * posId或posType不匹配
     */
    public static final String MSG_POS_ID_NO_MATCH = "posId or posType error";

// ---------------------------插屏---------------------------------------

    /**
     * 插屏广告数据为null
     */
    public static final String MSG_INTERSTITIAL_AD_DATA_IS_NULL = "interstitial ad data is null.";

// ---------------------------插屏---------------------------------------

// ---------------------------激励---------------------------------------

    /**
     * 激励视频广告数据为null
     */
    public static final String MSG_REWARDED_AD_DATA_IS_NULL = "ad data is null";

// ---------------------------激励---------------------------------------

// ---------------------------开屏---------------------------------------

    /**
     * 开屏广告无法在横屏模式下展示
     */
    public static final String SPLASH_MSG_SCREEN_IN_LANDSCAPE = "splash ads can not be displayed in landscape mode.";

    /**
     * 开屏广告无法在横屏模式下展示
     */
    public static final int SPLASH_CODE_SCREEN_IN_LANDSCAPE = 10205;

    /**
     * 开屏广告必须全屏显示（系统UI为非全屏状态无法展示广告）
     */
    public static final int SPLASH_CODE_NOT_IN_FULL_SCREEN = 10206;

    /**
     * 开屏广告必须全屏显示（系统UI为非全屏状态无法展示广告）
     */
    public static final String SPLASH_MSG_NOT_IN_FULL_SCREEN = "splash ads must be displayed in full screen mode.";

    /**
     * 无缓存视频开屏广告可播放
     */
    public static final int SPLASH_CODE_NO_CACHED_VIDEO = 10207;

    /**
     * 无缓存视频开屏广告可播放
     */
    public static final String SPLASH_MSG_NO_CACHED_VIDEO = "no cached video splash ad to play.";


    /**
     * 开屏宽
     */
    public static final int SPLASH_WIDTH_IN_PX = 1080;

    /**
     * 开屏点高（无全面屏）
     */
    public static final int SPLASH_HEIGHT_IN_PX = 1512;
    /**
     * 开屏点高(全面屏)
     */
    public static final int SPLASH_HEIGHT_WITH_FULL_SCREEN_1872_IN_PX = 1872;
    /**
     * 开屏点高(某些全面屏)
     */
    public static final int SPLASH_HEIGHT_WITH_FULL_SCREEN_1752_IN_PX = 1752;

// ---------------------------开屏---------------------------------------

// ---------------------------原生广告---------------------------------------

    /**
     * 广告重复曝光
     */
    public static final String NATIVE_MSG_SHOW_REPEAT = "ad repeat exposure.";

    /**
     * 广告重复曝光
     */
    public static final int NATIVE_CODE_SHOW_REPEAT = 10200;

    /**
     * 广告展示事件已过期，不要再报了
     */
    public static final String NATIVE_MSG_SHOW_EXPIRED = "ad exposure expired.";

    /**
     * 广告展示事件已过期，不要再报了
     */
    public static final int NATIVE_CODE_SHOW_EXPIRED = 10201;

    /**
     * 广告点击时尚未曝光
     */
    public static final String NATIVE_MSG_CLICK_HAS_NO_SHOW = "ad hasn't exposed.";

    /**
     * 广告点击时尚未曝光
     */
    public static final int NATIVE_CODE_CLICK_HAS_NO_SHOW = 10202;

    /**
     * 广告点击事件重复
     */
    public static final String NATIVE_MSG_CLICK_REPEAT = "ad repeat click.";

    /**
     * 广告点击事件重复
     */
    public static final int NATIVE_CODE_CLICK_REPEAT = 10203;

    /**
     * 广告点击事件已过期，不要再报了
     */
    public static final String NATIVE_MSG_CLICK_EXPIRED = "ad click expired.";

    /**
     * 广告点击事件已过期，不要再报了
     */
    public static final int NATIVE_CODE_CLICK_EXPIRED = 10204;

// ---------------------------原生广告---------------------------------------

// ---------------------------原生*模版广告---------------------------------------

    /**
     * 原生模版广告视图列表为null
     */
    public static final String MSG_NATIVE_TEMPLET_AD_VIEW_LIST_NULL = "native templet ad view list is null.";

    /**
     * 渲染失败，广告item数据为null
     */
    public static final int NATIVE_TEMPLET_CODE_RENDER_FAILED_ADITEM_IS_NULL = 10301;

    /**
     * 渲染失败，广告item数据为null
     */
    public static final String NATIVE_TEMPLET_MSG_RENDER_FAILED_ADITEM_IS_NULL = "render ad failed,ad item data is null.";

    /**
     * 渲染失败，素材数据为null
     */
    public static final int NATIVE_TEMPLET_CODE_RENDER_FAILED_MATERIAL_IS_NULL = 10302;

    /**
     * 渲染失败，素材数据为null
     */
    public static final String NATIVE_TEMPLET_MSG_RENDER_FAILED_MATERIAL_IS_NULL = "render ad failed,material data is null.";

    /**
     * 当前时间超过广告的过期时间
     */
    public static final int NATIVE_TEMPLET_CODE_RENDER_FAILED_NOW_TIME_OVER_AD_EXP_TIME = 10300;

    /**
     * 渲染失败，当前时间超过广告的过期时间
     */
    public static final String NATIVE_TEMPLET_MSG_RENDER_FAILED_NOW_TIME_OVER_AD_EXP_TIME = "render ad failed,now time over ad expire time.";

    /**
     * 渲染失败，未知创意类型
     */
    public static final int NATIVE_TEMPLET_CODE_RENDER_FAILED_UNKNOWN_CREATIVE = 10303;

    /**
     * 渲染失败，未知创意类型
     */
    public static final String NATIVE_TEMPLET_MSG_RENDER_FAILED_UNKNOWN_CREATIVE = "render ad failed,unknown creative.";

// ---------------------------原生*模版广告---------------------------------------

// ---------------------------原生*自渲染广告---------------------------------------


    /**
     * 进行原生曝光验证时，发现广告View不可见
     */
    public static final int NATIVE_ADVANCE_EXP_FAILED_INVISIBLE = 10212;

    /**
     * 原生自渲染曝光验证失败
     */
    public static final String MSG_NATIVE_ADVANCE_EXP_FAILED = "native advance exp failed.";

    /**
     * 进行原生曝光验证时，发现广告已销毁
     */
    public static final int NATIVE_ADVANCE_EXP_FAILED_HAS_DESTROYED = 10216;

// ---------------------------原生*自渲染广告---------------------------------------

// ---------------------------激励视频---------------------------------------

    /**
     * 无数据可播放
     */
    public static final int REWARD_VIDEO_CODE_NO_VIDEO = 10402;

    /**
     * 无数据可播放
     */
    public static final String REWARD_VIDEO_MSG_NO_VIDEO = "no video to play.";

    /**
     * 无本地缓存视频可播放
     */
    public static final int REWARD_VIDEO_CODE_NO_LOCAL_CACHE_VIDEO = 10401;

    /**
     * 无本地缓存视频可播放
     */
    public static final String REWARD_VIDEO_MSG_NO_LOCAL_CACHE_VIDEO = "no local cached video to play.";

    /**
     * 无网络可播放
     */
    public static final int REWARD_VIDEO_CODE_NO_NET = 10403;

    /**
     * 无网络可播放
     */
    public static final String REWARD_VIDEO_MSG_NO_NET = "no net,can't play video.";

    /**
     * 无流视频可播放
     */
    public static final int REWARD_VIDEO_CODE_NO_STREAM_VIDEO = 10400;

    /**
     * 无流视频可播放
     */
    public static final String REWARD_VIDEO_MSG_NO_STREAM_VIDEO = "no stream video to play.";

    /**
     * 不支持的播放模式
     */
    public static final int REWARD_VIDEO_CODE_UNSUPPORTED_PLAY_MODE = 10407;

    /**
     * 视频播放源异常
     */
    public static final int REWARD_VIDEO_CODE_VIDEO_SOURCE_EXCEPTION = 10410;

    /**
     * 视频播放渲染器异常
     */
    public static final int REWARD_VIDEO_CODE_VIDEO_RENDERER_EXCEPTION = 10411;

    /**
     * 视频播放过程不可预知的错误
     */
    public static final int REWARD_VIDEO_CODE_VIDEO_UNEXCEPTED_EXCEPTION = 10412;

    /**
     * 点击按钮式交互
     */
    public static final int REWARD_VIDEO_CLICK_ROUND_BT = 0;

    /**
     * 图文混合交互
     */
    public static final int REWARD_VDIEO_GRAPHIC_MIX = 1;

    /**
     * 图片提示条交互
     */
    public static final int REWARD_VIDEO_IMG_TIP_BAR = 2;

// ---------------------------激励视频---------------------------------------

// ---------------------------模型外置---------------------------------------

    /**
     * 激活成功
     */
    public static final int CODE_ACTIVATING_SUCCESS = 0;

    /**
     * 激活失败，未知错误
     */
    public static final int CODE_ACTIVATING_UNKNOWN_ERROR = 1;

    /**
     * Activation result 2 in the 0 to 7 series that begins with success at 0. These are plain
     * ints, like the 0 to 2 reward interaction styles above, so the compiler will not catch a
     * value from one series passed where the other is expected.
     */
    public static final int CODE_ACTIVATING_PARAMS_ERROR = 2;

    /**
     * 服务安装失败
     */
    public static final int CODE_ACTIVATING_INSTALL_FAIL = 3;

    /**
     * 服务版本错误
     */
    public static final int CODE_ACTIVATING_VERSION_FAIL = 4;

    /**
     * 服务签名错误
     */
    public static final int CODE_ACTIVATING_SIGNER_FAIL = 5;

    /**
     * 配置错误
     */
    public static final int CODE_ACTIVATING_CONFIG_FAIL = 6;

    /**
     * 服务启动失败
     */
    public static final int CODE_ACTIVATING_START_FAIL = 7;

    /**************************************场景************************************************/
    /**
     * 快应用场景
     */
    public static final String INSTANT_SCENE = "10001";

    /**
     * Map key; it and KEY_AVD_TYPE below share the "avd" prefix as written, and nothing in this
     * class ties them to specific values.
     */
    public static final String KEY_AVD_INFO = "avdInfo";

    public static final String KEY_AVD_TYPE = "avdType";

    /**
     * Key for a web address entry; the class fixes only the key name, not the format of the value
     * stored under it.
     */
    public static final String KEY_WEB_URL = "webUrl";

    /**
     * Instant-scene version keys, placed next to INSTANT_SCENE, which is the string "10001" and
     * not an int. Comparing it against the int result code 10001 would therefore never match.
     */
    public final static String KEY_INSTANT_VER = "InstVer";

    public final static String KEY_INSTANT_SDK_VER = "InstSdkVer";

    /**
     * Log tag base; at six characters it stays well under the 23-character tag limit that
     * Android's Log enforced before API 26.
     */
    public static final String BASE_LOG_TAG = "mob_ad";

    /**
     * Holds the same text as MACRO_KEY_USER_AGENT. The two are separate constants, so changing one
     * leaves the other as "ua".
     */
    public static final String KEY_UA = "ua";

    public static final String EXTRA_KEY_PACKAGE_NAME = "mPkgName";

    /**
     * Key paired with KEY_ACTIVATING_RESULT below, which is simply "code". Any map that also uses
     * a generic "code" key for something else would clash with it.
     */
    public static final String KEY_ACTIVATING_TARGET = "targetPkg";

    public static final String KEY_ACTIVATING_RESULT = "code";

    /**
     * Report keys for plan and material ids plus a shared error-message key. KEY_COM_ERROR_MSG is
     * "errormsg", while KEY_EXTRA_VIDEO_ERROR_MSG further down is "errorMsg"; string keys are
     * case-sensitive, so the two never address the same entry.
     */
    public static final String KEY_PLAN_ID = "planId";
    public static final String KEY_MAT_ID = "mtId";
    public static final String KEY_COM_ERROR_MSG = "errormsg";
    /**
     * The names read as boolean flags about view visibility and attachment. The class itself only
     * fixes the key text.
     */
    public static final String KEY_VISIBLE_RECT = "isVisibleRect";
    public static final String KEY_ATTACHED_TO_WINDOW = "isAttached";

    /**
     * Not a compile-time constant: Base64Tool.decodeToString runs once when Constants initializes,
     * and callers read the field at run time instead of getting a copied literal. Any exception
     * from that call would surface as ExceptionInInitializerError on first use of the class, and
     * later uses would then fail with NoClassDefFoundError.
     */
    public static final String MARKET_PKG_NAME = Base64Tool.decodeToString("Y29tLm9wcG8ubWFya2V0");
    /**
     * A plain literal, unlike the decoded name above, so its value is inlined into callers at
     * compile time.
     */
    public static final String HEYTAP_MARKET_PKG_NAME = "com.heytap.market";

    /**
     * Custom broadcast action in the SDK's own namespace, so it does not match the platform's
     * package-added action string and only reaches receivers filtering for this exact text.
     */
    public static final String INTERNAL_PACKAGE_ADDED_BR_ACTION = "com.ixtavio.mobad.action.PACKAGE_ADDED";

    /**
     * Interaction modes are digit strings "0" to "5" rather than ints. Values read back from maps
     * or JSON must be compared with equals, because == only happens to work against interned
     * literals.
     */
    public final static String KEY_INTERACTIVE_MODE = "interactiveMode";

    public final static String VALUE_INTERACTIVE_UNKNOWN = "0";

    public final static String VALUE_INTERACTIVE_CLICK = "1";

    public final static String VALUE_INTERACTIVE_SHAKE = "2";

    /**
     * Values are consecutive; a new mode appended after TILT would take "6".
     */
    public final static String VALUE_INTERACTIVE_SLIDE = "3";

    public final static String VALUE_INTERACTIVE_FORWARD = "4";

    public final static String VALUE_INTERACTIVE_TILT = "5";

    /**
     * 视频播放在各百分比（用于上报埋点）
     */
    public final static float VIDEO_PERCENT_0 = 0f;
    /**
     * Playback checkpoints as fractions of duration; for example, 0.25f of a 30000 ms video is
     * 7500 ms. 0.25, 0.5 and 0.75 are exact in binary floating point, so the constants add no
     * rounding error to comparisons.
     */
    public final static float VIDEO_PERCENT_25 = 0.25f;
    public final static float VIDEO_PERCENT_50 = 0.5f;
    public final static float VIDEO_PERCENT_75 = 0.75f;

    //common
    public static final String KEY_MINI_GAME_INFO = "miniGameInfo";
    /**
     * Common report keys. KEY_COM_STATUS is the bare word "status", so it shares the map namespace
     * with any other "status" entry.
     */
    public static final String KEY_MOBILE_BRAND = "phBrand";
    public static final String KEY_MOBILE_MANUFACTURER = "phMaker";
    public static final String KEY_COM_EXT_INFO = "cExtInfo";
    public static final String KEY_COM_STATUS = "status";

    /**
     * Macro keys are one to three letters apart from "progress". Several repeat other keys' text:
     * "ua" here and in KEY_UA, "pkg" appearing in no other constant.
     */
    public final static String MACRO_KEY_PKG = "pkg";
    public final static String MACRO_KEY_USER_AGENT = "ua";
    public final static String MACRO_KEY_REFERER = "rf";
    public final static String MACRO_KEY_APP_VERSION = "av";
    public final static String MACRO_KEY_LANG = "lan";
    public final static String MACRO_KEY_OS_VERSION = "ov";
    public final static String MACRO_KEY_OS = "os";
    public final static String MACRO_KEY_BRAND = "bd";
    public final static String MACRO_KEY_MODEL = "m";
    public final static String MACRO_KEY_COUNTRY = "c";
    public final static String MACRO_KEY_CARRIER = "ca";
    /**
     * Location pair as separate keys; the class says nothing about units or precision of the
     * values.
     */
    public final static String MACRO_KEY_LONGITUDE = "lon";
    public final static String MACRO_KEY_LATITUDE = "lat";
    public final static String MACRO_KEY_NET_TYPE = "nt";
    public final static String MACRO_KEY_CITY = "ct";
    public final static String MACRO_KEY_PROGRESS = "progress";
    public final static String MACRO_KEY_WIDTH = "w";
    public final static String MACRO_KEY_HEIGHT = "h";
    /**
     * Touch coordinates split into up (ux, uy) and down (dx, dy) points. DEFAULT_COORDINATE_VALUE
     * further down is the string "-999" that these can fall back to by its name.
     */
    public final static String MACRO_KEY_UP_X = "ux";
    public final static String MACRO_KEY_UP_Y = "uy";
    public final static String MACRO_KEY_DOWN_X = "dx";
    public final static String MACRO_KEY_DOWN_Y = "dy";
    /**
     * "aid" is the whole key; it is short enough that a typo such as "ad" would silently create a
     * different key.
     */
    public final static String KEY_ANDROID_ID = "aid";
    /**
     * Source-of-action values are digit strings "1" to "14", each distinct so one actSource entry
     * can carry any of them.
     */
    public final static String KEY_ACT_SOURCE = "actSource";
    public final static String VALUE_ACT_CLICK_BTN = "1";
    public final static String VALUE_ACT_CLICK_EXTRA = "2";
    public final static String VALUE_ACT_CLICK_VIDEO = "3";
    public final static String VALUE_ACT_FLOAT_LAYER_BTN = "4";
    public final static String VALUE_ACT_FLOAT_LAYER_EXTRA = "5";
    public final static String VALUE_ACT_PENDANT = "6";
    public final static String VALUE_ACT_SHAKE = "7";
    public final static String VALUE_ACT_L_INTERACT = "8";
    public final static String VALUE_ACT_FORWARD = "9";
    public final static String VALUE_ACT_TILT = "10";
    public final static String VALUE_ACT_INTERSTITIAL_RETAIN = "11";
    /**
     * Deprecated but still holding "12". A new source that reused "12" would be indistinguishable
     * from it in any record keyed by actSource.
     */
    @Deprecated
    public final static String VALUE_ACT_OUT_COUPONS = "12";
    /**
     * Continues after the deprecated "12", so the numbering has no gap.
     */
    public final static String VALUE_ACT_E_COMMERCE_DIALOG_BTN = "13";
    public final static String VALUE_ACT_GIFTBOX_BTN = "14";


    /**
     * Video extra keys, abbreviated. KEY_EXTRA_VIDEO_ERROR_MSG alone is spelled out as "errorMsg",
     * matching the common error key except for case.
     */
    public final static String KEY_EXTRA_VIDEO_URL = "vUrl";
    public final static String KEY_EXTRA_VIDEO_ERROR_TYPE = "vErrType";
    public final static String KEY_EXTRA_VIDEO_ERROR_MSG = "errorMsg";
    public final static String KEY_EXTRA_VIDEO_PLAYER_TYPE = "vPlyType";
    /**
     * Key for the player's return code. The name pairs it with the player type key just above, but
     * the class does not constrain what codes go here.
     */
    public final static String KEY_EXTRA_VIDEO_PLAY_ERROR_CODE = "vPlyRet";
    public final static String KEY_EXTRA_VIDEO_DURATION = "vDrt";

    /**
     * Progress key whose values are the VALUE_VIDEO_PROCESS strings "0" to "100" further down, by
     * name.
     */
    public final static String KEY_EXTRA_VIDEO_PROCESS = "vPrs";
    public final static String KEY_EXTRA_VIDEO_EXTRA = "vExt";

    //扩展信息中的跳转结果字段
    public final static String KEY_EXTRA_JUMP_RET = "jumpRet";

    //下载渠道
    public final static String KEY_EXTRA_DOWNLOAD_CHANNEL = "dlChannel";

    //播放位置
    public final static String KEY_EXTRA_VIDEO_PLAY_POSITION = "vPlyPos";
    /**
     * KEY_CLOSE_BN_STYLE_TYPE on the next line takes the VALUE_CLOSE_BN_STYLE values "1" to "5"
     * that follow.
     */
    public final static String KEY_EXTRA_VIDEO_ERROR_TAG = "errorTag";
    /**
     * Close-button style key; its values are strings, so "1" for top-right is not equal to the int
     * 1.
     */
    public final static String KEY_CLOSE_BN_STYLE_TYPE = "clsType";
    //跳转成功
    public final static String VALUE_JUMP_SUCCESS = "1";
    //跳转失败
    public final static String VALUE_JUMP_FAIL = "0";
    //跳转解锁失败
    public final static String VALUE_JUMP_UNLOCK_FAIL = "2";
    //右上角
    public final static String VALUE_CLOSE_BN_STYLE_TOP_RIGHT = "1";
    //底部中部
    public final static String VALUE_CLOSE_BN_STYLE_BOTTOM_MIDDLE = "2";
    //返回键
    public final static String VALUE_CLOSE_BN_STYLE_BACK_KEY = "3";
    //图片展示完成
    public final static String VALUE_CLOSE_BN_STYLE_SHOW_COMPLETED = "4";

    /**
     * Fifth close style, by name the skip button, continuing the "1" to "4" series above.
     */
    public final static String VALUE_CLOSE_BN_STYLE_SKIP_BN = "5";

    /**
     * Integer percentages as strings: the float checkpoint 0.25f corresponds to "25" here. There
     * is a "100" string but no matching float constant, so completion is represented only in this
     * series.
     */
    public final static String VALUE_VIDEO_PROCESS_0 = "0";
    public final static String VALUE_VIDEO_PROCESS_25 = "25";
    public final static String VALUE_VIDEO_PROCESS_50 = "50";
    public final static String VALUE_VIDEO_PROCESS_75 = "75";
    public final static String VALUE_VIDEO_PROCESS_100 = "100";

    /**
     * 数据请求结果
     */
    public static final String VALUE_REQ_SUCCESS = "1";
    /**
     * Request results use "1" and "2". Render results continue with "3" and "4", and a bitmap
     * decode failure with "5", so the five outcomes never overlap and one field can carry any of
     * them.
     */
    public static final String VALUE_REQ_FAILED = "2";

    /**
     * 数据渲染结果
     */
    public static final String VALUE_RENDER_SUCCESS = "3";
    /**
     * "4" follows the request codes and precedes the bitmap decode value "5".
     */
    public static final String VALUE_RENDER_FAILED = "4";

    //图片格式解析出错
    public final static String VALUE_BITMAP_DECODE_FAILED = "5";

    /**
     * 下载状态
     */
    public static final String VALUE_DOWNLOAD_STATUS_START = "1";
    /**
     * Download status values run start "1", fail "2", complete "3"; the order of the numbers is
     * not the order of a download's lifecycle.
     */
    public static final String VALUE_DOWNLOAD_STATUS_FAIL = "2";
    public static final String VALUE_DOWNLOAD_STATUS_COMPLETE = "3";

    /**
     * 交互类型
     */
    public final static String KEY_ACTION_TYPE = "actionType";
    /**
     * Action types are "1", "2" and "7" with gaps between them; only these three are defined here.
     */
    public final static String VALUE_ACTION_TYPE_WEB = "1";
    public final static String VALUE_ACTION_TYPE_APP_DOWNLOAD = "2";
    public final static String VALUE_ACTION_TYPE_PHONE = "7";

    /**
     * 下载器操作类型
     */
    public final static int KEY_DOWNLOADER_ADD = 1;
    /**
     * Downloader operations are ints 1 to 7, unlike most values in this class, which are strings.
     * They must be compared as numbers.
     */
    public final static int KEY_DOWNLOADER_PAUSE = 2;
    public final static int KEY_DOWNLOADER_RESUME = 3;
    public final static int KEY_DOWNLOADER_CANCEL = 4;
    public final static int KEY_DOWNLOADER_INSTALL = 5;
    public final static int KEY_DOWNLOADER_LAUNCH_APP = 6;
    /**
     * Highest downloader operation; a new one would start at 8.
     */
    public final static int KEY_DOWNLOADER_UNBIND_SERVICE = 7;

    /**
     * Sentinel kept as a string. Parsed as an integer it is -999, a value outside any on-screen
     * coordinate, so a reader can tell a default from a real touch point.
     */
    public final static String DEFAULT_COORDINATE_VALUE = "-999";

    // 手机已安装
    public final static int STATUS_INSTALLED = 200;

    /**************************************场景************************************************/

    /**
     * 下载前提示 终止下载
     */
    public static final String DOWNLOAD_DIALOG_MOBILE_CANCEL_TEXT = "取消";
    /**
     * 下载前提示 确认下载
     */
    public static final String DOWNLOAD_DIALOG_MOBILE_DOWNLOAD_TEXT = "下载";
    /**
     * 下载前提示
     */
    public static final String DOWNLOAD_DIALOG_MOBILE_TIPS_TEXT = "当前为非Wi-Fi环境，\n是否继续下载？";

    /**
     * "网络切换到蜂窝时提醒"默认值
     */
    public static final boolean DEFAULT_WIFI_REMIND_AT_CELLULAR = true;

    /**
     * "网络切换到蜂窝时提醒"是否弹窗提示
     */
    public static boolean sWifiRemindAtCellular = true;

    /**
     * 视频播放关闭按钮
     */
    public static final String REWARD_VIDEO_DIALOG_PLAY_REMIND_CANCEL_TEXT = "关闭视频";
    /**
     * 视频播放确定按钮
     */
    public static final String REWARD_VIDEO_DIALOG_PLAY_REMIND_CONFIRM_TEXT = "继续观看";
    /**
     * 视频播放提示
     */
    public static final String REWARD_VIDEO_DIALOG_PLAY_REMIND_TIPS_TEXT = "当前为非WIFI环境,是否使用\n流量观看？";

    /**
     * 播放出错提示文案
     */
    public static final String REWARD_VIDEO_ERROR_MSG_PLAY_ERROR = "暂时没有视频了，稍后再试试吧";

    /**
     * 激励限制时间 默认为3天
     */
    public static final long DEFAULT_REWARD_LIMIT_TIME = 3 * 24 * 3600 * 1000L;
    /**
     * 点击按钮文案
     */
    public static final String CLICK_BN_TEXT_MINI_PROGRAM = "打开";
    /**
     * Chinese button labels, one per interaction kind named in each constant. They are fixed
     * literals with no locale switching in this class.
     */
    public static final String CLICK_BN_TEXT_INTERACTION_TYPE_OPEN_DETAIL_PAGE = "查看详情";
    public static final String CLICK_BN_TEXT_INTERACTION_TYPE_DOWNLOAD = "点击安装";
    public static final String CLICK_BN_TEXT_INTERACTION_TYPE_SURFING = "点击查看";
    public static final String CLICK_BN_TEXT_INTERACTION_TYPE_OPEN_HOME_PAGE = "立刻打开";
    public static final String CLICK_BN_TEXT_INTERACTION_TYPE_MIDDLE_PAGE_DOWNLOAD = "立即下载";
    /**
     * Label for opening an instant app, the shortest label here at two characters.
     */
    public static final String CLICK_BN_TEXT_INTERACTION_TYPE_OPEN_INSTANT = "秒开";
    /**
     * 开屏点击交互行为
     */
    public static final String CLICK_BT_TEXT_SPLASH = "点击跳转详情页或第三方应用";

    /*********************************实时参数***********************************************/
    /**
     * 点击后关闭广告的延迟时间
     */
    public static final int KEY_CLOSE_AD_AFTER_CLICK_DELAY_TIME = 500;
    /**
     * 异形屏区域宽高
     */
    public static final float SHAPED_Y = 79f;
    /**
     * 540 is exactly half of the 1080 px splash and banner widths, and SHAPED_Y's 79 equals the
     * rounded-corner diameter below. Both are floats, so they can be used in float layout math
     * without a cast.
     */
    public static final float SHAPED_X = 540f;
    /**
     * banner广告默认宽
     */
    public static final int BANNER_WIDTH_IN_PX = 1080;
    /**
     * banner广告默认高
     */
    public static final int BANNER_HEIGHT_IN_PX = 171;


    /**********************************实时参数***********************************************/
    /**
     * 全屏插屏宽
     */
    public static final int INTERSTITIAL_WIDTH_IN_PX = 720;

    /**
     * 全屏插屏高
     */
    public static final int INTERSTITIAL_HEIGHT_IN_PX = 600;

    /**
     * banner等四个角圆润时圆的直径
     */
    public static final float CURVED_ROUNDED_CORNER_DIAMETER = 79f;
}
