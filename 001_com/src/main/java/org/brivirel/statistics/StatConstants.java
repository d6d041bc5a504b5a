/*
 * Holds the shared keys and codes for statistics events. These are E_-prefixed and other field
 * names, EXTRA_ names, and nested interfaces that each group a category code with the event codes
 * defined under it. No code runs here. Every member is an implicitly public static final
 * compile-time constant, so callers get the literal value inlined and must be recompiled when a
 * value changes. Event codes repeat across categories, and several categories share one category
 * code, so an event code string alone does not pick out a single constant. Matching works on
 * string values, so two constants with equal values are interchangeable whatever their names.
 */
package org.brivirel.statistics;

/**
 * A class that implements this interface can use every constant without qualification. Nested
 * groups are still reached by their own name, as in StatConstants.cardId.MENU_BAR.
 */
public interface StatConstants {
    /**
     * A constant false boolean, so a block guarded by if (DEBUG) is left out at compile time.
     * Turning it on means recompiling every class that reads it, not only this one.
     */
    boolean DEBUG = false;
    /**
     * A plain log tag string. Its value is independent of the event keys below.
     */
    String TAG = "stat_jits";

    /**
     * These KEY_ names carry no E_ prefix, unlike the event field keys further down. Compare the
     * string values, not the constant names.
     */
    String KEY_ID_INSTALL = "id_install";
    String KEY_SAVED_BUNDLE = "saved_bundle";

    String KEY_SOURCE_TYPE = "source_type";
    String KEY_SOURCE_CALLING_PKG = "source_calling_pkg";

    /**
     * This type-code set continues at TYPE_CODE_GAME "2" and TYPE_CODE_WEBAPP "4" further down. No
     * "3" is defined for it in this interface.
     */
    String TYPE_CODE_APP = "1";

    /**
     * The launch values "1", "2" and "3" reuse strings that the type codes also use: "1" equals
     * TYPE_CODE_APP and "2" equals TYPE_CODE_GAME. Which set a value belongs to is therefore told
     * by the key it sits under, not by the value itself.
     */
    String TYPE = "type";
    String COID_LAUNCH = "1";
    String HALF_HOT_LAUNCH = "2";
    String HOT_LAUNCH = "3";

    /**
     * E_-prefixed constants are field keys whose values mostly begin with E_ as well. Keep an
     * existing value unchanged when renaming a constant, because only the string is compared.
     */
    String E_START_TIME = "E_startTime";
    String E_END_TIME = "E_endTime";
    String E_MAINPROCESS = "E_mainProcess";
    String E_PAGE = "E_page";
    /**
     * Unlike its neighbours, this value does not begin with E_. It only contains E_ in the middle,
     * in "type_calculate_E_splashAd".
     */
    String E_SHOW_SPLASH = "type_calculate_E_splashAd";
    String E_TRACE_T = "E_trace_t";

    /**
     * The constant name says LAUNCH_IS_FROM_HISTORY, but the value is the much shorter
     * "E_history". Search for the value when tracing where the field appears.
     */
    String E_LAUNCH_IS_FROM_HISTORY = "E_history";
    String E_DURATION = "E_duration";

    /**
     * The _P_, _H_ and _C_ groups each keep a verName and verCode pair, except _C_, which defines
     * only a version name.
     */
    String E_P_PKGNAME = "E_p_pkgName";
    String E_P_VERNAME = "E_p_verName";
    String E_P_VERCODE = "E_p_verCode";

    String E_H_VERNAME = "E_h_verName";
    String E_H_VERCODE = "E_h_verCode";
    String E_PLATFORM_VERSION = "E_platformVersion";

    String E_C_VERNAME = "E_c_verName";

    String E_SDK_VERNAME = "E_sdk_verName";
    String E_SDK_VERCODE = "E_sdk_verCode";

    String E_G_PACKAGE = "E_g_package";
    String E_S_PACKAGE = "E_s_package";
    String E_REFER = "E_refer";
    String E_SCENE = "E_scene";
    String E_LAUNCH_TYPE = "E_launch_type";
    String E_LAUNCH_INFO = "E_launch_info";
    String E_LAUNCH_STATE = "E_launch_state";
    String E_RPK_STATE = "E_rpk_state";
    String E_ENTER_PAGE = "E_enterPage";
    /**
     * E_GLOBAL_SESSION_ID and E_SESSION_ID hold the same string "E_session_id". A map filled
     * through one constant is read back through the other, and writing both just stores one entry.
     */
    String E_GLOBAL_SESSION_ID = "E_session_id";
    String E_SESSION_ID = "E_session_id";
    /**
     * The value starts with a lowercase e, "e_mode". String keys are case-sensitive, so it never
     * matches an "E_mode" key.
     */
    String E_MODE = "e_mode";
    String E_ENGINE_MODE = "E_engine_mode";
    String E_CARD_ID = "E_card_id";
    String E_CARD_PATH = "E_card_path";
    String E_CARD_CODE = "E_card_code";
    String E_CARD_PLATFORM = "E_card_platform";
    String E_IS_CARD_MODE = "E_isCardMode";
    String E_RELOAD = "E_reload";
    String E_TYPE_CODE = "E_typeCode";
    String E_APP = "E_app";
    String E_APP_ID = "E_app_id";
    /**
     * E_APP_CODE breaks the prefix pattern: its value is "appCode", with no E_.
     */
    String E_APP_CODE = "appCode";
    String E_ALERT_DIALOG = "E_alert_dialog";

    String E_VER_CODE = "E_ver_code";
    String E_VER_ID = "E_ver_id";

    String E_INTERACTION_STATUS = "E_interaction_status";

    /**
     * The PARAMS_ keys below use snake case or camel case without the E_ prefix. Compare
     * "subPackageExist" with "jump_version" before adding a similar key.
     */
    String E_L_URL = "E_l_url";
    String PARAMS_REDIRECT_HAP_URL = "direct_hap_url";
    String PARAMS_ORIGIN_HAP_URL = "origin_hap_url";
    String PARAMS_SUBPACKAGE_EXIST = "subPackageExist";
    String PARAMS_JUMP_VERSION = "jump_version";

    String L_V_CODE = "l_v_code";

    String E_SOURCE = "E_source";
    /**
     * The value is E_SOURCE's string wrapped in double underscores. "E_source" becomes
     * "__E_source__", so the two keys never collide.
     */
    String URL_PARA_ORIGIN = "__E_source__";

    /**
     * EXTRA_ values mostly equal their constant names, which makes the value easy to find by name.
     * The trailing comments give another identifier for some of them.
     */
    String EXTRA_FROM = "EXTRA_FROM";
    /**
     * EXTRA_SOURCE_PKG holds "EXTRA_CALLING_QUICK_PKG", the same string as EXTRA_CALLING_QUICK_PKG
     * below. Putting one overwrites the other in the same extras, and both read back the same
     * entry.
     */
    String EXTRA_SOURCE_PKG = "EXTRA_CALLING_QUICK_PKG"; // callingQuickAppPackage
    String EXTRA_SOURCE_TYPE = "EXTRA_SOURCE_TYPE"; // source
    String EXTRA_CALLING_PKG = "EXTRA_CALLING_PKG"; // callingPackage
    String EXTRA_CALLING_QUICK_PKG = "EXTRA_CALLING_QUICK_PKG"; // callingQuickAppPackage
    String EXTRA_CALLING_APK = "EXTRA_CALLING_APK"; // callingAppPackage
    String EXTRA_LAUNCH_TYPE = "EXTRA_LAUNCH_TYPE";
    String EXTRA_LAUNCH_TYPE_SECOND = "EXTRA_LAUNCH_TYPE_SECOND";

