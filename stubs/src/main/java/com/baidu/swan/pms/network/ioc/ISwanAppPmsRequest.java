// Stand-in for com.baidu.swan.pms.network.ioc.ISwanAppPmsRequest of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the swan runtime hands it out through SwanAppRuntime.
package com.baidu.swan.pms.network.ioc;

import com.baidu.swan.pms.network.PmsHttp;
import com.baidu.swan.pms.network.download.request.ResponseWrapper;

import java.util.Map;

import org.json.JSONObject;

public interface ISwanAppPmsRequest {
    void buildGetRequest(String url, Map<String, String> header, Map<String, String> cookies,
                         PmsHttp.PmsHttpCallback callback);

    void buildJsonPostRequest(String url, Map<String, String> header, Map<String, String> cookies,
                              JSONObject postData, PmsHttp.PmsHttpCallback callback);

    ResponseWrapper executeGetRequestSync(String url, int retry) throws Exception;
}
