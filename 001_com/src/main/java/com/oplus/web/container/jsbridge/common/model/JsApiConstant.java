/*
 * Declares the string constants the JavaScript bridge uses: generic keys and values such as get,
 * set, type and result at the top level, and bridge method names inside the nested Method
 * interface.
 */
package com.oplus.web.container.jsbridge.common.model;

public interface JsApiConstant {
    String GET = "get";
    String SET = "set";
    String TYPE = "type";
    String RESULT = "result";
    String PRODUCT_VIP = "vip";

    interface Method {
        String GET_CLIENT_CONTEXT = "getClientContext";
        String MANAGE_PERMISSION = "managePermission";
        String LAUNCH_ACTIVITY = "launchActivity";
        String JS_LOG = "printLog";
        String STATISTICS = "statisticsDCS";
        String MAKE_TOAST = "makeToast";
        String GO_BACK = "goBack";
        String GET_HEADER_JSON = "getHeaderJson";
        String OPERATE_SP = "operateSp";
    }
}