    String EXTRA_GRAND_CALLING_PKG = "EXTRA_GRAND_CALLING_PKG"; // grand callingQuickAppPackage
    String EXTRA_SHORTCUT_FROM = "EXTRA_SHORTCUT_FROM";

    String EXTRA_IS_ACTIVE_LAUNCH = "EXTRA_IS_ACTIVE_LAUNCH";
    String EXTRA_IS_THROUGH_DIALOG = "EXTRA_IS_THROUGH_DIALOG";
    /**
     * The value keeps the constant's spelling exactly. A new constant meant to address the same
     * extra must use this string, not a corrected one.
     */
    String EXTRA_RELAUCH_INTENT = "EXTRA_RELAUCH_INTENT";
    String EXTRA_LAUNCH_CURRENT_TIME_MILLIS = "EXTRA_LAUNCH_CURRENT_TIME_MILLIS";
    String EXTRA_START_CURRENT_TIME_MILLIS = "EXTRA_START_CURRENT_TIME_MILLIS";
    String EXTRA_SERVER_TOKEN = "EXTRA_SERVER_TOKEN";
    String EXTRA_LAUNCH_GLOBAL_SESSION_ID = "EXTRA_LAUNCH_GLOBAL_SESSION_ID";
    String EXTRA_HALF_SCREEN = "EXTRA_HALF_SCREEN";

    /**
     * Two generic keys whose values follow the E_ pattern, unlike CODE and MESSAGE below, which
     * are plain lowercase words.
     */
    String CONST_NAME = "E_keyName";
    String CONST_CATE = "E_cate";

    String CODE = "code";
    String MESSAGE = "message";

    String TYPE_CODE_GAME = "2";
    String TYPE_CODE_WEBAPP = "4";

    String KEY_PAGE_PARAMS = "p";

    /**
     * The FROM_ keys are short camel-case strings. The VALUE_ strings are plain lowercase words.
     */
    String FROM_APP = "fApp";
    String FROM_CARD = "fCard";
    String FROM_CARD_ID = "fCardId";
    String FROM_CARD_VID = "fCardVId";
    String VALUE_DOWN = "down";
    String VALUE_FAIL = "fail";
    String VALUE_READY = "ready";
    String VALUE_UPDATE = "update";

    /**
     * EXP_TYPE is the key, and the nested expType interface holds its two values. The lowercase
     * nested names (expType, pageId, cardId, cardName, ctlId, ctlName, ctlStatus) are referenced
     * as they stand.
     */
    String EXP_TYPE = "exp_type";

    interface expType {
        String BIZ_CARD_IN = "biz_card_in";
        String BIZ_PAGE_IN = "biz_page_in";
    }

    /**
     * The BIZ_CARD_ and BIZ_PAGE_ID keys share the biz_ prefix with the expType values above. They
     * are separate strings from the nested cardId, cardName and pageId values.
     */
    String BIZ_CARD_NAME = "biz_card_name";
    String BIZ_CARD_ID = "biz_card_id";
    String BIZ_CARD_POS = "biz_card_pos";

    String BIZ_PAGE_ID = "biz_page_id";

    /**
     * pageId values are written in class-name style. Each is an ordinary string, so comparisons
     * need an exact, case-sensitive match.
     */
    interface pageId {
        String ADDITIONAL_SETTING = "AdditionalSetting";
        String MENUBAR_SETTING = "MenubarSetting";
        String PERMISSIONS = "Permissions";
        String ABOUTACTIVITY = "AboutActivity";
        String QUICKAPPPULLMANAGER = "QuickAppPullManager";
        String PERMISSION_USED_RECORD = "PermissionUsedRecordActivity";
    }

    /**
     * cardId and cardName have the same four member names. The same name in each gives the id
     * string and the display label for one card, for example cardId.SHARE_POP with
     * cardName.SHARE_POP.
     */
    interface cardId {
        String MENU_BAR = "menu_bar";
        String MENU_BAR_POP = "menu_bar_pop";
        String MENU_BAR_SUB_POP = "menu_bar_sub_pop";
        String SHARE_POP = "share_pop";
    }

    interface cardName {
        String MENU_BAR = "菜单栏";
        String MENU_BAR_POP = "菜单栏弹窗";
        String MENU_BAR_SUB_POP = "菜单栏二级弹窗";
        String SHARE_POP = "第三方分享弹窗";
    }

    /**
     * All ctlId codes are numeric strings, and no two are equal. They are declared out of numeric
     * order (2002 comes before 2001, 5007 before 5004), so check the whole set before choosing a
     * new code.
     */
    interface ctlId {
        String CLOSE = "1000";
        String DETAIL = "1001";
        String SHARE = "2002";
        String INTO_CENTER = "2004";
        String ADD_OR_CLEAR = "2005";
        String ADD_TO_DESK = "2003";
        String CANCEL = "2006";
        String HELP = "2007";
        String SETTINGS = "2008";
        String REFRESH = "2009";
        String SERVICE_NEWS = "2011";
        String SERVICE_NEWS_ALL = "2012";
        String ADD_TO_BLACKLIST = "2014";
        String CLEAR_FROM_BLACKLIST = "2015";
        String GO_HOME = "2013";
        String SUBSCRIBE = "2010";
        String ABOUT = "2001";
        String WEIXIN = "3001";
        String WEIXIN_CIRCLE = "3002";
        String QQ = "3003";

        /**
         * MORE is "3004" and CANCEL_SHARE is "3006", while WEIBO below takes "3005". Codes sit out
         * of order within the 3000 range.
         */
        String MORE = "3004"; // 更多
        String CANCEL_SHARE = "3006"; // 取消分享

        String WEIBO = "3005";

        String SETTINGS_PERMISSIONS = "5001"; // 权限设置
        String SETTINGS_ADDITIONAL = "5002"; // 其他设置
        String SETTINGS_NOTIFICATIONS = "5003"; // 消息通知

        /* 存储管理 */
        String SETTING_STORAGE_MANAGER = "5007"; // 存储管理
        /**
         * One code covers both deleting data and deleting cache. ctlName instead gives separate
         * labels, SETTING_STORAGE_CLEAR_CACHE and SETTING_STORAGE_CLEAR_DATA, so the label shows
         * which action was taken.
         */
        String SETTING_STORAGE_CLEAR = "5008"; // 删除数据/删除缓存
        /**
         * This name differs from SETTING_STORAGE_MANAGER above only by the letter S, yet it holds
         * "5004" rather than "5007". Both carry the same Chinese label, so choose by code.
         */
        String SETTINGS_STORAGE_MANAGER = "5004"; // 存储管理
        /* 关于 */
        String SETTING_ABOUT = "5006";

        String SETTINGS_USER_INFORMATION_MANAGER = "5005";

