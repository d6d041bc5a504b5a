/*
 * Collects the key strings used in statistics maps, so callers write StatKey constants instead of
 * literal key text. Keys are matched exactly, and both case and spelling vary ("startTime",
 * "E_s_package", "uid1"). The constant's value, not its name, decides what is sent; for example
 * ERROR_CODE is "c" while PARAM_ERROR_CODE is "error_code". LaunchStatUtil copies eight of these
 * keys out of launch extras, and the literal "token" in StatAgent equals TOKEN.
 */
package com.nearme.play.sdk.stat;

public class StatKey {

    /** 代表游戏id */
    public static final String GAME_ID = "game_id";

    public static final String ACTION = "action";

    /** 游戏包名 */
    public static final String GAME_PKG_NAME = "game_pkg_name";

    /** sdk 版本 */
    public static final String SDK_VER = "sdk_ver";

    /** jit 版本 */
    public static final String JIT_VER = "jit_ver";

    /** app Id */
    public static final String APP_ID = "app_id";

    /** app版本 */
    public static final String APP_VERSION = "app_version";

    /** 当前手机so 是否为plugin */
    public static final String IS_PLUGIN = "is_plugin";

    /** 渠道 */
    public static final String FROM = "from";

    /** 机型 */
    public static final String PCBA = "pcba";

    /** 用户中心版本 */
    public static final String USERCENTER_VERSION = "payapp_v";

    /** 操作 */
    public static final String OPT_OBJ = "opt_obj";

    /** 是否支持 webgl */
    public static final String WEBGL_SUPPORT = "webgl_support";

    /** 错误码 */
    public static final String ERROR_CODE = "c";

    /** 错误信息 */
    public static final String ERROR_MSG = "i";

    /** 实验id */
    public static final String EXPERIMENT_ID = "experiment_id";

    /** 代表webview上报的页面地址 */
    public static final String WEBVIEW_URL = "webview_url";

    /** 代表子错误码 */
    public static final String ERROR_TYPE = "error_type";

    public static final String START_GH_SOURCE = "start_gh_source";

    public static final String START_GH_RESULT = "start_gh_result";

    /** 时长 */
    public static final String DURING = "dur";

    public static final String STRATEGY_ID = "strategy_id";

    public static final String PRE_CONT_FORM = "pre_cont_form";

    public static final String GC_30 = "gc30";

    /** 开始时间 */
    public static final String START_TIME = "startTime";

    public static final String CONTENT_ID = "content_id";

    /**
     * The text is "networkID", camel-cased unlike most keys here, while the constant name says
     * type; always use the constant rather than retyping either.
     */
    public static final String NETWORK_TYPE = "networkID";

    /** 包名 */
    public static final String PKG = "pkg";

    public static final String REMARK = "remark";

    /** 扩展错误码 */
    public static final String RELY_ERROR_CODE = "ex_error_code";

    /** 错误码 */
    public static final String PARAM_ERROR_CODE = "error_code";

    public static final String ROM_NAME = "rom_name";

    /** ssoID */
    public static final String SSOID = "uid1";

    /**
     * UID2 pairs with SSOID, whose value is "uid1".
     */
    public static final String UID2 = "uid2";

    public static final String STEP = "step";

    /** 用户账号token信息 */
    public static final String TOKEN = "token";

    /** 当前时间距离初始化所花费的时间（毫秒） */
    public static final String CUR_TIME_TO_INIT_IN_MS = "cur_time_to_init_in_ms";

    /** 超级用户 */
    public static final String IS_VIP = "is_vip";

    /** 广告实验分组 */
    public static final String AD_EXP_CTR_GROUP = "ad_exp_ctr_group";

    public static final String TYPE = "type";

    /** 订单号 */
    public static final String ORDER_NO = "order_no";

    /**
     * As keys, CATEGORY and NAME are distinct from the category and event codes in StatCategory,
     * which are values.
     */
    public static final String CATEGORY = "category";
    public static final String NAME = "name";
    public static final String ENTER_ID = "enter_id";
    /**
     * CONTENT_TYPE ("content_type") and CONT_TYPE ("cont_type") are two different keys; neither is
     * an alias of the other.
     */
    public static final String CONTENT_TYPE = "content_type";
    public static final String CONT_TYPE = "cont_type";
    public static final String ENTER_MOD = "enter_mod";
    /**
     * END_TIME is camel-cased like START_TIME: "endTime" against "startTime".
     */
    public static final String END_TIME = "endTime";

    /**
     * MOD_ID ("mod_id") and MODULE_ID ("module_id") are different keys; only MODULE_ID is in
     * LaunchStatUtil's whitelist.
     */
    public static final String MOD_ID = "mod_id";

    public static final String STATE = "state";

