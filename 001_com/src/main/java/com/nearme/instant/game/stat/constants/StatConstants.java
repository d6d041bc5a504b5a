/*
 * Holds the string keys and codes from which statistics records are built. The top-level fields
 * name event parameters, intent extras and a few fixed values. Many nested types pair one category
 * code (a field named CATEGORY or ending in _CATEGORY) with the event codes filed under it.
 * Others, such as ctlId, ctlName, SceneId and ctlStatus, only hold value sets. Every field is a
 * compile-time constant, so Java copies its value into each class that reads it, and a changed
 * value takes effect there only after that class is recompiled. Several categories and events
 * share the same string, so one code alone does not always identify its group.
 */
package com.nearme.instant.game.stat.constants;

/**
 * Fields of an interface are implicitly public, static and final, and its member interfaces and
 * classes are implicitly public and static. No instance is needed to read anything here.
 */
public interface StatConstants {
    String TAG = "stat_jits";
    /**
     * Most parameter keys here start with "E_". Some do not, such as APP_CODE, PAY_TYPE, CODE,
     * TYPE, NAME and the BIZ_ and CTL_ keys, so any filter on the prefix would miss those.
     */
    String CONST_NAME = "E_keyName";
    String CONST_CATE = "E_cate";
    String JUMP_CONTROL_NO_ASK = "jp_no_ask";
    String JUMP_CONTROL_DEST_PKG = "jp_dest_pkg";
    String HAP_ENGINE_MODE = "E_engine_mode";
    String IS_CARD_MODE = "E_isCardMode";
    /**
     * A false compile-time constant. A branch guarded by it, such as if (DEBUG), is dropped at
     * compile time, and flipping it only matters after the guarded classes are recompiled.
     */
    boolean DEBUG = false;
    /**
     * TYPE_CODE and E_TYPE_CODE both hold "E_typeCode", so writing through either name sets the
     * same parameter and the later write replaces the earlier one.
     */
    String TYPE_CODE = "E_typeCode";
    String VER_ID = "E_ver_id";
    String CARD_ENGINE_PLATFORM = "E_card_platform";
    String VER_CODE = "E_ver_code";
    /**
     * These type values line up with the int types in ExtendFetchCategory. For example,
     * Integer.parseInt(TYPE_CODE_WEBAPP) gives 4, which equals ExtendFetchCategory.TYPE_WEB_APP.
     * ExtendFetchCategory.TYPE_CARD (3) has no string counterpart here.
     */
    String TYPE_CODE_APP = "1";
    String TYPE_CODE_GAME = "2";
    String TYPE_CODE_WEBAPP = "4";
    String CARD_ID = "E_card_id";
    String CARD_PATH = "E_card_path";
    String CARD_VER_CODE = "E_card_code";
    String APP_ID = "E_app_id";
    String APP_CODE = "appCode";
    String PAGE = "E_page";
    String REFERER = "E_refer";
    String SCENE = "E_scene";
    String SOURCE = "E_source";
    String APP = "E_app";
    /**
     * Unlike SOURCE ("E_source"), this key is wrapped in double underscores, so the two names
     * never collide when they end up in the same key set.
     */
    String URL_PARA_ORIGIN = "__E_source__";
    String E_S_PACKAGE = "E_s_package";
    /**
     * S_PN is an alias of E_S_PACKAGE with the identical value "E_s_package". Both names address
     * one parameter.
     */
    String S_PN = "E_s_package";
    String S_T = "E_startTime";
    String E_T = "E_endTime";
    String DURATION = "E_duration";
    /**
     * E_MODE is the one key in this run with a lowercase "e_" prefix. Keys are compared
     * case-sensitively, so it differs from any "E_mode".
     */
    String E_MODE = "e_mode";
    String E_P_PKGNAME = "E_p_pkgName";
    String E_P_VERNAME = "E_p_verName";
    String E_P_VERCODE = "E_p_verCode";
    String E_H_PKGNAME = "E_h_pkgName";
    String E_H_VERNAME = "E_h_verName";
    String E_H_VERCODE = "E_h_verCode";
    String E_C_VERNAME = "E_c_verName";
    String E_GLOBAL_SESSION_ID = "E_g_session_id";
    String E_EXPERIMENT_ID = "E_experiment_id";
    String E_LAUNCH_TYPE = "E_launch_type";
    String E_LAUNCH_IS_FROM_HISTORY = "E_history";
    String E_TYPE_CODE = "E_typeCode";
    String PAY_TYPE = "payType";
    String PAY_RESULTSTATUS = "resultStatus";
    String PAY_WHAT = "payWhat";
    String CODE = "code";
    String TYPE = "type";
    String NAME = "name";
    String SCOPE = "scope";
    String LAUNCH_URL = "E_l_url";
    String ISDEEPLINK = "isDeepLink";
    String ENTER_PAGE = "E_enterPage";
    String EXIT_PAGE = "E_exitPage";
    String CACHE_START = "cache_start";
    String E_SDK_VERCODE = "E_sdk_verCode";
    String E_SDK_VERNAME= "E_sdk_verName";
    String REMARKS = "remarks";
    /**
     * Launch types run "1" to "3". These strings also equal TYPE_CODE_APP "1" and TYPE_CODE_GAME
     * "2", so a bare value only makes sense together with the key it was stored under.
     */
    String COID_LAUNCH = "1";
    String HALF_HOT_LAUNCH = "2";
    String HOT_LAUNCH = "3";
    String LV_CODE = "l_v_code";
    String E_SESSION_ID = "E_session_id";
    String E_LAUNCH_INFO = "E_launch_info";
    String E_MAINPROCESS = "E_mainProcess";
    String PLATFORM_VERSION = "E_platformVersion";

    /**
     * The values for this key are the fields of the expType class further down, "biz_page_in" and
     * "biz_card_in".
     */
    String EXP_TYPE ="exp_type";
    String EXPERIMENT_ID = "experiment_id";