        /**
         * The single-digit leading groups run from 1000 up to 8003. PERMISSION_MANAGEMENT "6001"
         * and URL "7001" are the only members in their ranges.
         */
        String PERMISSION_MANAGEMENT = "6001"; // 权限管理

        String URL = "7001"; // 网页唤起

        String SUB_BLACK_LIST_ADD = "8001"; // 加入黑名单
        String SUB_BLACK_LIST_USER_CONFIRM = "8002"; // 用户确认
        String SUB_BLACK_LIST_CANCEL = "8003"; // 取消
    }

    /**
     * ctlName mostly pairs with ctlId by member name, with two exceptions. ADD_OR_CLEAR has two
     * labels here, ADD_TO_MY_FAVORITES and CLEAR_FROM_MY_FAVORITES. SETTING_STORAGE_CLEAR likewise
     * splits into CLEAR_CACHE and CLEAR_DATA.
     */
    interface ctlName {
        String CLOSE = "关闭";
        String DETAIL = "详情";
        String SHARE = "分享";
        /**
         * Several labels repeat. CANCEL, CANCEL_SHARE and SUB_BLACK_LIST_CANCEL are all "取消".
         * ABOUT and SETTING_ABOUT are both "关于", and ADD_TO_BLACKLIST equals SUB_BLACK_LIST_ADD. A
         * label alone therefore cannot be mapped back to one ctlId code.
         */
        String CANCEL_SHARE = "取消";
        String INTO_CENTER = "前往快应用中心";
        String ADD_TO_MY_FAVORITES = "添加到我的收藏";
        String CLEAR_FROM_MY_FAVORITES = "从我的收藏中移除";
        String ADD_TO_DESK = "添加到桌面";
        String CANCEL = "取消";
        String HELP = "帮助与反馈";
        String SETTINGS = "设置";
        String REFRESH = "刷新快应用";
        String SUBSCRIBE = "关注服务号";
        String ADD_TO_BLACKLIST = "加入黑名单";
        String CLEAR_FROM_BLACKLIST = "移出黑名单";
        String SERVICE_NEWS_ALL = "全部服务消息";
        String SERVICE_NEWS = "服务消息";
        String GO_HOME = "返回首页";
        String ABOUT = "关于";
        String WEIXIN = "微信好友";
        String WEIXIN_CIRCLE = "朋友圈";
        String QQ = "QQ";
        String WEIBO = "微博";
        String MORE = "...";
        String SETTINGS_PERMISSIONS = "进入权限管理设置";
        String SETTINGS_ADDITIONAL = "进入其他设置";
        String SETTINGS_NOTIFICATIONS = "跳转通知管理";
        String SETTING_STORAGE_MANAGER = "存储管理";
        String SETTING_STORAGE_CLEAR_CACHE = "删除缓存";
        String SETTING_STORAGE_CLEAR_DATA = "删除数据";
        String SETTINGS_STORAGE_MANAGER = "存储管理";
        String SETTINGS_USER_INFORMATION_MANAGER = "个人信息管理";
        String SETTING_ABOUT = "关于";

        String PERMISSION_MANAGEMENT = "权限管理"; // 权限管理
        String URL = "网页唤起"; // 网页唤起

        String SUB_BLACK_LIST_ADD = "加入黑名单";
        String SUB_BLACK_LIST_USER_CONFIRM = "用户确认";
        String SUB_BLACK_LIST_CANCEL = "取消";
    }

    /**
     * Three status strings, "0" to "2". They are strings, not ints, so an integer 1 never equals
     * ENABLE without a conversion.
     */
    interface ctlStatus {
        String DISABLE = "0";
        String ENABLE = "1";
        String NEUTRAL = "2";
    }

    /**
     * These keys are named after the nested ctlId, ctlName and ctlStatus groups. Their values use
     * the snake-case ctl_ form rather than the E_ prefix.
     */
    String CTL_POS = "ctl_pos";
    String CTL_PARENT_ID = "ctl_parent_id";
    String CTL_ID = "ctl_id";
    String CTL_NAME = "ctl_name";
    String CTL_TYPE = "ctl_type";
    String CTL_STATUS = "ctl_status";

    String CTL_PERMISSION = "ctl_permission";

    /**
     * The constant name says IFRAME_FLAG, but the value is "launchType". That string differs from
     * both E_LAUNCH_TYPE ("E_launch_type") and EXTRA_LAUNCH_TYPE, so the three keys never collide.
     */
    String IFRAME_FLAG = "launchType";

    String H5_COMMON_PARAMS = "h5_common_params";

    /**
     * Lowercase state words. The same words appear nowhere else among the values here, so they
     * stay distinct from LaunchCategory.BACKGROUND, whose value is the code "1003".
     */
    String FOREGROUND = "foreground";
    String BACKGROUND = "background";

    /**
     * The MENUBAR_ constants use camel-case values. MENUBAR_IS_FIRST_PAGE is just "firstPage",
     * with no menubar part.
     */
    String MENUBAR_IS_SHOW = "menubarShow";
    String MENUBAR_IS_FIRST_PAGE = "firstPage";
    String MENUBAR_NOT_SHOW_CASE = "notShowCase";
    String MENUBAR_NO_CLOSE = "menubarNoClose";

    String ISDEEPLINK = "isDeepLink";

    String SCENE = "scene";

    String REMARKS = "remarks";

    String SCOPE = "scope";
    String SPONSOR = "sponsor";

    // pay
    String PAY_WHAT = "payWhat";
    /**
     * The payment keys use camel case. PAY_RESULTSTATUS holds "resultStatus", not a pay-prefixed
     * string.
     */
    String PAY_TYPE = "payType";
    String PAY_RESULTSTATUS = "resultStatus";

    /**
     * The three cost keys are abbreviated. s_sh_cost, s_l_cost and l_sh_cost combine the s, l and
     * sh parts in pairs, and PARAM_LAUNCH_MODE uses the same l_ prefix.
     */
    String PARAM_START_SHOW_COST = "s_sh_cost";
    String PARAM_START_LAUNCH_COST = "s_l_cost";
    String PARAM_LAUNCH_SHOW_COST = "l_sh_cost";
    String PARAM_IS_READY = "isReady";
    String PARAM_IS_ENTER_PAGE = "enterpage";
    String PARAM_LAUNCH_MODE = "l_mode";

    String PARAM_IS_SNAPSHOT = "snapshot";
    String PARAM_LAST_LAUNCH_TIME = "last_launch_time";
    String PARAM_IS_THROUGH_DIALOG = "isTD";
    /**
     * The SDK version keys here hold "router_version_name" and "router_version_code". They are
     * separate from E_SDK_VERNAME and E_SDK_VERCODE, so a map can carry both forms at once.
     */
    String PARAM_SDK_VERSION_NAME = "router_version_name";
    String PARAM_SDK_VERSION_CODE = "router_version_code";
    String PARAM_TOTAL_CACHE_SIZE = "total_cache";
    String PARAM_CURRENT_PKG_CACHE_SIZE = "cache";

    String PARAM_ROUTERED_APP_PKG = "r_pkg";
    String PARAM_ROUTERED_APP_DEEPLINK_CONTENT = "r_deeplink";

    String PARAM_TRACE_MSG = "trace_msg";

