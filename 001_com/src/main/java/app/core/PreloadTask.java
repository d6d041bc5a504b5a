/*
 * Declares one preload check step. match tells whether the step applies to a url and its
 * parameters, and onReceive runs it and returns one of the int codes below at once. RESULT_NAMES
 * turns a code into a printable name by using the code as the array index.
 */
package app.core;

import android.content.Context;

import java.util.Map;

/**
 * 通过 {@link #match} 判断是否执行，由 {@link #onReceive} 执行并返回下列结果码之一。
 */
public interface PreloadTask {
    int SUCCESS = 0;
    int FAIL = 1;
    int ILLEGAL_PACKAGE = 2;
    int FIND_NO_PACKAGE = 3;
    int CHECK_TIMEOUT = 4;
    int INCOMPATIBLE = 5;
    int FREQUENTLY_REQUEST = 6;
    int USER_FORBID = 7;
    /**
     * No constant has the value 8, but RESULT_NAMES still holds a name at index 8, so each array
     * index stays equal to its code value.
     */
    int NO_NETWORK_NO_PACKAGE = 9;
    int OFFLINE = 10;
    int USER_NO_ASK = 11;
    int BACKGROUND_BLOCK = 12;
    int BLACK_LIST = 13;
    int URL_BLOCK = 14;
    int BRAND_FORBID = 15;
    int AUTH_FAIL = 16;
    int ASYNC = 17;
    int USER_DENIED = 18;
    int URL_AUTO_BLOCK = 19;
    // 更新引擎
    int UPDATE_ENGINE = 20;
    // 多窗口调起
    int MULTIPLE_LAUNCH = 21;
    /**
     * RESULT_NAMES has 22 entries, covering codes 0 to 21, so these two values have no name in it.
     */
    int RESERVED_22 = 22;
    int RESERVED_23 = 23;

    // 结果码名称，按结果码数值索引
    String[] RESULT_NAMES = {
            "RESULT_SUCCESS", "RESULT_FAIL", "RESULT_ILLEGAL_PACKAGE",
            "RESULT_FIND_NO_PACKAGE",
            "RESULT_CHECK_TIMEOUT", "RESULT_INCOMPATIBLE",
            "RESULT_FREQUENTLY_REQUEST",
            "RESULT_USER_FORBID", "RESULT_USER_CHECK",
            "RESULT_NO_NETWORK_NO_PACKAGE", "RESULT_OFFLINE",
            "RESULT_USER_NO_ASK", "RES_BACKGROUND_BLOCK", "RESULT_BLACK_LIST",
            "RES_URL_BLOCK", "RESULT_BRAND_FORBID", "RESULT_AUTH_FAIL",
            "RES_ASYNC", "RESULT_USER_DENIED",
            "RES_URL_AUTO_BLOCK", "RES_UPDATE_ENGINE", "RES_MULTIPLE_LAUNCH",
    };

    /**
     * 执行预校验
     *
     * @param result   执行结果的回调函数
     * @return 立即返回的结果值
     */
    int onReceive(Context context, String preloadTaskJson, Map<String, String> url, Map<String, String> description, Map<String, String> paramsMap, Map<String, String> extraParams, String backup, long endTime, String packageName, final PreloadCallbacks.Callback2 result);

    /**
     * @return 是否需要执行当前预校验
     */
    boolean match(String url, Map<String, String> paramsMap);

}
