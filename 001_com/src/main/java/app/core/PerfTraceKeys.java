/*
 * Holds string constants used as keys: two trace names, then performance fields for start time,
 * end time, cost, type and mode, then fields describing JS entries such as app, page and version.
 */
package app.core;

public class PerfTraceKeys {

    public static final String TRACE_STARTUP = "trace_startup";
    public static final String TRACE_JS_THREAD = "trace_js_thread";

    public static final String PF_START_TIME = "pf_start_time"; //开始时间
    public static final String PF_END_TIME = "pf_end_time"; //结束时间
    public static final String PF_START_END_COST = "pf_start_end_cost"; //耗时
    public static final String PF_TYPE = "pf_type";
    public static final String PF_L_MODE = "pf_l_mode";


    public static final String JS_WHAT = "js_what";
    public static final String JS_COST = "js_cost";
    public static final String JS_APP = "js_app";
    public static final String JS_PAGE = "js_page";
    public static final String JS_VER = "js_ver";
    public static final String JS_JS = "js_js";
}