    /**
     * From here on, each nested interface holds a category code plus event codes. Codes such as
     * "1000" recur in many categories (AppletCategory.INIT_OK, StorageCategory.STORAGE_SPACE_STAT,
     * PluginCategory.PLUGIN_CHECK_ALARM_AWAKE), so an event code means nothing without its
     * category.
     */
    interface AppletCategory {
        String CATEGORY = "2036";

        String INIT_OK = "1000";
        String INIT_FAIL = "1001";

        String LAUNCH = "1002";
        String LAUNCH_OK = "1003";
        String LAUNCH_FAIL = "1004";
        String LAUNCH_PERFORMANCE = "1005";
        String LAUNCH_CANCEL = "1006";
        String LAUNCH_KILL = "1007";

    }

    /**
     * Event codes here use the 34xx range. AUTO_CLOSE "3405" is declared after ERROR "3406".
     */
    interface ChannelCategory {
        String CHANNEL_CATEGORY = "2034";
        String START_INIT = "3401";
        String INIT_OPEN_SUCCESS = "3402";
        String ERROR = "3406";
        String AUTO_CLOSE = "3405";
        String CHANNEL_CHECK_FROZEN = "3407";
    }

    interface VideoCategory {
        String CATEGORY = "2001";
        String VIDEO_START = "1001";
        String VIDEO_PAUSE = "1002";
        String VIDEO_COMPLETE = "1003";
        String VIDEO_ERROR = "1004";
        String VIDEO_PLAY_SUCCESS = "1005";
    }

    interface StorageCategory {
        String STORAGE_CATEGORY = "2037";
        String STORAGE_SPACE_STAT = "1000";
        String STORAGE_MANAGE_PAGE_VIEW = "1001";
    }

    interface MotionSensorBlockCategory {
        String CATEGORY = "2038";
        String MOTION_SENSOR_SWITCH = "1000";
        String MOTION_SENSOR_FEATURE_BLOCK = "1001";
    }

    /**
     * This category code is the word "perf", not a number. Each member's value equals its
     * lowercase name, so the name and the value can be used interchangeably when searching.
     */
    interface PerfCategory {
        String CATEGORY = "perf";
        String memory = "memory";
        String memory_low = "memory_low";
        String trace_ui_thread_monitor = "trace_ui_thread_monitor";
        String trace_js = "trace_js";
        String trace_fps = "trace_fps";
        String trace_startup = "trace_startup";
        String thread = "thread";
        String storage = "storage";
    }

    interface RecentHistoryCategory {
        String CATEGORY = "2041";
        String RECENT_SDK_CALLBACK_ERROR = "1001";
        String MINI_SERVICE_REQUEST = "1002";
    }

    /**
     * The category member here is named CATEGORY_NAME, not CATEGORY. Code written against the
     * usual member name will not compile for this group.
     */
    interface TraceIssueCategory {
        String CATEGORY_NAME = "trace_issue";
        String TRACE_APP_INFO_CRASH = "2301";
    }

    /**
     * Each javadoc's step number n maps to code 2200 + n. Step 5, "JSApp ready", is 2205, and step
     * 13 is 2213. "2201" also appears as CardCategory.ENGINE_INIT_COST, but under a different
     * category.
     */
    interface WebAppCategory {
        /** WebApp 分类   */
        String WEBAPP_CATEGORY = "web_app";
        /** 1   -  2201  #  初始化键盘输入管理器    */
        String WEBAPP_INIT_KEYBOARD = "2201";
        /** 2   -  2202  #  初始化 JS 线程   */
        String WEBAPP_INIT_JS_THREAD = "2202";
        /** 3   -  2203  #  开始加载 url   */
        String WEBAPP_START_LOAD_URL = "2203";
        /** 4   -  2204  #  开始加载第一个脚本和样式   */
        String WEBAPP_START_LOAD_FIRST_RES = "2204";
        /** 5   -  2205  #  JSApp ready 时间   */
        String WEBAPP_JS_READY = "2205";
        /** 6   -  2206   #  webview 页面加载完成   */
        String WEBAPP_PAGE_FINISH_LOADING = "2206";
        /** 7   -  2207   #  webview 进入可展示状态   */
        String WEBAPP_PAGE_SHOW = "2207";
        /** 8   -  2208   #  开始加载第一个子包资源   */
        String WEBAPP_START_LOAD_FIRST_SUB_RES = "2208";
        /** 9   -  2209   #  准备就绪的时间   */
        String WEBAPP_PACKAGE_READY_TIME = "2209";
        /** 10  -  2210   #  webview 创建时间   */
        String WEBAPP_CREATE_WEBVIEW = "2210";
        /** 11  -  2211   #  INIT TBL 时间   */
        String WEBAPP_TBLSDK_INIT = "2211";
        /** 12  -  2212   # TBLSDK 配置执行时间   */
        String WEBAPP_TBLSDK_CONFIG = "2212";
        /** 13  -  2213   #  下载总时间   */
        String WEBAPP_DOWNLOAD = "2213";
    }

    /**
     * INSTALL_CUSTOM_PATH_ERROR takes "1006", and no member here holds "1005".
     */
    interface SoDynamicCategory {
        String SO_DYNAMIC_CATEGORY = "2026";
        String SO_CHECK_ALARM_AWAKE = "1000";
        String TRIGGER_FROM_ALARM = "1001";
        String TRIGGER_FROM_FEATURE = "1002";
        String NOTIFY_LOAD_RESULT = "1003";
        String SCHEDULE_LOAD_FINISH = "1004";
        String INSTALL_CUSTOM_PATH_ERROR = "1006";
        String USER_CANCEL_LOAD = "1007";
    }

    /**
     * NfcCategory.NFC_CATEGORY and NotifyCategory.CATEGORY are both "2025". Their event codes do
     * not overlap (NFC uses 1001 to 5001, Notify uses 901 and 2002), so each pair of strings stays
     * distinct within that category.
     */
    interface NfcCategory {
        String NFC_CATEGORY = "2025";
        String DETECT_NFC_LABEL = "1001";
        String APP_INFO = "2001";
        String SHOW_NFC_DIALOG = "3001";
        String CLICK_NFC_LAUNCH = "4001";
        String CANCEL_NFC_LAUNCH = "4002";
        String NFC_REDIRECT = "5001";

        /**
         * Five labels pair by name with the codes above. NFC_REDIRECT "5001" has no entry here, so
         * code that looks up a label for every NFC code gets none for it.
         */
        interface EventName {
            String DETECT_NFC_LABEL = "检测到NFC标签";
            String APP_INFO = "快应用信息";
            String SHOW_NFC_DIALOG = "NFC弹窗曝光";
            String CLICK_NFC_LAUNCH = "秒开按钮点击";
            String CANCEL_NFC_LAUNCH = "取消NFC跳转";
        }
    }

    /**
     * Plugin event codes run consecutively from "1000" to "1011", with no two equal.
     */
    interface PluginCategory {
        String PLUGIN_CATEGORY = "2027";
        String PLUGIN_CHECK_ALARM_AWAKE = "1000";
        String REQUEST_PLUGIN_INFO = "1001";
        String REQUEST_PLUGIN_INFO_EMPTY = "1002";
        String DOWNLOAD_PLUGIN_START = "1003";
        String DOWNLOAD_PLUGIN_SUCCESS = "1004";
        String DOWNLOAD_PLUGIN_FAIL = "1005";
        String PLUGIN_USED = "1006";
        String DOWNLOAD_PLUGIN_CANCEL = "1007";
        String INSTALL_PLUGIN_SUCCESS = "1008";
        String INSTALL_PLUGIN_FAIL = "1009";
        String LOAD_PLUGIN_SUCCESS = "1010";
        String LOAD_PLUGIN_FAIL = "1011";
    }