    /**
     * The BIZ_ and CTL_ keys are unprefixed. The nested classes pageId, cardId, cardName, ctlId,
     * ctlName and ctlStatus hold value sets named after them. CTL_POS, BIZ_CARD_POS and
     * CTL_PERMISSION have no value set in this interface.
     */
    String BIZ_PAGE_ID = "biz_page_id";
    String BIZ_CARD_NAME = "biz_card_name";
    String BIZ_CARD_ID="biz_card_id";
    String BIZ_CARD_POS = "biz_card_pos";
    String CTL_POS = "ctl_pos";
    String CTL_ID ="ctl_id";
    String CTL_STATUS = "ctl_status";
    String CTL_PERMISSION = "ctl_permission";
    String CTL_NAME = "ctl_name";

    String E_SOURCE_USER_ENTRY= "E_source_userEntry";
    String E_SOURCE_FAPP = "E_source_fApp";
    String E_SOURCE_ADP = "E_source_adp";

    /**
     * This key carries a "runtime." prefix, as PROP_SOURCE does, while its neighbour
     * E_SOURCE_ENTER_MOD does not. The two keys therefore differ in more than their suffix.
     */
    String E_SOURCE_ENTER_ID = "runtime.E_source_enter_id";
    String E_SOURCE_ENTER_MOD = "E_source_enter_mod";

    String E_AD_VOU_STATE = "E_advou_state";
    String TRACE = "E_trace_t";

    String KEY_SOURCE_CALLING_PKG = "source_calling_pkg";

    String KEY_SOURCE_TYPE = "source_type";

    String E_O_WD_FROM = "E_o_wd_from";

    String PARAM_IS_ENTER_PAGE = "enterpage";

    /**
     * JumpControl, FreezeCategory and LaunchCategory all use category "2010". Their event codes do
     * not overlap: 100-103 here, 110-122 in FreezeCategory, and 1000 or higher in LaunchCategory.
     * Within "2010" the event code alone tells the groups apart.
     */
    interface JumpControl{
        String CATEGORY = "2010";
        String SHOW = "100";
        String REJECT = "101";
        String ALLOW = "102";
        String INTERCEPT = "103";
    }

    /**
     * Codes follow a pattern: 11x for freeze and 12x for unfreeze, with show at x0, agree at x1
     * and cancel at x2. For example, unfreeze cancel is 120 + 2 = "122".
     */
    interface FreezeCategory{
        String CATEGORY = "2010";
        String FREEZESHOW = "110";
        String FREEZEAGREE = "111";
        String FREEZECANCLE = "112";
        String UNFREEZESHOW = "120";
        String UNFREEZEAGREE = "121";
        String UNFREEZECANCLE = "122";
    }


    /**
     * Three pairs share a value: PRE_LAUNCH and CARD_APP_PRE_LOAD are "1000", LAUNCH and
     * CARD_APP_LOAD are "1001", and CARD_VIEW and BACKGROUND are "1003". Records sent under either
     * name of a pair cannot be told apart by the code. The category field here is LAUNCH_CATEGORY,
     * not CATEGORY.
     */
    class LaunchCategory{
        public static final String LAUNCH_CATEGORY = "2010";
        public static final String PRE_LAUNCH = "1000";
        public static final String CARD_APP_PRE_LOAD = "1000";
        public static final String CARD_APP_LOAD = "1001";
        public static final String APP_LOAD = "1004";
        public static final String CARD_VIEW ="1003";
        public static final String BACKGROUND = "1003";
        public static final String LAUNCH = "1001";
        public static final String LAUNCH_START = "2005";
        public static final String APP_LOAD_START = "1006";
        public static final String APP_SHOW = "1005";
        public static final String APP_SNAPSHOT_SHOW = "1007";
        public static final String APP_PAGE_NOT_FOUND = "1008";
        public static final String APP_PAGE_CLOSE_BEFORE_FINISH = "1009";

        public static final String LAUNCHER_MANAGER_SIMPLE_LAUNCH = "2050";
        public static final String LAUNCHER_MANAGER_LAUNCH = "2100";
        public static final String MONITOR = "1100";
        public static final String HAPAPPCLIENT_LAUNCH = "3000";
        public static final String INSTATN_APP_CLIENT_LAUNCH = "3050";

        public static final String LAUNCH_UPGRADE = "2004";

        public static final String DEEPLINK_ONCREATE = "2000";
        public static final String DEEPLINK_UPGRADE = "2001";
        public static final String DEEPLINK_LAUNCH = "2002";
        public static final String DEEPLINK_EXCEPTION = "2003";

        /**
         * The 6xxx codes (6000-6011, 6050, 6052, 6100) are declared out of numeric order, so check
         * the whole class for a clash before taking a new value.
         */
        public static final String LAUNCH_LOAD_APPINFO_FAIL = "6003";
        public static final String LAUNCH_ACTIVITY_LOAD_FAIL = "6000";
        public static final String LAUNCH_ACTIVITY_RENDER_FAIL = "6002";
        public static final String LAUNCH_ACTIVITY_INSTALL_FAIL = "6001";
        public static final String LAUNCH_ACTIVITY_NETWORK_FAIL = "6010";
        public static final String LAUNCH_ACTIVITY_RESOURCE_UNAVAILABLE_FAIL = "6011";
        public static final String LAUNCH_ACTIVITY_LOAD_PART_PAUSE = "6100";
        public static final String LAUNCH_ACTIVITY_LOAD_FROM_DEFAULT = "6052";

        /**
         * The 8xxx codes run 8001-8003 and are declared as 8002, 8001, 8003.
         */
        public static final String LAUNCH_CLIENT_FAIL = "8002";
        public static final String LAUNCH_ACTIVITY_WEB = "6050";
        public static final String BACKGROUND_LAUNCH_SUCCESS = "8001";
        public static final String BIND_BLACH_LAUNCH_FAIL = "8003";

