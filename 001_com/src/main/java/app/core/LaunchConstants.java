/*
 * Holds shared keys, values and integer codes for launching: parameter keys such as host, scheme,
 * url and package, out_ keys describing the outside caller, and market source identifiers.
 */
package app.core;

public class LaunchConstants {
    public static final String CPD_PARAMS_KEY = "cpd_params";
    public static final String EXT_MODULE_KEY = "Ext-Module";
    /**
     * Stored as Base64 text rather than plain strings.
     */
    public static final String BASE64_LONG_VALUE = "Y29tLm9wcG8ubWFpbi5BQ1RJT05fTEFVTkNI";
    public static final String BASE64_SHORT_VALUE = "b3Bwby9sYXVuY2g=";
    /**
     * Six consecutive codes from 1607 to 1612; the names carry only the number, so each meaning
     * comes from where it is used.
     */
    public static final int CODE_1607 = 1607;
    public static final int CODE_1608 = 1608;
    public static final int CODE_1609 = 1609;
    public static final int CODE_1610 = 1610;
    public static final int CODE_1611 = 1611;
    public static final int CODE_1612 = 1612;
    /**
     * Strings rather than ints, so comparisons must use equals on these constants.
     */
    public static final String TYPE_1 = "1";
    public static final String TYPE_2 = "2";
    public static final String HOST_KEY = "host";
    public static final String PARAMS_KEY = "params";
    public static final String SCHEME_KEY = "scheme";
    public static final String URL_KEY = "url";
    public static final String PN_KEY = "pn";
    public static final String OUT_PID_KEY = "out_pid";
    public static final String OUT_APP_NAME_KEY = "out_app_name";
    /**
     * Single-digit string values, listed in descending order.
     */
    public static final String VALUE_7 = "7";
    public static final String VALUE_6 = "6";
    public static final String VALUE_5 = "5";
    /**
     * Further out_ keys, naming the caller's package and how it was matched.
     */
    public static final String OUT_PACKAGE_NAME_KEY = "out_package_name";
    public static final String OUT_MATCH_TYPE_KEY = "out_match_type";
    public static final String ENTER_PARAMS_KEY = "enter_params";
    public static final String GB_KEY = "gb";
    public static final String VC_KEY = "vc";
    public static final String OUT_OPERATOR_TYPE_KEY = "out_operator_type";
    public static final String OUT_OPERATOR_KEY = "out_operator";
    public static final String OUT_START_DOWNLOAD_KEY = "out_start_download";
    public static final String OUT_INTENT_FROM_KEY = "out_intent_from";
    public static final String ENTER_ID_KEY = "enter_id";
    /**
     * Source identifiers; five share the market_ prefix while softmarket stands alone.
     */
    public static final String SEARCH_RESULT_SOURCE = "market_search_result";
    public static final String APPDETAIL_SOURCE = "market_appdetail";
    public static final String SOFTMARKET_SOURCE = "softmarket";
    public static final String PRE_DOWNLOAD_SOURCE = "market_pre_download";
    public static final String LATEST_ACT_SOURCE = "market_latestact";
    public static final String MAINMENU_SOURCE = "market_mainmenu";

}
