/*
 * Collects the string keys and coded values that statistic reports are built from, as public
 * static constants grouped by topic. Four nested holders sit among them. PosId's fillPosId writes
 * one position id into a report map under two keys, and Turn, ClickState and ForegroundStatus hold
 * further keys or values. Apart from two int reward-type values, every constant is a String, and
 * most coded values are short digit strings. The class has no instance state and no method besides
 * fillPosId.
 */
package com.ixtavio.mobad.service.statistic;

import com.ixtavio.cmn.utils.MapUtils;

import java.util.Map;

/**
 * Keys and values used in statistic reports.
 */
public class Event {
    /**
     * A key constant's string is the literal field name put into a report map. Renaming the
     * constant leaves reports unchanged, but editing its string changes the reported field name.
     */
    public static final String KEY_STEP_COST = "st";
    public static final String KEY_COST_TIME = "rt";
    public static final String KEY_EVT_TRACE_ID = "evtTraceId";

    public static final String KEY_COUNT_DATA_TYPE = "event";
    public static final String KEY_COUNT_NUM = "uCount";

    /**
     * These identifier and version keys have no value constants in this class, so callers supply
     * their values.
     */
    public static final String KEY_SSO_ID = "ssoid";
    public static final String KEY_MAT_ID = "mtId";
    public static final String KEY_IMEI = "imei";
    public static final String KEY_OUID = "ouId";
    public static final String KEY_KEY_AD_TRACE_DATA = "cAdTrace";
    public static final String KEY_KEY_WORDS = "cKeyWords";
    public static final String KEY_DUID = "duId";
    public static final String KEY_ANDROID_ID = "aid";
    public static final String KEY_MOB_SDK_VER_CODE = "uSdkVC";
    /**
     * KEY_REQ_ID ("sdkReqId") and KEY_NEW_REQ_ID ("reqId") are different strings, so both can be
     * set in the same map without overwriting each other.
     */
    public static final String KEY_REQ_ID = "sdkReqId";
    public static final String KEY_NEW_SDK_VC = "bizSdkVer";
    public static final String KEY_MOB_COVER_VER_CODE = "coverVc";
    public static final String KEY_STRATEGY_VERSION = "stgVC";
    public static final String KEY_INSTANT_VER = "InstVer";
    public static final String KEY_INSTANT_SDK_VER = "InstSdkVer";
    public static final String KEY_IMEI_TYPE = "imeiType";
    public static final String KEY_PLATFORM_PKG = "platformPkg";
    public static final String KEY_PKG_NAME = "pkgName";
    public static final String KEY_SCAN_PKG_NAME = "scanPkgName";
    public static final String KEY_MOCK_EVENT = "mockEvent";

    public static final String KEY_CLIENT_TIME = "clientTime";
    /**
     * RS_CODE and RS_MSG are key strings like the others even though they lack the KEY_ prefix.
     */
    public static final String RS_CODE = "rsCode";
    public static final String RS_MSG = "rsMsg";
    public static final String KEY_SDK_VERSION = "sdkVersion";
    public static final String KEY_CHANNEL_ID = "channelId";

    public static final String KEY_DISPATCH_PROCESS = "process";
    public static final String KEY_DSP_ID = "dspId";
    public static final String KEY_MODULE_ID = "moduleId";
    public static final String KEY_TAB_ID = "tabId";
    public static final String KEY_CHANNEL = "channel";
    public static final String KEY_CATEGORY_ID = "categoryId";
    public static final String KEY_ACCOUNT_TOKEN = "token";
    public static final String KEY_ACTION_TYPE = "actionType";
    public static final String KEY_ENTER_ID = "enterId";
    public static final String KEY_PLAN_ID = "planId";
    public static final String KEY_OWNER_ID = "ownerId";
    public static final String KEY_APP_ID = "appId";

    public static final String KEY_SSP_SELECT_SOURCE = "hitSource";

    public static final String KEY_RET = "ret";

    public static final String KEY_NET_EVENT_ID = "nEvtId";
    public static final String KEY_NET_EVENT_INFO = "nEvtInfo";
    public static final String KEY_NET_APP_ID = "nAppId";
    public static final String KEY_NET_CATEGORY_ID = "nCategory";