        public static final String LAUNCH_REDIRECT_HAP_URL = "7001";

        public static final String URL_CALLING = "9001";
        public static final String URL_CALLING_INTERCEPT = "9002";
    }

    /**
     * Event codes run 1000 to 1003 in declaration order, so the next unused one in this group is
     * "1004".
     */
    class OBusiness{
        public static final String CATEGORY = "2030";
        public static final String OPEM_DIALOG = "1000";
        public static final String CLICK_FLOW = "1001";
        public static final String CLICK_UNFLOW = "1002";
        public static final String CLICK_STAY_FLOW = "1003";
    }

    /**
     * Category "2031" is used by no other group here. Its error events are numbered from "1000".
     */
    class ERROR {
        public static final String CATEGORY = "2031";
        public static final String MMKV_INIT_ERROR = "1000";
        public static final String FETCH_TOKEN_ERROR = "1001";
        public static final String TOKEN_ERROR = "1002";
    }

    class ServiceMessageCategory {
        public static final String CATEGORY = "2032";
        public static final String MESSAGE_RECEIVED = "1000";
        public static final String POST_NOTIFICATION = "1001";
        public static final String FOLLOW_DIALOG_SHOW = "1002";
        public static final String CLICK_FOLLOW = "1003";
        public static final String CLICK_EXIT = "1004";
        public static final String CLICK_AUTHORIZE_CHECKBOX = "1005";
        public static final String FOLLOW_SUCCESS = "1006";
    }

    class NetworkAnalysis {
        public static final String CATEGORY = "2033";
        public static final String NETWORK_REQUEST = "1000";
        public static final String FETCH_FAILURE = "1001";
        public static final String FETCH_RESPONSE = "1002";
    }

    /**
     * REQUEST, ACCEPT and REJECT are ints, 0, 1 and 2, unlike the string codes around them. Where
     * a string is needed they must be converted, for example String.valueOf(ACCEPT) gives "1".
     * GET_USER_PROFILE's value is spelled like its own name.
     */
    class Permission {
        public static final String CATEGORY = "2035";
        public static final String SCENE_SERVICE_PERMISSION = "102";
        public static final String LOCATION_PERMISSION = "101";
        public static final String GET_USER_PROFILE = "GET_USER_PROFILE";
        public static final int REQUEST = 0;
        public static final int ACCEPT = 1;
        public static final int REJECT = 2;
    }

    /**
     * Codes are banded by thousands: "1000" for launch, 2000-2002 for launch blocks and failure,
     * 3000-3001 for the common event and its failure.
     */
    class HeyTapSwan{
        public static final String CATEGORY = "2029";
        public static final String LAUNCH_WHITE_LIST_BLOCK = "2000";
        public static final String LAUNCH_URL_BLOCK = "2001";
        public static final String LAUNCH_FAIL = "2002";
        public static final String LAUNCH = "1000";
        public static final String COMMON = "3000";
        public static final String COMMON_FAIL = "3001";
    }

    /**
     * Codes are declared out of order: 1001 start backup, 1002 on backup, 1003 and 1004 for
     * restore, and 1005. They form the continuous range 1001-1005.
     */
    class BackupCategory {
        public static final String BACKUP_CATEGORY = "2028";
        public static final String ON_BACKUP_SHORTCUT = "1002";
        public static final String START_BACKUP_SHORTCUT = "1001";
        public static final String START_RESTORE_SHORTCUT = "1003";
        public static final String ON_RESTORE_SHORTCUT = "1004";
        public static final String INSTALL_RESTORE_SHORTCUT = "1005";
    }

    /**
     * Codes run without a gap from 1000 to 1011, so a new plugin event would take "1012".
     */
    class PluginCategory {
        public static final String PLUGIN_CATEGORY = "2027";
        public static final String PLUGIN_CHECK_ALARM_AWAKE = "1000";
        public static final String REQUEST_PLUGIN_INFO = "1001";
        public static final String REQUEST_PLUGIN_INFO_EMPTY = "1002";
        public static final String DOWNLOAD_PLUGIN_START = "1003";
        public static final String DOWNLOAD_PLUGIN_SUCCESS = "1004";
        public static final String DOWNLOAD_PLUGIN_FAIL = "1005";
        public static final String PLUGIN_USED = "1006";
        public static final String DOWNLOAD_PLUGIN_CANCEL = "1007";
        public static final String INSTALL_PLUGIN_SUCCESS =  "1008";
        public static final String INSTALL_PLUGIN_FAIL = "1009";
        public static final String LOAD_PLUGIN_SUCCESS = "1010";
        public static final String LOAD_PLUGIN_FAIL = "1011";
    }

    /**
     * Codes cover 1000-1004, 1006 and 1007, and 1005 is not assigned here. A new event must avoid
     * every value already listed.
     */
    class SoDynamicCategory {
        public static final String SO_DYNAMIC_CATEGORY = "2026";

        //集成分发任务
        public static final String SO_CHECK_ALARM_AWAKE = "1000";
        public static final String TRIGGER_FROM_ALARM = "1001";
        public static final String TRIGGER_FROM_FEATURE = "1002";
        public static final String NOTIFY_LOAD_RESULT = "1003";
        public static final String SCHEDULE_LOAD_FINISH = "1004";
        public static final String INSTALL_CUSTOM_PATH_ERROR = "1006";
        public static final String USER_CANCEL_LOAD = "1007";
    }


    /**
     * NfcCategory and NotifyCategory both use category "2025". NFC events are banded by thousands
     * (1001, 2001, 3001, 4001-4002), while NotifyCategory uses "901", so the event code still
     * separates them.
     */
    class NfcCategory {
        public static final String NFC_CATEGORY = "2025";
        public static final String DETECT_NFC_LABEL = "1001";
        public static final String APP_INFO = "2001";
        public static final String SHOW_NFC_DIALOG = "3001";
        public static final String CLICK_NFC_LAUNCH = "4001";
        public static final String CANCEL_NFC_LAUNCH = "4002";