    /**
     * Backup codes use 1001 to 1009. Restore-end codes jump to 1021 to 1023, while
     * RESTORE_SHORTCUT, RESTORE_ON_CREATE and INSTALL_RESTORE_SHORTCUT sit among the backup codes
     * at 1003 to 1005.
     */
    interface BackupCategory {
        String BACKUP_CATEGORY = "2028";
        String BACKUP_ON_CREATE = "1001";
        String BACKUP_SHORTCUT = "1002";
        String RESTORE_SHORTCUT = "1003";
        String RESTORE_ON_CREATE = "1004";
        String INSTALL_RESTORE_SHORTCUT = "1005";
        String BACKUP_FAIL = "1009";
        String BACKUP_ON_BACKUP = "1007";
        String BACKUP_ON_DESTROY = "1008";
        String RESTORE_ON_RESTORE = "1021";
        String RESTORE_ON_DESTROY = "1022";
        String RESTORE_FAIL = "1023";
    }

    /**
     * LAUNCH is "1000", the block and fail codes use the 2000s, and the common codes use the
     * 3000s.
     */
    interface HeyTapSwan {
        String CATEGORY = "2029";
        String LAUNCH = "1000";
        String LAUNCH_WHITE_LIST_BLOCK = "2000";
        String LAUNCH_URL_BLOCK = "2001";
        String LAUNCH_FAIL = "2002";
        String COMMON = "3000";
        String COMMON_FAIL = "3001";
    }

    interface OBusiness {
        String CATEGORY = "2030";
        String OPEM_DIALOG = "1000";
        String CLICK_FLOW = "1001";
        String CLICK_UNFLOW = "1002";
        String CLICK_STAY_FLOW = "1003";
    }

    /**
     * The nested interface is named ERROR and is referenced as StatConstants.ERROR.
     * MMKV_INIT_ERROR "1000" is declared between "1001" and "1002".
     */
    interface ERROR {
        String CATEGORY = "2031";
        String FETCH_TOKEN_ERROR = "1001";
        String MMKV_INIT_ERROR = "1000";
        String TOKEN_ERROR = "1002";
    }

    /**
     * The follow-dialog codes run from 1000 to 1006, and the service-module codes start again at
     * 1011.
     */
    interface ServiceMessageCategory {
        String CATEGORY = "2032";
        String MESSAGE_RECEIVED = "1000";
        String POST_NOTIFICATION = "1001";

        String FOLLOW_DIALOG_SHOW = "1002";
        String CLICK_FOLLOW = "1003";
        String CLICK_EXIT = "1004";
        String CLICK_AUTHORIZE_CHECKBOX = "1005";
        String FOLLOW_SUCCESS = "1006";

        String SERVICE_MODULE_EXPOSURE = "1011"; // 服务号卡片曝光
        String SERVICE_MODULE_CLICK = "1012"; // 服务号卡片点击
        String SERVICE_MODULE_FOLLOW_SUCCESS = "1013"; // 服务号关注成功
    }

    interface NetworkAnalysis {
        String CATEGORY = "2033";
        String NETWORK_REQUEST = "1000";
        String FETCH_FAILURE = "1001";
        String FETCH_RESPONSE = "1002";
    }

    /**
     * ACCEPT, REJECT and REQUEST are ints, unlike every other member of this interface.
     * GET_USER_PROFILE's value equals its own name rather than being a numeric string.
     */
    interface Permission {
        String CATEGORY = "2035";

        String SCENE_SERVICE_PERMISSION = "102"; // 场景服务权限
        String THIRD_APP_START_SYNC_PERMISSION = "104"; // 第三方应用开始同步权限
        String THIRD_APP_SYNC_PERMISSION_SUCCESS = "105"; // 同步成功
        String THIRD_APP_SYNC_PERMISSION_FAILED = "106"; // 同步失败

        String NO_PRIVILEGE_BINARY = "1001";
        String LOCATION_PERMISSION = "101"; // 定位权限
        String GET_USER_PROFILE = "GET_USER_PROFILE"; // 用户权限
        /**
         * REQUEST is 0, ACCEPT 1 and REJECT 2, although they are declared in the order 1, 2, 0.
         */
        int ACCEPT = 1;
        int REJECT = 2;
        int REQUEST = 0;
    }

    interface AccountCategory {
        String ACCOUNT_CATEGORY = "2017";
        // 一键登录
        String ONE_KEY_LOGIN_PROMPT_SHOW = "1001"; // 一键登录提示弹框曝光
        String ONE_KEY_LOGIN_PROMPT_AGREE = "1002"; // 点击允许
        String ONE_KEY_LOGIN_PROMPT_SHOW_PRIVACY = "1003"; // 隐私协议弹框曝光
        String ONE_KEY_LOGIN_PROMPT_CLICK_PRIVACY = "1004"; // 点击隐私协议
        String ONE_KEY_LOGIN_CODE_SUCCESS = "1005"; // 验证码登录成功
        String ONE_KEY_LOGIN_OTHER_WAY = "1006"; // 点击其他登录方式
        String ONE_KEY_LOGIN_INPUT_WIFI_PSD = "1007"; // 用户输入WIFI密码

        /**
         * The authorization and user-info codes use the 7xx range, apart from the 1001 to 1007
         * one-key-login codes above.
         */
        String ACCOUNT_AUTHORIZE = "701"; // 拉起授权验证
        String ACCOUNT_AUTHORIZE_REJECT = "702"; // 拒绝授权
        String ACCOUNT_AUTHORIZE_FAIL = "703"; // 授权失败
        String ACCOUNT_AUTHORIZE_SUCCESS = "704"; // 授权成功
        String ACCOUNT_USER_INFO = "708"; // 获取用户信息
        String ACCOUNT_USER_INFO_SUCCESS = "709"; // 获取用户信息成功
        String ACCOUNT_USER_INFO_FAIL = "710"; // 获取用户信息失败
    }

    /**
     * The member names spell Luanch as they stand. The category string is "2018", and the event
     * codes run from 801 to 804.
     */
    interface AppLuanchCategory {
        String APPLUANCH_CATEGORY = "2018";
        String APPLUANCH_OPEN = "801";
        String APPLUANCH_OPEN_SUCCESS = "802";
        String APPLUANCH_OPEN_FAIL = "803";
        String APPLUANCH_OPEN_APP = "804";
    }

    /**
     * LOCALSERVER_CATEGORY and SDKLaunchCategory.CATEGORY below are both "2019". SDKLaunchCategory
     * defines no event codes of its own.
     */
    interface LocalServerCategory {
        String LOCALSERVER_CATEGORY = "2019";
        String LOCALSERVER_START = "901";
        String LOCALSERVER_FAIL = "902";
        String LIVENESS_START = "903";
        String LIVENESS_START_FAIL = "904";
    }

    interface SDKLaunchCategory {
        String CATEGORY = "2019";
    }

