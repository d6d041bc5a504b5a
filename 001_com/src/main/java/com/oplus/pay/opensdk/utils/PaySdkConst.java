/*
 * Collects the string keys and endpoint paths the pay SDK shares. These include request paths for
 * prepay, route config, base config and APK-info queries. They also include the key names used for
 * user info, package, country, pay parameters, cashier targets and trade tracing. The action and
 * package-name values are computed once at class load through XORHelper.encrypt with key 8.
 * Because of that they are not compile-time constants, and other classes read them at run time
 * instead of inlining them.
 */
package com.oplus.pay.opensdk.utils;

import com.oplus.pay.opensdk.statistic.helper.XORHelper;

public class PaySdkConst {
    /**
     * These paths start with a slash and carry no host; the base address they are joined to is not
     * part of this class.
     */
    public static final String API_QUERY_PREPAY_INFO = "/api/pay-flow/v400/query-prepay-info";

    public static final String QUERY_PREPAY_AND_CONF = "/api/pay-flow/v480/query-prepay-and-conf";

    public static final String KEY_USER_INFO = "userInfo";

    public static final String KEY_PACKAGE_NAME = "mPackageName";



    public static final String IS_EU = "";

    public static final String COUNTRY_CODE = "mCountryCode";

    public static final String SINGLE_PAY_STARTUP_ACTION = XORHelper.encrypt("", 8);

    public static final String SINGLE_PAY_STARTUP_PREORDER_ACTION = XORHelper.encrypt("", 8);

    /**
     * Plain literal values like this one are compile-time constants, so code that uses them gets
     * the text inlined when it is compiled.
     */
    public static final String TARGET_CASHIER_LINK_URL ="target_cashier_link_url";

    public static final String N_PAY_PKG_NAME = XORHelper.encrypt("", 8);

    public static final String F_PAY_PKG_NAME = XORHelper.encrypt("", 8);

    public static final String O_PAY_PKG_NAME = XORHelper.encrypt("", 8);

    public static final String ACTION_NOTIFY_PAY_RESULT = XORHelper.encrypt("", 8);

    public static final String PAY_INPUT_PARAMETERS = "payParams";

    public static final String INPUT_PARAMETERS = "inputParameters";

    public static final String TARGET_CASHIER_TYPE = "cashierType";

    public static final String TARGET_PACKAGE_NAME = "targetPackageName";

    public static final String TARGET_ACTION = "targetAction";

    public static final String PRE_ORDER_ACTION = "preOrderAction";

    public static final String NON_PRE_ORDER_ACTION = "nonPreOrderAction";

    //下载链接请求后台路由地址
    public static final String GET_URL_OVERSEAS_PATH = "/api/file-info/get-pay-apk-info";

    /**
     * Route settings and base settings are fetched from two separate endpoints under the same v2
     * pay-flow prefix.
     */
    public static final String QUERY_ROUTER_CONF = "/api/app/pay-flow/v2/get-sdk-route-config";

    public static final String QUERY_BASE_CONF = "/api/app/pay-flow/v2/get-sdk-base-config";

    public static final String TRACE_SOURCE = "source";
    public static final String TRACE_TRADE_SOURCE = "tradeTraceSource";

    public static final String TRACE_SUB_SOURCE = "subSource";

    public static final String TRACE_TRACEID = "tradeTraceId";

    public static final String TRACE_TRACECONTEXT = "tradeTraceContext";

    public static final String ACTION_RECOMBINE = XORHelper.encrypt("", 8);

    public static final String recombineModuleId = "recombine_module_id";
    public static final String recombinePayId = "recombine_pay_id";

    public static final String EVENT_ID_PAY_CENTER_LAUNCH_MODEL = "event_id_pay_center_launch_model";

}