    public static final String KEY_FILTER_IDS = "filteIds";
    public static final String KEY_AGE_MODE = "classifyByAge";

    public static final String KEY_CACHE = "cache";

    public static final String KEY_EXT_CHANNEL = "extChannel";
    public static final String KEY_AD_SOURCE = "adSource";
    /**
     * The two values below are the strings "1" and "2", not ints. ForegroundStatus repeats the
     * same strings, so either pair matches.
     */
    public static final String KEY_IS_APP_FOREGROUND = "foregroundStatus";
    public static final String VALUE_APP_FOREGROUND_STATUS_FOREGROUND = "1";
    public static final String VALUE_APP_FOREGROUND_STATUS_BACKGROUND = "2";
    public static final String KEY_TEMPLATE_ID = "clientTemplateId";

    /* Shake sensor acceleration */
    public static final String KEY_SHAKE_SENSOR_X = "xAcc";
    public static final String KEY_SHAKE_SENSOR_Y = "yAcc";
    public static final String KEY_SHAKE_SENSOR_Z = "zAcc";
    public static final String KEY_TILT_ANGLE = "tiltAngle";

    /**
     * Each outcome pair puts success on the odd string and failure on the even one: request
     * "1"/"2", render "3"/"4". V_STATUS further down follows the same pattern for pause and
     * resume.
     */
    public static final String VALUE_REQ_SUCCESS = "1";
    public static final String VALUE_REQ_FAILED = "2";
    public static final String VALUE_RENDER_SUCCESS = "3";
    public static final String VALUE_RENDER_FAILED = "4";
    /**
     * Unlike the single-digit values, this is the compound string "1:1", so comparisons must match
     * it whole.
     */
    public static final String COUNT_TYPE_AD_FILTER = "1:1";
    public static final String KEY_NEW_POS_ID = "newPosId";

    public static final String KEY_OUID_STATUS = "ouidStatus";

    public static final String KEY_NEW_DATA_TYPE = "oriDatatype";
    public static final String KEY_NEW_REQ_ID = "reqId";
    public static final String KEY_NEW_VIDEO_DURATION = "vedioduration";

    /**
     * Writes the position id under both the old and the new key.
     */
    public static class PosId {
        /**
         * Writes the same posId twice, under the literal "adposId" and under KEY_NEW_POS_ID
         * ("newPosId"), so the map gains two entries with one value. How a null map or value is
         * handled is left to MapUtils.safePutValue.
         */
        public static void fillPosId(Map<String, String> sdkMap, String posId) {
            // "adposId" has no constant of its own; this call is the only place in the class that
            // names it.
            MapUtils.safePutValue(sdkMap, "adposId", posId);
            MapUtils.safePutValue(sdkMap, KEY_NEW_POS_ID, posId);
        }
    }

    public static final String KEY_PAR_TAB_ID = "parTabId";
    public static final String KEY_PAR_MODULE_ID = "parModuleId";
    public static final String KEY_PAR_POS_ID = "parPosId";
    public static final String KEY_MOBILE_BRAND = "phBrand";
    public static final String KEY_MOBILE_MANUFACTURER = "phMaker";

    public static final String KEY_NEW_COORDINATES = "coordinates";

    public static final String KEY_VIDEO_PROGRESS = "progress";

    public static final String KEY_TRACE_ID = "traceId";
    public static final String KEY_CLICK_TRACE_ID = "clickTraceId";

    public static final String KEY_TARGET_INTERACTIVE_MODE = "tInteractiveMode";
    public static final String KEY_ACTUAL_INTERACTIVE_MODE = "aInteractiveMode";
    public static final String KEY_CLICK_STATE = "clickState";
    /**
     * Despite the KEY_ prefix, KEY_CLICK_FIRST and KEY_CLICK_REPEAT hold the values "1" and "2"
     * for the clickState key. ClickState repeats them and adds "0" as the default.
     */
    public static final String KEY_CLICK_FIRST = "1";
    public static final String KEY_CLICK_REPEAT = "2";
    public static final String KEY_EXTRA = "extInfo";