        /**
         * Each field here repeats the name of one NFC event code above and holds its display
         * label. Adding an event code without a matching EventName field leaves that event without
         * a label.
         */
        public static class EventName{
            public static final String DETECT_NFC_LABEL = "检测到NFC标签";
            public static final String APP_INFO = "快应用信息";
            public static final String SHOW_NFC_DIALOG = "NFC弹窗曝光";
            public static final String CLICK_NFC_LAUNCH = "秒开按钮点击";
            public static final String CANCEL_NFC_LAUNCH = "取消NFC跳转";
        }
    }

    class NotifyCategory {
        public static final String CATEGORY = "2025";
        public static final String GPS_NOTIFY = "901";
    }

    /**
     * Codes run without a gap from 1000 to 1012, so the next free one is "1013".
     */
    class Ad {
        public static final String CATEGORY = "2024";
        public static final String SPLASH_INIT_FAIL = "1000";
        public static final String SPLASH_AD_SHOW = "1001";
        public static final String SPLASH_AD_FAIL = "1002";
        public static final String SPLASH_AD_CLICK = "1003";
        public static final String SPLASH_JUMP_LAUNCH = "1004";
        public static final String SPLASH_ENTER = "1005";
        public static final String SPLASH_SWITCH = "1006";
        public static final String SPLASH_FETCH = "1007";
        public static final String SPLASH_FETCH_TIMEOUT = "1008";
        public static final String SPLASH_SHOW_TIMEOUT = "1009";
        public static final String EVENT_3_RD_AD_REQUEST = "1010";
        public static final String AD_INIT_SUCCESS = "1011";
        public static final String EVENT_AD_URL_FORBIDDEN = "1012";
    }

    /**
     * The category field is MENUBAR_CATEGORY_CODE. Point events use 2001-2002 and common events
     * use 1001-1003.
     */
    class MenubarCategory{
        public static final String MENUBAR_CATEGORY_CODE = "2023";
        public static final String MENUBAR_POINT_SHOW = "2001";
        public static final String MENUBAR_POINT_CLICK = "2002";
        public static final String COMMON_SHOW = "1001";
        public static final String COMMON_CLICK = "1002";
        public static final String COMMON_SLIDE = "1003";
    }

    /**
     * Codes 2201-2206 reappear in WebAppCategory under "web_app". Only the category tells, for
     * example, ENGINE_INIT_COST from WEBAPP_INIT_KEYBOARD.
     */
    class CardCategory{
        public static final String CARD_CATEGORY = "2022";
        public static final String ENGINE_INIT_COST = "2201";
        public static final String BIND_SERVICE_COST = "2202";
        public static final String CREATE_CARD_COST = "2203";
        public static final String CARD_TOUCH = "2204";
        public static final String CARD_SDK_INIT_COST = "2205";
        public static final String ENGINE_INIT_FAILED = "2206";
    }

    class DeviceCategory{
        public static final String DEVICE_CATEGORY = "2021";
        public static final String DEVICE_DISK = "2101";
        public static final String DEVICE_CRASH = "2102";
        public static final String DEVICE_DISK_WEEKLY = "2103";
        public static final String DEVICE_CACHE_DELETE = "2104";
        public static final String DEVICE_HOST_CRASH = "2105";
        public static final String DEVICE_OOM = "2016";
    }

    /**
     * PLATFORM_UPGARDE_RPK and PLATFORM_UPGARDE are both "2000". Codes 2000-2011 are all used,
     * with 2008 declared last, so the next unused code is "2012".
     */
    class PlatformCategory{
        public static final String PLATFORM_CATEGORY = "2020";
        public static final String PLATFORM_SHOW_UPGRADE_VIEW = "2003";
        public static final String PLATFORM_UPGARDE_RPK = "2000";
        public static final String PLATFORM_UPGARDE = "2000";
        public static final String PLATFORM_UPGRADE_SUCCESS = "2001";
        public static final String PLATFORM_UPGRADE_FAIL = "2002";
        public static final String PLATFORM_CLICK_UPGRADE = "2004";
        public static final String PLATFORM_CLICK_SKIP = "2005";
        public static final String PLATFORM_UPDATE_ERROR = "2006";
        public static final String PLATFORM_LAUNCH_WITHOUT_ANIM = "2007";
        public static final String PLATFORM_SDK_UPGRADE_START = "2009";
        public static final String PLATFORM_SDK_UPGRADE_SWITCH = "2010";
        public static final String PLATFORM_PULL_QUICKAPP_SWITCH = "2011";
        public static final String PLATFORM_DOWNLOAD_FAIL = "2008";
    }

    /**
     * SDKLaunchCategory and LocalServerCategory share "2019". SDKLaunchCategory declares no event
     * codes, so events under it need codes that avoid 901-904.
     */
    class SDKLaunchCategory{
        public static final String CATEGORY = "2019";
    }

    class LocalServerCategory{
        public static final String LOCALSERVER_CATEGORY = "2019";
        public static final String LOCALSERVER_START = "901";
        public static final String LOCALSERVER_FAIL = "902";
        public static final String LIVENESS_START = "903";
        public static final String LIVENESS_START_FAIL = "904";
    }

    /**
     * CommonCategory (2008) also uses "801". Code 801 only means this group's open event under
     * category "2018".
     */
    class AppLuanchCategory{
        public static final String APPLUANCH_CATEGORY = "2018";
        public static final String APPLUANCH_OPEN = "801";
        public static final String APPLUANCH_OPEN_SUCCESS = "802";
        public static final String APPLUANCH_OPEN_FAIL = "803";
        public static final String APPLUANCH_OPEN_APP = "804";
    }