    interface PlatformCategory {
        String PLATFORM_CATEGORY = "2020";
        /**
         * PLATFORM_UPGARDE and PLATFORM_UPGARDE_RPK are both "2000", so a received "2000" cannot
         * tell them apart.
         */
        String PLATFORM_UPGARDE = "2000";
        String PLATFORM_UPGARDE_RPK = "2000";
        String PLATFORM_UPGRADE_SUCCESS = "2001";
        String PLATFORM_UPGRADE_FAIL = "2002";

        String PLATFORM_SHOW_UPGRADE_VIEW = "2003";
        String PLATFORM_CLICK_UPGRADE = "2004";
        String PLATFORM_CLICK_SKIP = "2005";

        // 更新错误
        String PLATFORM_UPDATE_ERROR = "2006";

        // 无动画强拉起
        String PLATFORM_LAUNCH_WITHOUT_ANIM = "2007";

        // 平台下载失败
        String PLATFORM_DOWNLOAD_FAIL = "2008";

        // SDK升级切包开始
        String PLATFORM_SDK_UPGRADE_START = "2009";

        // SDK升级切包结束
        String PLATFORM_SDK_UPGRADE_SWITCH = "2010";

        // 呼起快应用成功但没有提示框接口上报数据
        String PLATFORM_PULL_QUICKAPP_SWITCH = "2011";

        // 呼起快应用带指定包版本成功但没有提示框接口上报数据
        String PLATFORM_PULL_QUICKAPP_WITHPKG_SWITCH = "2012";

        // 呼起快游戏成功但没有提示框接口上报数据
        String PLATFORM_PULL_QUICKGAME_SWITCH = "2013";
    }

    /**
     * DEVICE_OOM is "2016", outside the 2101 to 2105 run of the other device codes. It is compared
     * as a string, so it does not equal any of them.
     */
    interface DeviceCategory {
        String DEVICE_CATEGORY = "2021";
        String DEVICE_DISK = "2101";

        // 平台 crash 日志
        String DEVICE_CRASH = "2102";
        // 每周磁盘信息
        String DEVICE_DISK_WEEKLY = "2103";
        // 快应用自动清理压缩包和解压后包
        String DEVICE_CACHE_DELETE = "2104";

        // 快应用宿主 crash 日志
        String DEVICE_HOST_CRASH = "2105";

        // OOM
        String DEVICE_OOM = "2016";
    }

    /**
     * Card event codes run from 2201 to 2206.
     */
    interface CardCategory {
        String CARD_CATEGORY = "2022";
        String ENGINE_INIT_COST = "2201";
        String BIND_SERVICE_COST = "2202";
        String CREATE_CARD_COST = "2203";
        String CARD_TOUCH = "2204";
        String CARD_SDK_INIT_COST = "2205";
        String ENGINE_INIT_FAILED = "2206";

    }

    /**
     * The common show, click and slide codes use 1001 to 1003. MENUBAR_SHOW uses "101", and the
     * point codes use 2001 and 2002.
     */
    interface MenubarCategory {
        String MENUBAR_CATEGORY_CODE = "2023";
        String COMMON_SHOW = "1001";
        String COMMON_CLICK = "1002";
        String COMMON_SLIDE = "1003";

        String MENUBAR_SHOW = "101";// 显示
        String MENUBAR_POINT_SHOW = "2001";
        String MENUBAR_POINT_CLICK = "2002";
    }

    /**
     * TYPE_SPLASH and TYPE_EXIT_AD are word values. All other members are numeric codes, and no
     * two of those are equal.
     */
    interface Ad {
        String CATEGORY = "2024";
        String TYPE_SPLASH = "splash_ad";
        String TYPE_EXIT_AD = "exit_ad";
        String ACTION_LOAD = "1007";
        String ACTION_SHOW = "1015";
        String RESULT_SHOW_SUCCESS = "1001";
        String RESULT_AD_FAIL = "1002";
        String MONITOR = "2002"; // 广告返回监控
        String RESULT_INIT_FAIL = "1000";
        String RESULT_INIT_SUCCESS = "1011";
        String AD_WIDTH_ERROR = "2001"; // 开屏广告尺寸错误
        String SPLASH_AD_CLICK = "1003"; // 开屏广告点击
        String SPLASH_JUMP_LAUNCH = "1004"; // 开屏广告跳转平台
        String SPLASH_ENTER = "1005"; // 开屏广告结束
        String SPLASH_SWITCH = "1006"; // 开屏广告切换
        String AD_PUDATE = "3001"; // 平台广告更新
        String EVENT_AD_URL_FORBIDDEN = "1012"; // 广告URL被禁止
        String RESULT_LOAD_TIMEOUT = "1008"; // 开屏广告、退出广告请求超时
        String RESULT_SHOW_TIMEOUT = "1009"; // 开屏广告、退出广告展示超时
        String RESULT_LOAD_SUCCESS = "1016"; // 开屏广告、退出广告获取成功
        String CLOSE = "1013"; // 开屏广告、退出广告关闭
        String EXIT_AD_SHOW = "1014"; // 退出广告显示
        /* 激励视频广告 */
        String REWARDED_VIDEO_AD_LIMIT = "1020";

        /* 第三方广告请求 */
        String EVENT_3_RD_AD_REQUEST = "1010";
    }

    /**
     * Each SDK_ENGINE code is even, and its ENGINE_QUICKAPP counterpart is one higher. Load
     * success is 2010 and 2011, show fail is 2032 and 2033, and close is 2042 and 2043. The
     * category here is the word "ad_event".
     */
    interface AdExternal {
        String CATEGORY = "ad_event";
        String AD_NATIVE_LOAD_SUCCESS_SDK_ENGINE = "2010";
        String AD_NATIVE_LOAD_FAIL_SDK_ENGINE = "2012";
        String AD_NATIVE_LOAD_SUCCESS_ENGINE_QUICKAPP = "2011";
        String AD_NATIVE_LOAD_FAIL_ENGINE_QUICKAPP = "2013";
        String AD_NATIVE_SHOW_SUCCESS_SDK_ENGINE = "2030";
        String AD_NATIVE_SHOW_SUCCESS_ENGINE_QUICKAPP = "2031";
        String AD_NATIVE_SHOW_FAIL_SDK_ENGINE = "2032";
        String AD_NATIVE_SHOW_FAIL_ENGINE_QUICKAPP = "2033";
        String AD_NATIVE_CLICK_SDK_ENGINE = "2040";
        String AD_NATIVE_CLICK_ENGINE_QUICKAPP = "2041";
        String AD_NATIVE_CLOSE_SDK_ENGINE = "2042";
        String AD_NATIVE_CLOSE_ENGINE_QUICKAPP = "2043";
        String AD_NATIVE_ACTION_LOAD_ENGINE_SDK = "2000";
        String AD_NATIVE_SHOW_ENGINE_SDK = "2020";
        String AD_NATIVE_DESTROY = "2060";
    }

    interface NotifyCategory {
        String CATEGORY = "2025";

        /** GPS 开启提醒消息 */
        String GPS_NOTIFY = "901";

        /** 通知栏管理 */
        String NOTIFICATION_MANAGER = "2002";
    }