    /**
     * cTransport
     */
    public static final String KEY_CLIENT_EXT = "cTransport";
    /**
     * These keys share the KEY_CLIENT_EXT_ prefix with norCoor, dpToken, the request ids and the
     * auto-open keys further down. The class only names them; it does not itself nest them under
     * cTransport.
     */
    public static final String KEY_CLIENT_EXT_ACT_NAME = "actName";
    public static final String KEY_CLIENT_EXT_SCR_W = "scrW";
    public static final String KEY_CLIENT_EXT_SCR_H = "scrH";
    public static final String KEY_CLIENT_EXT_APP_DPI = "appDpi";
    public static final String KEY_CLIENT_EXT_SCR_DPI = "scrDpi";
    public static final String KEY_CLIENT_EXT_TOKEN_INFO = "tokenInfo";
    public static final String KEY_CLIENT_EXT_VIEW_DEPTH = "viewDepth";
    public static final String KEY_CLIENT_EXT_VIEW_PATH = "viewPath";

    /**
     * Bidding keys only: no value constants are defined for them, so prices, results and channels
     * come from callers as strings.
     */
    public static final String KEY_BIDDING_WIN_CHANNEL = "bidChannel";
    public static final String KEY_BIDDING_RETURN_PRICE = "returnPrice";
    public static final String KEY_BIDDING_WIN_PRICE = "sspWinPrice";
    public static final String KEY_BIDDING_ACCTYPE = "accType";
    public static final String KEY_BIDDING_RESULT = "bidResult";
    public static final String KEY_BIDDING_ECPM = "ecpm";
    public static final String KEY_BIDDING_WITH_THRESHOLD = "isBiddingSucWithThreshold";
    public static final String KEY_NEW_VIDEO_PLAY_POSITION = "currentPos";
    public static final String KEY_NEW_VIDEO_PROCESS = "playProgress";

    public static final String KEY_CLIENT_EXT_NOR_COOR = "norCoor";
    /**
     * KEY_VIEW_VISIBILITY and KEY_VIEW_VISIBLE_STATUS both equal "viewVisibility". Both address
     * one map entry, and a later put replaces an earlier one.
     */
    public static final String KEY_VIEW_VISIBILITY = "viewVisibility";
    public static final String KEY_VIEW_COVER_RATIO = "coverRatio";
    public static final String KEY_VIEW_CLICK_COORDINATE = "nativeCoordinate";
    /**
     * VALUE_REQ_DISPATCH_FAILED and VALUE_RET_AD_SHOW are both "6", so the string alone does not
     * tell them apart; the key it is stored under has to.
     */
    public static final String VALUE_REQ_DISPATCH_FAILED = "6";
    public static final String VALUE_RET_AD_SHOW = "6";

    public static final String KEY_AVD_TYPE = "avdType";

    /**
     * Status values follow the odd-success, even-failure pattern: pause "1"/"2", resume "3"/"4".
     */
    public static final String V_STATUS = "vStatus";
    public static final String V_STATUS_PAUSE_SUCCESS = "1";
    public static final String V_STATUS_PAUSE_FAIL = "2";
    public static final String V_STATUS_RESUME_SUCCESS = "3";
    public static final String V_STATUS_RESUME_FAIL = "4";

    /**
     * These source values are readable strings rather than digits, unlike most value constants
     * here.
     */
    public static final String VALUE_SSP_SOURCE = "sdk_dsp";
    public static final String VALUE_SERIAL_SOURCE = "sdk_serial";
    public static final String VALUE_BIDDING_SOURCE = "sdk_bidding";

    public static final String KEY_SPLASH_LAUNCH_TYPE = "launchType";
    /**
     * Launch types are "1" for cold and "2" for hot, again strings rather than ints.
     */
    public static final String VALUE_SPLASH_LAUNCH_TYPE_COLD = "1";
    public static final String VALUE_SPLASH_LAUNCH_TYPE_HOT = "2";

    public static final String KEY_UA = "ua";
    public static final String KEY_P_TRACE_ID = "pTraceId";

    public static final String KEY_AVD_INFO = "avdInfo";
    public static final String KEY_V_EXT_MAT_TYPE = "matType";
    public static final String VALUE_V_EXT_MAT_TYPE_FEEDS_BGM_MUSIC = "1";