    /**
     * PAGE_ID, POS, CARD_CODE, CARD_POS, CARD_ID, MODULE_ID, SOURCE_KEY and ODS_ID are the keys
     * LaunchStatUtil copies from launch extras, so changing their text changes what it picks up.
     */
    public static final String PAGE_ID = "page_id";

    public static final String POS = "pos";

    public static final String CLICK_TYPE = "click_type";

    public static final String CARD_CODE = "card_code";

    public static final String CARD_POS = "card_pos";

    public static final String CARD_ID = "card_id";

    public static final String MODULE_ID = "module_id";

    public static final String MID = "mid";

    public static final String SHORTCUT_FROM = "shortcut_from";

    public static final String GAME_TIME = "game_time";

    public static final String USE_TIME = "use_time";

    public static final String RESULT = "result";

    public static final String SDK_JAR_VER = "sdk_jar_ver";

    public static final String CONT_FORM = "cont_form";

    public static final String TAB_ID = "tab_id";

    public static final String TIDY_UP_STATE = "tidyup_state";

    public static final String P_K = "p_k";

    public static final String VALUE_EX = "value_ex";

    public static final String REPORT_STEP = "report_step";

    public static final String SOURCE_KEY = "source_key";

    public static final String REPORT_RESULT = "report_result";

    public static final String REPORT_TYPE = "report_type";

    public static final String CONT_DESC = "cont_desc";

    public static final String CONT_ID = "cont_id";

    public static final String REPORT_INFO = "report_info";

    public static final String REPORT_ACTION = "report_action";

    public static final String RELA_CONT_TYPE = "rela_cont_type";

    public static final String RELA_CONT_ID = "rela_cont_id";

    public static final String RELA_CONT_DESC = "rela_cont_desc";

    public static final String POPUP_SOURCE = "popup_source";

    public static final String ODS_ID = "ods_id";

    /**
     * The E_ keys keep their mixed case exactly, for example "E_source_fApp"; a lower-cased
     * spelling would be a different key.
     */
    public static final String E_S_PACKAGE = "E_s_package";
    public static final String E_SOURCE = "E_source";
    public static final String E_SOURCE_T = "E_source_t";
    public static final String E_SOURCE_FAPP = "E_source_fApp";
    public static final String E_SCENE = "E_scene";
    public static final String E_APP = "E_app";
    public static final String E_FTC = "E_ftc";
    public static final String E_GAME_U = "E_game_u";
    public static final String E_VER_ID = "E_ver_id";
    public static final String E_SOURCE_PRE_M = "E_source_pre_m";
    public static final String E_SOURCE_PRE_T = "E_source_pre_t";
    public static final String E_SOURCE_PRE_FAPP = "E_source_pre_fApp";
    public static final String E_SOURCE_PRE_O = "E_source_pre_o";
    public static final String E_SOURCE_PRE_P = "E_source_pre_p";

    /**
     * E_url has a lower-case suffix in both its name and its value, unlike the other E_ constants.
     */
    public static final String E_url = "E_url";

    public static final String E_TYPE_CODE = "E_typeCode";

    public static final String E_SESSION_ID = "E_session_id";

    /**
     * PAY_TOKEN ("pay_token") is a separate key from TOKEN ("token").
     */
    public static final String PAY_TOKEN = "pay_token";

    public static final String TRACE_ID = "trace_id";

    /**
     * Its value is "ucapp_vc", while USERCENTER_VERSION above is "payapp_v"; the two prefixes
     * differ.
     */
    public static final String USERCENTER_VERSION_CODE = "ucapp_vc";

    public static final String OPPONENT = "opponent";

    public static final String BACK_GH_TYPE = "back_gh_type";

    public static final String SKIP_ALLOWED = "skip_allowed";

    public static final String EXPOSURE_OBJ = "exposure_obj";

    public static final String TARGET_ID = "target_id";

    public static final String MATERIAL_ID = "material_id";

    public static final String MATCH_UID = "match_uid";

    public static final String RELATIVE_PID = "relative_pid";

    public static final String BANNER_ID = "banner_id";

    public static final String RETRY_COUNT = "retry_count";

    public static final String TRIGGER_MODE = "trigger_mode";

    public static final String BUTTON_CONTENT = "button_content";

    public static final String TRIGGER_STAGE = "trigger_stage";

    public static final String IS_AUTO = "is_auto";

    public static final String IS_WORD = "is_word";

    public static final String X5_INIT = "x5_init";

    /**
     * IS_SUCCESS ("is_success") and IS_SUCC ("is_succ") are two separate keys.
     */
    public static final String IS_SUCCESS = "is_success";

    public static final String IS_SUCC = "is_succ";

    public static final String RECORD_ID = "record_id";

    public static final String FEEDBACK_OPTIONS = "feedback_options";
}
