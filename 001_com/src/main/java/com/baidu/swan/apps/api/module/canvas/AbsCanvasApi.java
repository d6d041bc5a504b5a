/*
 * Shared base for the canvas bridge APIs. It reports the module name "Canvas" and holds the error
 * codes, message strings and whitelist prefix that subclasses combine into whitelist names and
 * callback results.
 */
package com.baidu.swan.apps.api.module.canvas;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;

/**
 * api抽象类
 */
public abstract class AbsCanvasApi extends SwanBaseApi {

    /**
     * Passed as the checkCb flag so that each action requires a "cb" key; measureTextSync passes
     * the negation because it answers at once.
     */
    public static final boolean CHECK_CB = true;

    public static final String MSG_CANVAS_VIEW_NULL = "canvas view is null";

    public static final String MSG_COMPONENT_NULL = "cannot find component";

    public static final String ERR_MSG_EXECUTE_FAIL =  "error draw on canvas";

    /**
     * Codes 2001 and 2002 are mapped back to these messages by CanvasApi.getStatusMessage; any
     * other code falls back to the draw-failure message.
     */
    public static final int ERR_INVALID_DATA = 2001;
    public static final String ERR_MSG_INVALID_DATA =  "data length invalid";

    public static final int ERR_INVALID_SIZE = 2002;
    public static final String ERR_MSG_INVALID_SIZE =  "width / height must > 0";

    public static final String ERR_MSG_INVALID_POSITION =  "position is empty or invalid";


    /**
     * whitelist prefix
     * 白名单前缀
     */
    public static final String API_PREFIX = "swanAPI/";

    /**
     * paths
     * 分隔符
     */
    public static final String PATH_DOT = ".";

    public AbsCanvasApi(@NonNull ISwanApiContext context) {
        super(context);
    }


    @Override
    public String getApiModule() {
        return "Canvas";
    }
}