    public static final String KEY_CLIENT_EXT_DP_TOKEN = "dpToken";
    public static final String KEY_CLIENT_EXT_AHP_REQUEST_ID = "ahpRequestId";
    public static final String KEY_CLIENT_EXT_DP_REQUEST_ID = "dpRequestId";
    public static final String KEY_CLIENT_EXT_AUTO_OPEN_EXEC_STATUS = "autoOpenExecStatus";
    /**
     * The exec status runs from "-1" to "3". "-1" is the only negative value in the class, so this
     * field can carry a leading minus sign.
     */
    public static final String VALUE_AUTO_OPEN_EXEC_STATUS_UNKNOWN = "-1";
    public static final String VALUE_AUTO_OPEN_EXEC_STATUS_SDK_APP_OPEN = "0";
    public static final String VALUE_AUTO_OPEN_EXEC_STATUS_SDK_DP_LINK = "1";
    public static final String VALUE_AUTO_OPEN_EXEC_STATUS_DP_TOKEN_LINK = "2";
    public static final String VALUE_AUTO_OPEN_EXEC_STATUS_AHP_TOKEN_APP_OPEN = "3";

    public static final String KEY_CLIENT_EXT_AUTO_OPEN_STATUS = "autoOpenStatus";
    /**
     * The values line up with a two-bit set, where DP only is 1, AHP only is 2, and 1 | 2 = 3 is
     * both. They are still plain strings, and this class does no bit math on them.
     */
    public static final String VALUE_AUTO_OPEN_STATUS_NONE = "0";
    public static final String VALUE_AUTO_OPEN_STATUS_DP_ONLY = "1";
    public static final String VALUE_AUTO_OPEN_STATUS_AHP_ONLY = "2";
    public static final String VALUE_AUTO_OPEN_STATUS_BOTH = "3";


    public static final String KEY_APP_OUID_STATUS = "appOuidStatus";
    public static final String KEY_EXPOSE_COORDINATE = "expCoordinate";

    /**
     * Grouped in a nested class, so callers write Event.Turn.KEY_TURN_X.
     */
    public static class Turn {
        public static final String KEY_TURN_X = "turnX";
        public static final String KEY_TURN_Y = "turnY";
        public static final String KEY_TURN_Z = "turnZ";
        public static final String KEY_TURN_TIME = "turnTime";
    }

    public static final String KEY_HANDLE_OBJ = "handleObj";
    public static final String KEY_HANDLE_VALUE = "handleValue";
    /**
     * Action-type values are not contiguous: web "1", app download "2", phone "7".
     */
    public static final String VALUE_ACTION_TYPE_WEB = "1";
    public static final String VALUE_ACTION_TYPE_APP_DOWNLOAD = "2";
    public static final String VALUE_ACTION_TYPE_PHONE = "7";

    public static final String KEY_REWARD_TYPE = "rewardSource";
    public static final String KEY_REWARD_ACTION = "rewardAct";
    public static final String KEY_REWARD_SCENE = "rewardScene";
    public static final String KEY_REWARD_DURATION = "rewardDrt";
    /**
     * These are the only int constants in the class. Before going into a Map<String, String>, such
     * as the one fillPosId takes, they must be converted to strings.
     */
    public static final int VALUE_REWARD_TYPE_PLATFORM = 1;
    public static final int VALUE_REWARD_TYPE_MEDIA = 2;

    public static final String KEY_EXPOSE_SIZE = "expSize";
    public static final String KEY_FETCH_CACHE_AD_STATES = "adStates";

    public static final String KEY_EXPOSE_DURATION = "exposeDur";

    public static final String KEY_MOCK_HAS_INTERCEPTED = "mockHasIntercepted";

    /**
     * The fetch-type key is the bare string "type"; its values are "1" runtime, "2" cache and "3"
     * SDK init.
     */
    public static final String KEY_FETCH_TYPE = "type";
    public static final String VALUE_FETCH_TYPE_RUNTIME = "1";
    public static final String VALUE_FETCH_TYPE_CACHE = "2";
    public static final String VALUE_FETCH_TYPE_SDK_INIT = "3";

    public static final String KEY_DPA_PRODUCT_INDEX = "dpaProductIndex";
    public static final String KEY_DPA_PRODUCT_ID = "dpaProductId";
    public static final String KEY_DPA_PRODUCT_SOURCE_ID = "dpaProductSourceId";