    /**
     * Both CommonCategory and ApiCategory name their code COMMON_CATEGORY, with "2008" and "2009".
     * The enclosing interface name is what tells the two apart.
     */
    interface CommonCategory {
        String COMMON_CATEGORY = "2008";
        String COMMON_COUNT = "801"; // 公共计数
        String COMMON_SO_LOAD_ERROR = "803"; // SO加载失败上报
    }

    interface ApiCategory {
        String COMMON_CATEGORY = "2009";
        String COMMON_NET = "901"; // 网络请求数

        String RPK_API_REPORT = "902"; // API调用
        String RPK_COMPONENT_REPORT = "903"; // 组件调用
        /** 调用生物识别接口上报数据  */
        String RPK_INVOKE_BIOMETRIVERITY = "907";
        /* 调用全屏接口 */
        String RPK_COMPONENT_FULL_SCREEN = "908";

        /** 全局返回监听弹窗展示 */
        String GLOBAL_BACK_SHOW = "910";
        /** 全局返回监听弹窗点击 */
        String GLOBAL_BACK_CLICK = "911";
        /** 全局广告展示 */
        String GLOBAL_AD_SHOW = "912";
        /** 全局广告点击 */
        String GLOBAL_AD_CLICK = "913";
    }

    /**
     * FreezeCategory, FrequencyLimitCategory, JumpControl and LaunchCategory all use category
     * "2010". Their codes keep to separate bands (110 to 125, 130 to 132, 100 to 104, and
     * four-digit or longer), so none of the strings repeats across these groups.
     */
    interface FreezeCategory {

        String CATEGORY = "2010";

        String FREEZESHOW = "110";
        String FREEZEAGREE = "111";
        String FREEZECANCLE = "112";
        String UNFREEZESHOW = "120";
        String UNFREEZEAGREE = "121";
        String UNFREEZECANCLE = "122";

        String WRITE_SETTING_SUCCESS = "123";
        String READ_FROM_SETTING = "124";
        String SYNC_FREEZE_SETTING = "125";
    }

    // 频率限制
    interface FrequencyLimitCategory {

        String CATEGORY = "2010";

        String FREQUENCY_LIMIT_SHOW = "130";
        String FREQUENCY_LIMIT_AGREE = "131";
        String FREQUENCY_LIMIT_CANCEL = "132";
    }

    // 跳转控制
    interface JumpControl {

        String CATEGORY = "2010";

        String SHOW = "100"; // 跳转控制弹窗显示
        String REJECT = "101"; // 跳转控制拒绝决策
        String ALLOW = "102"; // 跳转控制允许决策
        String INTERCEPT = "103"; // 跳转控制内部拦截，不拉起
        String REVOKE = "104"; // 跳转控制撤销决策
    }

    interface LaunchCategory {
        String LAUNCH_CATEGORY = "2010";
        String PRE_LAUNCH = "1000";
        String LAUNCH = "1001";
        String DEEPLINK_ONCREATE = "2000";
        String DEEPLINK_UPGRADE = "2001";
        String DEEPLINK_LAUNCH = "2002";
        String DEEPLINK_EXCEPTION = "2003";
        String LAUNCH_START = "2005";
        String LAUNCH_UPGRADE = "2004";
        /**
         * The CARD_APP_ codes reuse the values of members above. CARD_APP_PRE_LOAD equals
         * PRE_LAUNCH "1000" and CARD_APP_LOAD equals LAUNCH "1001", and below CARD_VIEW equals
         * BACKGROUND "1003".
         */
        String CARD_APP_PRE_LOAD = "1000";
        String CARD_APP_LOAD = "1001";
        String CARD_VIEW = "1003";

        String HAPAPPCLIENT_LAUNCH = "3000";
        String INSTATN_APP_CLIENT_LAUNCH = "3050";

        String LAUNCHER_MANAGER_SIMPLE_LAUNCH = "2050";
        String LAUNCHER_MANAGER_LAUNCH = "2100";

        String LAUNCH_ACTIVITY_LOAD_FAIL = "6000";
        String LAUNCH_ACTIVITY_INSTALL_FAIL = "6001";
        String LAUNCH_ACTIVITY_RENDER_FAIL = "6002";
        String LAUNCH_LOAD_APPINFO_FAIL = "6003";
        String LAUNCH_ACTIVITY_LOAD_FROM_DEFAULT = "6052";
        String LAUNCH_ACTIVITY_LOAD_PART_PAUSE = "6100";
        String LAUNCH_ACTIVITY_NETWORK_FAIL = "6010";
        String LAUNCH_ACTIVITY_RESOURCE_UNAVAILABLE_FAIL = "6011";
        String LAUNCH_ACTIVITY_WEB = "6050";
        String MONITOR = "1100";
        String BACKGROUND = "1003";

        String APP_LOAD = "1004";
        String APP_SHOW = "1005";
        String APP_LOAD_START = "1006";
        String APP_SNAPSHOT_SHOW = "1007";
        String APP_PAGE_NOT_FOUND = "1008";
        String APP_PAGE_CLOSE_BEFORE_FINISH = "1009";

        String CLICK_PAUSE_SERVICE_DIALOG = "5002";
        String SHOW_PAUSE_SERVICE_DIALOG = "5001";
        String CLICK_PAUSE_SERVICE_PAGE = "5004";
        String SHOW_PAUSE_SERVICE_PAGE = "5003";

        /**
         * 后台启动成功
         */
        String BACKGROUND_LAUNCH_SUCCESS = "8001";
        /**
         * 拉起远程服务失败
         */
        String BIND_BLACH_LAUNCH_FAIL = "8003";
        /**
         * 拉起前台页面失败（Intent）
         */
        String LAUNCH_CLIENT_FAIL = "8002";

        /** URL 呼起 */
        String URL_CALLING = "9001";
        /** 拦截 URL 呼起 */
        String URL_CALLING_INTERCEPT = "9002";

        /**
         * This is the only five-digit code here, so it sorts before "2000" when codes are ordered
         * as strings.
         */
        String CARD_CALLING = "10001";

        String LAUNCH_REDIRECT_HAP_URL = "7001";
    }

    /**
     * The codes run from 201 to 210 and from 212 to 220, and KEY_BADGE_CHANGE stands alone at
     * "300".
     */
    interface ShortcutCategory {
        String SHORTCUT_CATEGORY = "2012";
        String KEY_APP_SHORTCUT_PROMPT_SHOW_SHORTCUT = "201"; // 快应用创建快捷方式引导弹窗展现
        String KEY_APP_SHORTCUT_PROMPT_ACCEPT = "202"; // 快应用创建快捷方式引导弹窗 点击“允许”
        String KEY_APP_SHORTCUT_PROMPT_REJECT = "203"; // 快应用创建快捷方式引导弹窗
        // 点击“取消”
        String KEY_APP_SHORTCUT_CREATE_FAILED = "204"; // 快应用创建快捷方式失败
        String KEY_APP_SHORTCUT_CREATE_SUCCESS = "205"; // 快应用创建快捷方式成功
        String KEY_APP_SHORTCUT_DELETED = "206"; // 快应用删除快捷方式成功
        String KEY_APP_SHORTCUT_FAILED_WITH_DESKTOP = "207"; // 快应用与桌面版本不兼容
        String KEY_APP_SHORTCUT_LIST = "208"; // 快应用桌面快捷方式列表读取
        String KEY_APP_SHORTCUT_EVENTBUTTON = "209"; // 创建快捷方式eventButton事件
        String KEY_APP_COLLECTION_LIST = "210"; // 获取收藏列表