    /**
     * Codes 701-704 and 708-710 are assigned, and 705-707 are not used in this group.
     */
    class AccountCategory{
        public static final String ACCOUNT_CATEGORY = "2017";
        public static final String ACCOUNT_AUTHORIZE = "701";
        public static final String ACCOUNT_AUTHORIZE_REJECT = "702";
        public static final String ACCOUNT_AUTHORIZE_FAIL = "703";
        public static final String ACCOUNT_AUTHORIZE_SUCCESS = "704";
        public static final String ACCOUNT_USER_INFO = "708";
        public static final String ACCOUNT_USER_INFO_SUCCESS = "709";
        public static final String ACCOUNT_USER_INFO_FAIL = "710";
    }

    /**
     * The in-app flow uses 601-606, with success 605 declared after fail 606. The third-party flow
     * uses start 607, success 608 and fail 609.
     */
    class PayCategory{
        public static final String PAY_CATEGORY = "2016";
        public static final String PAY_START = "601";
        public static final String PAY_GET_ORDERINFO = "602";
        public static final String PAY_SDK_START = "603";
        public static final String PAY_USER_CANCLE = "604";
        public static final String PAY_FAIL = "606";
        public static final String PAY_SUCCESS = "605";
        public static final String PAY_3RD_START = "607";
        public static final String PAY_3RD_FAIL = "609";
        public static final String PAY_3RD_SUCCESS = "608";

    }

    /**
     * Control ids are banded by leading digit: 1xxx for 1000-1001, 2xxx for menu items 2001-2013,
     * 3xxx for share targets 3001-3006, 5xxx for settings 5001-5008, plus 6001 and 7001. A new
     * control should take the next free code in its band.
     */
    class ctlId{
        public static final String CLOSE = "1000";//关闭
        public static final String DETAIL ="1001";//详情
        public static final String ABOUT ="2001";//关于
        public static final String SHARE = "2002";//分享
        public static final String ADD_TO_DESK = "2003";//添加到桌面
        public static final String INTO_CENTER ="2004";//跳去应用中心
        public static final String ADD_OR_CLEAR ="2005";// 添加或者清除收藏
        public static final String CANCEL = "2006";//取消
        public static final String HELP ="2007";//帮助
        public static final String SETTINGS ="2008";//设置
        public static final String REFRESH ="2009";//刷新
        public static final String SUBSCRIBE ="2010";//关注
        public static final String SERVICE_NEWS ="2011";//服务消息
        public static final String SERVICE_NEWS_ALL ="2012";//全部服务消息入口
        public static final String GO_HOME = "2013";//返回首页
        public static final String WEIXIN= "3001";//微信
        public static final String WEIXIN_CIRCLE = "3002";//朋友圈
        public static final String QQ = "3003";//QQ
        public static final String MORE = "3004";//更多
        public static final String WEIBO = "3005";//微博
        public static final String CANCEL_SHARE= "3006";//取消分享
        public static final String PERMISSION_MANAGEMENT = "6001";//权限管理
        public static final String URL = "7001";//网页唤起

        public static final String SETTINGS_PERMISSIONS = "5001";//跳转权限管理设置
        public static final String SETTINGS_ADDITIONAL= "5002";//跳转其他设置
        public static final String SETTINGS_NOTIFICATIONS="5003";//跳转通知管理
        //权限管理
        public static final String SETTINGS_STORAGE_MANAGER = "5004";//存储管理
        public static final String SETTINGS_USER_INFORMATION_MANAGER = "5005";//个人信息
        //关于
        public static final String SETTING_ABOUT = "5006";//关于
        //存储管理
        public static final String SETTING_STORAGE_MANAGER = "5007";//存储
        public static final String SETTING_STORAGE_CLEAR= "5008";//存储


    }
    /**
     * Most labels share a field name with a ctlId code, but not one-to-one. ctlId.ADD_OR_CLEAR
     * (2005) matches two labels here, ADD_TO_MY_FAVORITES and CLEAR_FROM_MY_FAVORITES.
     * ctlId.SETTING_STORAGE_CLEAR (5008) matches SETTING_STORAGE_CLEAR_CACHE and
     * SETTING_STORAGE_CLEAR_DATA. Some labels also repeat: CANCEL and CANCEL_SHARE, ABOUT and
     * SETTING_ABOUT, SETTINGS_STORAGE_MANAGER and SETTING_STORAGE_MANAGER. A label therefore
     * cannot be mapped back to a single id.
     */
    class ctlName{
        public static final String CLOSE = "关闭";//关闭
        public static final String CANCEL = "取消";//取消
        public static final String DETAIL ="详情";//详情
        public static final String ABOUT ="关于";//关于
        public static final String SHARE = "分享";//分享
        public static final String ADD_TO_DESK = "添加到桌面";//添加到桌面
        public static final String INTO_CENTER ="前往快应用中心";//跳去应用中心
        public static final String ADD_TO_MY_FAVORITES ="添加到我的收藏";// 添加到我的收藏
        public static final String CLEAR_FROM_MY_FAVORITES ="从我的收藏中移除";// 从我的收藏中清除
        public static final String HELP ="帮助与反馈";//帮助与反馈
        public static final String SETTINGS ="设置";//设置
        public static final String REFRESH ="刷新快应用";//刷新
        public static final String SUBSCRIBE ="关注服务号";//关注
        public static final String SERVICE_NEWS ="服务消息";//服务消息
        public static final String SERVICE_NEWS_ALL ="全部服务消息";//全部服务消息入口
        public static final String GO_HOME = "返回首页";//返回首页
        public static final String WEIXIN= "微信好友";//微信
        public static final String WEIXIN_CIRCLE = "朋友圈";//朋友圈
        public static final String QQ = "QQ";//QQ
        public static final String MORE = "...";//更多
        public static final String WEIBO = "微博";//微博
        public static final String CANCEL_SHARE= "取消";//取消分享
        public static final String PERMISSION_MANAGEMENT = "权限管理";//权限管理
        public static final String URL = "网页唤起";