    /**
     * The constant is spelled SCENT but holds "scene"; its two values jump from "0" to "4".
     */
    public static final String KEY_LIGHT_INTERACTIVE_SCENT = "scene";
    public static final String VALUE_LIGHT_INTERACTIVE_SCENE_SHOW = "0";
    public static final String VALUE_LIGHT_INTERACTIVE_SCENE_CANCEL = "4";
    public static final String KEY_LIGHT_INTERACTIVE_TEMPLATE_ID = "itrTemplateId";

    /**
     * The same digit strings appear in several vocabularies: "1" is both a handle-obj value and
     * VALUE_EVT_CLICK, and "2" is VALUE_EVT_CLOSE. Only the key a value is stored under gives it
     * meaning. Close-button styles use "21" to "25" and are paired with the clsType key.
     */
    public static final String VALUE_HANDLE_OBJ_ACT_CLICK_EXTRA = "1";
    public static final String VALUE_HANDLE_OBJ_ACT_CLICK_BTN = "3";
    public static final String VALUE_HANDLE_OBJ_ACT_FLOAT_LAYER_BTN = "7";
    public static final String VALUE_HANDLE_OBJ_ACT_FLOAT_LAYER_EXTRA = "8";
    public static final String VALUE_HANDLE_OBJ_ACT_PENDANT = "9";
    public static final String VALUE_HANDLE_OBJ_ACT_CLICK_VIDEO = "10";
    public static final String VALUE_HANDLE_OBJ_ACT_CLOSE = "12";
    public static final String VALUE_EVT_CLICK = "1";
    public static final String VALUE_EVT_CLOSE = "2";
    public static final String VALUE_HANDLE_VALUE_CLOSE_BN_STYLE_TOP_RIGHT = "21";
    public static final String VALUE_HANDLE_VALUE_CLOSE_BN_STYLE_BOTTOM_MIDDLE = "22";
    public static final String VALUE_HANDLE_VALUE_CLOSE_BN_STYLE_BACK_KEY = "23";
    public static final String VALUE_HANDLE_VALUE_CLOSE_BN_STYLE_SHOW_COMPLETED = "24";
    public static final String VALUE_HANDLE_VALUE_CLOSE_BN_STYLE_SKIP_BN = "25";
    public static final String KEY_CLOSE_BN_STYLE_TYPE = "clsType";

    /**
     * Click state values: "0" default, "1" first, "2" repeat. The last two match the top-level
     * KEY_CLICK_FIRST and KEY_CLICK_REPEAT.
     */
    public static final class ClickState {
        public static final String KEY_CLICK_DEFAULT = "0";
        public static final String KEY_CLICK_FIRST = "1";
        public static final String KEY_CLICK_REPEAT = "2";
    }

    /**
     * Same strings as VALUE_APP_FOREGROUND_STATUS_FOREGROUND and
     * VALUE_APP_FOREGROUND_STATUS_BACKGROUND at the top level.
     */
    public static class ForegroundStatus {
        public static final String VALUE_APP_FOREGROUND_STATUS_FOREGROUND = "1";
        public static final String VALUE_APP_FOREGROUND_STATUS_BACKGROUND = "2";
    }

    /**
     * Flag keys only; the class defines no value format for them.
     */
    public static final String KEY_IS_FAKE_LOCATION = "isFakeLocation";
    public static final String KEY_IS_FAKE_IP = "isFakeIp";

    public static final String KEY_VIEW_ALPHA_STATUS = "transparency";
    /**
     * Same string as KEY_VIEW_VISIBILITY, so the two constants address one field.
     */
    public static final String KEY_VIEW_VISIBLE_STATUS = "viewVisibility";

    public static final String KEY_VIEW_CLASS_NAME = "viewClassName";

    public static final String KEY_INSTALL_PKG_NAME = "installPkgName";

    /**
     * Separate longitude and latitude keys, alongside the single coordinates keys defined earlier.
     */
    public static final String KEY_LONGITUDE = "longitude";
    public static final String KEY_LATITUDE = "latitude";

    public static final String KEY_TRIAL_GAME_LOAD_COST = "trialGameLoadCost";
}
