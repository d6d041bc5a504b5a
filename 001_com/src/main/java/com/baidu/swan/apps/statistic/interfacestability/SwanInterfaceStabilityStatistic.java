/*
 * Reports interface stability events. The convenience overloads narrow down to the five-argument
 * one. That overload logs any non-success code locally. Then, on a computation thread, it gathers
 * the app id, host name, network and launch id into an ext object and hands it to the final
 * overload. The final overload wraps source, classify, interface name and code into one JSON
 * payload and sends it as event 874. For alarm codes, which are those other than SUCCESS and
 * META_SEND_REQUEST, it also sends the payload as event 2486 with 86, and the payload carries the
 * request URL, HTTP status and response text.
 */
package com.baidu.swan.apps.statistic.interfacestability;

import android.text.TextUtils;

import com.baidu.swan.apps.console.SwanAppLog;
import com.baidu.swan.apps.ioc.SwanAppRuntime;
import com.baidu.swan.apps.runtime.Swan;
import com.baidu.swan.apps.runtime.SwanApp;
import com.baidu.swan.apps.statistic.StatRouter;
import com.baidu.swan.apps.statistic.SwanAppUBCStatistic;
import com.baidu.swan.apps.util.SwanAppExecutorUtils;
import com.baidu.swan.apps.util.SwanAppJSONUtils;
import com.baidu.swan.utils.DeviceInfoUtils;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小程序接口稳定性打点
 **/
public class SwanInterfaceStabilityStatistic {
    private static final String TAG = "SwanInterfaceStabilityStatistic";
    public static final String LOG_MODULE = "InterfaceStability";
    // 成功
    public static final int SUCCESS = 0;
    // 请求失败,上报原始request
    public static final int META_SEND_REQUEST = 2000;
    // 网络错误
    public static final int META_ERROR_NETWORK = 2101;
    // http 请求失败
    public static final int META_ERROR_CONNECTION = 2104;
    // 响应数据错误
    public static final int META_ERROR_RESPONSE = 2103;
    // 网络请求
    public static final String CLASSIFY_COMMON = "cs_common";
    // userinfo接口
    public static final String CLASSIFY_AUTH = "cs_auth";


    /**
     * Records that a request was sent: code META_SEND_REQUEST with no response, so no alarm data
     * is attached.
     */
    public static void onInterfaceStabilityStatistic(SwanInterfaceType interfaceType) {
        onInterfaceStabilityStatistic(interfaceType, META_SEND_REQUEST, null, null);

    }

    public static void onInterfaceStabilityStatistic(final SwanInterfaceType interfaceType, final int errCode,
                                                     String statusCode, Response response) {
        // Both stay null when there is no response; otherwise an HTTP code such as 404 becomes the
        // string "404" and the URL comes from the response's request.
        String code = null;
        String url = null;
        if (response != null) {
            code = String.valueOf(response.code());
            url = response.request().url().toString();
        }
        // The HTTP code goes into the statusCode slot, and the caller's statusCode string goes
        // into the response slot.
        onInterfaceStabilityStatistic(interfaceType, errCode, url, code, statusCode);
    }

    /**
     * 接口稳定性打点埋点
     *
     * @param errCode       接口错误码
     * @param requestUrl    请求链接
     * @param statusCode    请求返回的http返回码
     * @param interfaceType 接口类型，可直接取值 SwanInterfaceType
     **/
    public static void onInterfaceStabilityStatistic(final SwanInterfaceType interfaceType, final int errCode,
                                                     final String requestUrl, String statusCode, final String response) {
        // Local error logging covers every non-zero code, META_SEND_REQUEST included, even though
        // that code raises no alarm below.
        if (errCode != SUCCESS) {
            SwanAppLog.error(TAG, LOG_MODULE, "#onInterfaceStabilityStatistic 接口稳定性打点"
                    + " interfaceType=" + interfaceType
                    + " errCode=" + errCode
                    + " statusCode=" + statusCode
                    + " requestUrl=" + requestUrl
                    + " response=" + response, new Exception("stack"), false);
        }
        SwanAppExecutorUtils.postOnComputation(new Runnable() {
            @Override
            public void run() {
                // Alarm only for real failures: 0 and 2000 give false, while codes such as 2101,
                // 2103 or 2104 give true.
                boolean hasAlarm = errCode == META_SEND_REQUEST || errCode == SUCCESS ? false : true;
                String from = SwanAppUBCStatistic.getUBCFrom(Swan.get().getFrameType());

                JSONObject ext = new JSONObject();
                SwanAppJSONUtils.setValue(ext, "appId", Swan.get().getAppId());
                SwanAppJSONUtils.setValue(ext, "hostName", SwanAppRuntime.getConfig().getHostName());
                SwanAppJSONUtils.setValue(ext, "network", DeviceInfoUtils.getNetworkInfo());
                SwanAppJSONUtils.setValue(ext, "launchid", Swan.get().getApp().getInfo().getLaunchId());
                // Request details are attached only to alarms, so sent-request and success events
                // carry just the app context.
                if (hasAlarm) {
                    SwanAppJSONUtils.setValue(ext, "response", response);
                    SwanAppJSONUtils.setValue(ext, "statusCode", statusCode);
                    SwanAppJSONUtils.setValue(ext, "request_url", requestUrl);
                }

                onInterfaceStabilityStatistic(from, interfaceType.getClassify(),
                        interfaceType.getInterfaceName(), errCode, ext, hasAlarm);
            }
        }, "onInterfaceStabilityStatistic");
    }


    /**
     * 发送事件
     *
     * @param from          统计来源
     * @param type          接口分类
     * @param page          接口名称
     * @param value         接口错误码
     * @param ext           敏感数据，比如req，resp
     * @param hasNetErrInfo 是否额外上报网络错误事件
     **/
    public static void onInterfaceStabilityStatistic(String from, String type, String page, int value, JSONObject ext
            , boolean hasNetErrInfo) {
        JSONObject data = new JSONObject();
        try {
            data.put("from", from);
            data.put("type", type);
            // An empty interface name leaves the page key out rather than sending an empty value.
            if (!TextUtils.isEmpty(page)) {
                data.put("page", page);
            }
            // The code is sent as a string, so 2104 becomes "2104".
            data.put("value", String.valueOf(value));
            if (ext != null) {
                data.put("ext", ext);
            }
            StatRouter.onEvent("874", data);
            // Alarms are also copied to a second event, so a failed call is counted under both 874
            // and 2486.
            if (hasNetErrInfo) {
                StatRouter.onEvent("2486", "86", data);
            }
        } catch (JSONException e) {
            if (SwanApp.DEBUG) {
                e.printStackTrace();
            }
        }
    }


}