        public static final String SETTINGS_PERMISSIONS = "进入权限管理设置";//跳转权限管理设置
        public static final String SETTINGS_ADDITIONAL= "进入其他设置";//跳转其他设置
        public static final String SETTINGS_NOTIFICATIONS="跳转通知管理";//跳转通知管理

        //权限管理
        public static final String SETTINGS_STORAGE_MANAGER = "存储管理";//存储管理
        public static final String SETTINGS_USER_INFORMATION_MANAGER = "个人信息管理";//个人信息

        //关于
        public static final String SETTING_ABOUT = "关于";//关于
        //存储管理
        public static final String SETTING_STORAGE_MANAGER = "存储管理";//存储
        public static final String SETTING_STORAGE_CLEAR_CACHE= "删除缓存";
        public static final String SETTING_STORAGE_CLEAR_DATA = "删除数据";
    }
    class pageId{
        public static final String ABOUTACTIVITY = "AboutActivity";
        public static final String PERMISSIONS = "Permissions";
        public static final String QUICKAPPPULLMANAGER = "QuickAppPullManager";
        public static final String MENUBAR_SETTING = "MenubarSetting";
        public static final String ADDITIONAL_SETTING = "AdditionalSetting";
    }

    /**
     * cardName and cardId declare the same three field names. A card's label and its id are
     * reached by the same name, for example cardName.SHARE_POP and cardId.SHARE_POP.
     */
    class cardName{
        public static final String MENU_BAR = "菜单栏";
        public static final String MENU_BAR_POP = "菜单栏弹窗";
        public static final String SHARE_POP = "第三方分享弹窗";

    }

    class cardId{
        public static final String MENU_BAR = "menu_bar";
        public static final String MENU_BAR_POP = "menu_bar_pop";
        public static final String SHARE_POP = "share_pop";

    }

    /**
     * The numbers do not follow the order of declaration: "1" enable, "0" disable, "2" neutral. A
     * boolean maps true to "1" and false to "0", and neutral has no boolean form.
     */
    class ctlStatus{
        public static final String ENABLE = "1";
        public static final String DISABLE = "0";
        public static final String NEUTRAL = "2";
    }

    class expType{
        public static final String BIZ_PAGE_IN = "biz_page_in";
        public static final String BIZ_CARD_IN = "biz_card_in";
    }

    /**
     * The category "20_1000" contains an underscore, as do "trace_issue" and "web_app" below.
     * Integer.parseInt on these throws NumberFormatException, so category codes must be handled as
     * strings.
     */
    class GameTechStatCategory {
        public static final String GAME_TECH_GET_PROVIDER_DATA_FAIL = "1800";
        public static final String GAME_TECH_STAT_CATEGORY = "20_1000";
        public static final String GAME_PERFORMANCE = "1025";
    }
    class CommonCategory {
        public static final String COMMON_CATEGORY = "2008";
        public static final String COMMON_COUNT = "801";
        public static final String COMMON_SO_LOAD_ERROR = "803";
    }

    /**
     * The field name COMMON_CATEGORY also appears in CommonCategory, where it is "2008", while
     * here it is "2009". Always qualify it with the class name.
     */
    class NetCategory {
        public static final String COMMON_CATEGORY = "2009";
        public static final String COMMON_NET = "901";
        public static final String RPK_API_REPORT = "902";
        public static final String RPK_COMPONENT_REPORT = "903";

    }

    class TraceIssueCategory {
        public static final String CATEGORY_NAME = "trace_issue";
        public static final String TRACE_APP_INFO_CRASH = "2301";
    }

    /**
     * Codes run without a gap from 2201 to 2213, so the next free one is "2214".
     */
    class WebAppCategory {

        public static final String WEBAPP_CATEGORY = "web_app";
        public static final String WEBAPP_INIT_KEYBOARD = "2201";
        public static final String WEBAPP_INIT_JS_THREAD = "2202";
        public static final String WEBAPP_START_LOAD_URL = "2203";
        public static final String WEBAPP_START_LOAD_FIRST_RES = "2204";
        public static final String WEBAPP_JS_READY = "2205";
        public static final String WEBAPP_PAGE_FINISH_LOADING = "2206";
        public static final String WEBAPP_PAGE_SHOW = "2207";
        public static final String WEBAPP_START_LOAD_FIRST_SUB_RES = "2208";
        public static final String WEBAPP_PACKAGE_READY_TIME = "2209";
        public static final String WEBAPP_CREATE_WEBVIEW ="2210";
        public static final String WEBAPP_TBLSDK_INIT ="2211";
        public static final String WEBAPP_TBLSDK_CONFIG ="2212";
        public static final String WEBAPP_DOWNLOAD ="2213";

    }



    /**
     * CARD_LOAD, CARD_RENDER and CARD_ERROR equal PAGE_LOAD, PAGE_RENDER and PAGE_ERROR (102-104).
     * Each start event is its end event plus 4, for example PAGE_LOAD 102 and PAGE_LOAD_START 106.
     */
    class PageCategory {
        public static final String PAGE_CATEGORY = "2011";
        public static final String PAGE_VIEW = "101";
        public static final String PAGE_LOAD = "102";
        public static final String PAGE_RENDER = "103";
        public static final String PAGE_ERROR = "104";
        public static final String CARD_LOAD = "102";
        public static final String CARD_RENDER = "103";
        public static final String CARD_ERROR = "104";
        public static final String PAGE_VIEW_START = "105";
        public static final String PAGE_LOAD_START = "106";
        public static final String PAGE_RENDER_START = "107";
        public static final String PAGE_LOAD_WHITE_SCREEN = "108";//404白屏
        public static final String RETRY_DOWNLOAD_SUB_PACKAGE = "109";//子包二次下载
    }