        String KEY_APP_SHORTCUT_CREATE_SUCCESS_MENU = "212"; // 菜单创建快捷方式成功
        String KEY_APP_SHORTCUT_CREATE_FAILED_MENU = "214"; // 菜单创建快捷方式失败
        String KEY_APP_SHORTCUT_MENU = "216"; // 菜单快捷方式事件
        String KEY_APP_SHORTCUT_PROMPT_SHOW_WIDGET = "217"; // 快应用创建控件的弹窗展现
        String KEY_APP_SHORTCUT_WIDGET = "218"; // 桌面控件事件
        String KEY_APP_SHORTCUT_CREATE_SUCCESS_WIDGET = "219"; // 快应用创建桌面控件成功
        String KEY_APP_SHORTCUT_CREATE_FAILED_WIDGET = "220"; // 快应用创建桌面控件失败

        String KEY_BADGE_CHANGE = "300"; // 桌面未读消息数变更
    }

    interface PageCategory {
        String PAGE_CATEGORY = "2011";
        String PAGE_VIEW = "101";
        String PAGE_LOAD = "102";
        String PAGE_RENDER = "103";
        String PAGE_ERROR = "104";

        /**
         * The card codes equal the page codes: CARD_LOAD is PAGE_LOAD "102", CARD_RENDER is "103",
         * and CARD_ERROR is "104". Only the start and extra page codes from 105 to 109 are unique
         * to pages.
         */
        String CARD_LOAD = "102";
        String CARD_RENDER = "103";
        String CARD_ERROR = "104";

        String PAGE_VIEW_START = "105";
        String PAGE_LOAD_START = "106";
        String PAGE_RENDER_START = "107";
        String PAGE_LOAD_WHITE_SCREEN = "108"; // 白屏时间上报
        String RETRY_DOWNLOAD_SUB_PACKAGE = "109"; // 重新下载子包
    }

    interface FetchCategory {
        /** 平台FETCH分类    */
        String FETCH_CATEGORY = "2013";

        /** FETCH 向平台发出请求    */
        String KEY_FETCH_PRE = "300";
        /** FETCH 拉起平台    */
        String KEY_FETCH_START = "301";
        /** FETCH 平台回调包数据    */
        String KEY_FETCH_SUCCESS = "302";

        /** FETCH 异常    */
        String KEY_FETCH_ERROR = "303";

        // 安装曝光日志
        /** INSTALL SUCCESS    */
        String KEY_INSTALL_SUCCESS = "305";
        String KEY_INSTALL_START = "306";
        String KEY_FETCH_FAIL = "307";
        String KEY_INSTALL_SERVICE_EXCEPTION = "308";

        /** INSTALL 失败    */
        String KEY_INSTALL_ERROR = "304";

        /**
         * 发送mainapp检测更新消息
         */
        String KEY_CHECK_UPDATE = "512";

        /**
         * 从宿主发送订阅到平台的次数统计
         */
        String KEY_APP_SUB_START = "870";
        /**
         * KEY_MISSION_FAIL and KEY_MISSION_SUCCESS, at "868" and "869", sit just below
         * KEY_APP_SUB_START "870" while being declared after it.
         */
        String KEY_MISSION_FAIL = "868";
        String KEY_MISSION_SUCCESS = "869";
    }

    interface PayCategory {
        /**
         * 支付
         */
        String PAY_CATEGORY = "2016";
        /** 开始付款   */
        String PAY_START = "601";
        /**
         * 获取订单信息
         */
        String PAY_GET_ORDERINFO = "602";
        /**
         * 拉起支付sdk
         */
        String PAY_SDK_START = "603";
        /**
         * 用户取消付款
         */
        String PAY_USER_CANCLE = "604";
        /**
         * 付款成功
         */
        String PAY_SUCCESS = "605";
        /**
         * 支付失败
         */
        String PAY_FAIL = "606";

        /**
         * 3方调用支付的情况
         */
        String PAY_3RD_START = "607";
        String PAY_3RD_SUCCESS = "608";
        String PAY_3RD_FAIL = "609";

        /**
         * The cashier and payv2 codes use four-digit values from 1001 upward, separate from the
         * 601 to 609 codes above.
         */
        String PAY_CASH_EXPOSURE = "1001";
        String PAY_CLICK_PAY = "1002";
        String PAY_METHOD_SWITCH = "1003";
        String PAY_ACCEPT_PAYV2_REQUEST = "1005";

        // payv2 结果处理页
        String PAY_RESULT_WAITING_EXPOSURE = "1011";
        String PAY_RESULT_WAITING_CONTINUE_PAY = "1014";
        String PAY_RESULT_SUCCESS_EXPOSURE = "1012";
        String PAY_RESULT_FAIL_EXPOSURE = "1013";

        String PAY_ERROR_REPORT = "1100";
    }

    /**
     * No two scene ids are equal. SCENE_AD "10006" and SCENE_ADVERTISEMENT "10001" share the same
     * javadoc label yet are different strings.
     */
    interface SceneId {
        /** 广告 */
        String SCENE_AD = "10006";

        /** 广告 */
        String SCENE_ADVERTISEMENT = "10001";

        /** 广告带 */
        String SCENE_ADVERTISEMENT_BAND = "10004";

        /** 卡片 */
        String SCENE_CARD = "10003";

        /** 游戏 */
        String SCENE_GAME = "10005";

        /** 桌面打开 */
        String SCENE_LAUNCHER_OPEN = "10002";

        /** 菜单栏 */
        String SCENE_MEMUBAR = "10009";

        /** 信息中心：信息漫游卡片 */
        String SCENE_MMS_CARD = "2001";

        /** 信息中心：信息菜单 */
        String SCENE_MMS_MEMU = "2002";

        /** 通知栏 */
        String SCENE_NOTIFICATION = "9001";

        /** 推送 */
        String SCENE_PUSH = "7001";

        /** 快服务 */
        String SCENE_QUICK_SERVICE = "5001";

        /** 桌面快捷方式 */
        String SCENE_SHORTCUT = "8001";

        /** URL 跳转 */
        String SCENE_URL = "6001";

        /** 全局搜索 */
        String SCENE_GLOBAL_SEARCH = "3001";

        /****** 浏览器中的快应用场景定制 ******/
        /** 浏览器书签 */
        String SCENE_BROWSER_BOOKMARK = "1002";

        /** 浏览器信息流子页面 */
        String SCENE_BROWSER_INFO_FLOW_CONTENT = "1005";

        /** 浏览器信息流首页精选位 */
        String SCENE_BROWSER_INFO_FLOW = "1004";

        /** 浏览器站点 */
        String SCENE_BROWSER_SITE = "1001";

        /** 浏览器站点首页推荐位 */
        String SCENE_BROWSER_SITE_RECONMEND = "1003";

        /** 浏览器搜索结果 */
        String SCENE_BROWSER_SEARCH = "1006";
    }

    /**
     * COMMON is "0", the only source id defined here.
     */
    interface SourceId {
        /**
         * 通用来源
         */
        String COMMON = "0";
    }
}