    /**
     * Codes span 201-216 plus 300. KEY_BADGE_CHANGE "300" equals FetchCategory.KEY_FETCH_PRE, but
     * the two belong to different categories.
     */
    class ShortcutCategory {
        public static final String SHORTCUT_CATEGORY = "2012";
        public static final String KEY_APP_SHORTCUT_PROMPT_SHOW_DIALOG = "215";//桌面快捷方式优化弹窗，单独统计
        public static final String KEY_APP_SHORTCUT_PROMPT_SHOW_SHORTCUT = "201";
        public static final String KEY_APP_SHORTCUT_PROMPT_ACCEPT = "202";
        public static final String KEY_APP_SHORTCUT_PROMPT_REJECT = "203";    //弹出接口权限
        public static final String KEY_APP_SHORTCUT_CREATE_FAILED = "204";
        public static final String KEY_APP_SHORTCUT_CREATE_SUCCESS = "205";
        public static final String KEY_APP_SHORTCUT_DELETED = "206";       //桌面快捷方式被删除    统计此时drop快应用
        public static final String KEY_APP_SHORTCUT_FAILED_WITH_DESKTOP = "207";
        public static final String KEY_APP_SHORTCUT_LIST = "208";
        public static final String KEY_APP_SHORTCUT_EVENTBUTTON = "209";

        public static final String KEY_BADGE_CHANGE = "300";

        public static final String KEY_APP_COLLECTION_LIST = "210";   // 收藏列表
        public static final String KEY_APP_SHORTCUT_MENU = "216";   //fastapp_data 参数数据 快应用打开后上传数据
        public static final String KEY_APP_SHORTCUT_CREATE_FAILED_DIALOG = "213";//fastapp_data 弹窗拒绝上报
        public static final String KEY_APP_SHORTCUT_CREATE_SUCCESS_DIALOG = "211";//fastapp_data 弹窗确定上报
        public static final String KEY_APP_SHORTCUT_CREATE_SUCCESS_MENU = "212";// fastapp_data 下拉菜单确定上报
        public static final String KEY_APP_SHORTCUT_CREATE_FAILED_MENU = "214";//fastapp_data 下拉菜单拒绝上报
    }

    /**
     * Codes fall into three runs: 300-308, 868-870 and the single 512.
     */
    class FetchCategory {
        public static final String FETCH_CATEGORY = "2013";
        public static final String KEY_FETCH_PRE = "300";
        public static final String KEY_FETCH_START = "301";
        public static final String KEY_FETCH_SUCCESS = "302";  //本地起步，没有资源包之类的 上报此，不上报结束
        public static final String KEY_FETCH_ERROR = "303";
        public static final String KEY_INSTALL_ERROR = "304";
        public static final String KEY_INSTALL_SUCCESS = "305";//资源包安装成功
        public static final String KEY_INSTALL_START = "306";  //资源包安装开始
        public static final String KEY_FETCH_FAIL = "307";
        public static final String KEY_INSTALL_SERVICE_EXCEPTION = "308";//服务未安装，不能起服务
        public static final String KEY_APP_SUB_START = "870"; //读取子包开始
        public static final String KEY_MISSION_SUCCESS = "869";
        public static final String KEY_MISSION_FAIL = "868";
        public static final String KEY_CHECK_UPDATE = "512";
    }

    /**
     * Each KEY_ code is the same-named FetchCategory code minus 100, for example KEY_FETCH_START
     * 301 becomes 201. KEY_INSTALL_SERVICE_EXCEPTION and the 8xx codes have no counterpart here,
     * and no category code is declared in this class.
     */
    class ExtendFetchCategory {
        public static final String KEY_FETCH_PRE = "200";
        public static final String KEY_FETCH_START = "201";
        public static final String KEY_FETCH_SUCCESS = "202";  //本地起步，没有资源包之类的 上报此，不上报结束
        public static final String KEY_FETCH_ERROR = "203";
        public static final String KEY_INSTALL_ERROR = "204";
        public static final String KEY_INSTALL_SUCCESS = "205";//资源包安装成功
        public static final String KEY_INSTALL_START = "206";  //资源包安装开始
        public static final String KEY_FETCH_FAIL = "207";

        public static final int TYPE_APP = 1;
        public static final int TYPE_GAME = 2;
        public static final int TYPE_CARD = 3;
        public static final int TYPE_WEB_APP = 4;
    }

    class SourceId{
        public static final String COMMON = "0";
    }

    /**
     * Scene ids are strings of four or five digits: browser 1001-1006, 2001-2002, single codes
     * 3001 to 9001, 10001-10009 and 10111-10113. Compare them whole with equals, since "1000" is a
     * prefix of several five-digit ids.
     */
    class SceneId {
        public static final String SCENE_LAUNCHER_OPEN = "10002";
        public static final String SCENE_QUICK_SERVICE = "5001";
        public static final String SCENE_SHORTCUT = "8001";
        public static final String SCENE_URL = "6001";
        public static final String SCENE_GLOBAL_SEARCH = "3001";
        public static final String SCENE_NOTIFICATION = "9001";
        public static final String SCENE_PUSH = "7001";
        public static final String SCENE_CARD = "10003";
        public static final String SCENE_AD = "10006";
        public static final String SCENE_GAME = "10005";
        public static final String SCENE_MEMUBAR = "10009";

        public static final String SCENE_MMS_CARD = "2001";
        public static final String SCENE_MMS_MEMU = "2002";
        public static final String SCENE_ADVERTISEMENT="10001";
        public static final String SCENE_ADVERTISEMENT_BAND="10004";

        public static final String SCENE_BROWSER_SITE="1001";
        public static final String SCENE_BROWSER_INFO_FLOW="1004";
        public static final String SCENE_BROWSER_BOOKMARK="1002";
        public static final String SCENE_BROWSER_SITE_RECONMEND="1003";
        public static final String SCENE_BROWSER_INFO_FLOW_CONTENT="1005";
        public static final String SCENE_BROWSER_SEARCH="1006";


        public static final String SCENE_EXIT_SELF="10111";//退出广告
        public static final String SCENE_EXIT_AD="10112";
        public static final String SCENE_OPERATIONS_DIALOG="10113";//全局弹窗
    }

    /**
     * Most extra keys equal their own names. EXTRA_SOURCE_PKG and EXTRA_CALLING_QUICK_PKG both
     * hold "EXTRA_CALLING_QUICK_PKG", so putting both into one Bundle or Intent keeps only the
     * value written last.
     */
    public static final String EXTRA_FORCE_UPDATE = "FORCE_UPDATE";
    public static final String EXTRA_FROM = "EXTRA_FROM";
    public static final String EXTRA_SOURCE_PKG = "EXTRA_CALLING_QUICK_PKG";
    public static final String EXTRA_IS_THROUGH_DIALOG = "EXTRA_IS_THROUGH_DIALOG";
    public static final String EXTRA_CALLING_PKG = "EXTRA_CALLING_PKG";
    public static final String EXTRA_CALLING_QUICK_PKG = "EXTRA_CALLING_QUICK_PKG";
    public static final String EXTRA_CALLING_APK = "EXTRA_CALLING_APK";
    public static final String EXTRA_FROM_BACKDOOR = "EXTRA_FROM_BACKDOOR";
    public static final String EXTRA_IS_ACTIVE_LAUNCH = "EXTRA_IS_ACTIVE_LAUNCH";
    public static final String EXTRA_SHORTCUT_FROM = "EXTRA_SHORTCUT_FROM";
    public static final String EXTRA_SOURCE_TYPE = "EXTRA_SOURCE_TYPE";
    public static final String EXTRA_LAUNCH_CURRENT_TIME_MILLIS = "EXTRA_LAUNCH_CURRENT_TIME_MILLIS";
    public static final String EXTRA_START_CURRENT_TIME_MILLIS = "EXTRA_START_CURRENT_TIME_MILLIS";
    public static final String EXTRA_LAUNCH_GLOBAL_SESSION_ID = "EXTRA_LAUNCH_GLOBAL_SESSION_ID";
    public static final String EXTRA_LAUNCH_TYPE = "EXTRA_LAUNCH_TYPE";



    public static final String FROM_APP = "fApp";
    public static final String FROM_CARD = "fCard";

    public static final String FROM_CARD_VID = "fCardVId";
    public static final String FROM_CARD_ID = "fCardId";


    /**
     * The only value given here for routed app origin, "desktop".
     */
    public static final String VALUE_ROUTER_APP_FROM_DESKTOP = "desktop";

    public static final String KEY_PAGE_PARAMS = "p";


    public static final String KEY_IS_PRELOAD = "is_preload";
    public static final String KEY_ID_INSTALL = "id_install";
    public static final String KEY_FROM_NEW_INTENT = "from_new_intent";

    public static final String PARAMS_JUMP_VERSION = "jump_version";
    public static final String PARAMS_SUBPACKAGE_EXIST = "subPackageExist";
    public static final String PARAMS_REDIRECT_HAP_URL = "direct_hap_url";
    public static final String PARAMS_ORIGIN_HAP_URL = "origin_hap_url";

    public static final String UID = "uid";
    public static final String PROP_SOURCE = "runtime.source";
    public static final String SPONSOR = "sponsor";


    public static final String PARAM_EX_ERROR_CODE = "ex_error_code";

    public static final String PARAM_LAUNCH_SHOW_COST = "l_sh_cost";
    public static final String PARAM_START_LAUNCH_COST = "s_l_cost";
    public static final String PARAM_START_SHOW_COST = "s_sh_cost";
    public static final String PARAM_LAUNCH_MODE = "l_mode";

    public static final String PARAM_TOTAL_CACHE_SIZE = "total_cache";
    public static final String PARAM_CURRENT_PKG_CACHE_SIZE = "cache";

    public static final String PARAM_TRACE_MSG = "trace_msg";

    public static final String PARAM_IS_READY = "isReady";
    public static final String PARAM_IS_SNAPSHOT = "snapshot";

    public static final String PARAM_IS_SUCCESS = "is_succ";

    public static final String PARAM_IS_THROUGH_DIALOG = "isTD";

    /**
     * PARAM_ERROR_CODE "error_code" and PARAM_EX_ERROR_CODE "ex_error_code" are different keys, so
     * a record can carry both without one replacing the other.
     */
    public static final String PARAM_ERROR_CODE = "error_code";
    public static final String PARAM_ERROR_MSG = "error_msg";

    public static final String PARAM_LAST_LAUNCH_TIME = "last_launch_time";

    public static final String PARAM_SDK_VERSION_NAME = "router_version_name";
    public static final String PARAM_SDK_VERSION_CODE = "router_version_code";

    public static final String PARAM_ROUTERED_APP_PKG = "r_pkg";
    public static final String PARAM_ROUTERED_APP_DEEPLINK_CONTENT = "r_deeplink";

    /**
     * These time keys ("dur", "startTime", "endTime") differ from DURATION, S_T and E_T at the
     * top. A value written under one set is not found under the other.
     */
    public static final String PARAM_TIME_DUR = "dur";
    public static final String PARAM_TIME_START = "startTime";
    public static final String PARAM_TIME_END = "endTime";

    // Battle user card labels: the value is the name in lower snake case (as StatKey's), for a value the part after its key's prefix.
    public static final String ADD_FRIEND = "add_friend";
    /**
     * The two button values are lower-case strings compared by exact text, so "Yes" matches
     * neither.
     */
    public static final String BUTTON_VALUE_YES = "yes";
    public static final String BUTTON_VALUE_NO = "no";
    public static final String UNION_ID = "union_id";
    /**
     * LOGIC_TYPE_FIGHTER follows the key-prefix naming that the comment above describes, as its
     * name starts with LOGIC_TYPE.
     */
    public static final String LOGIC_TYPE = "logic_type";
    public static final String LOGIC_TYPE_FIGHTER = "fighter";
    public static final String LOGIC_OBJECT = "logic_object";
    public static final String CONTENT_TYPE_USER_INFO_CARD = "user_info_card";
}
