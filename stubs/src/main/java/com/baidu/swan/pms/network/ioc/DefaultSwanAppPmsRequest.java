// Stand-in for com.baidu.swan.pms.network.ioc.DefaultSwanAppPmsRequest of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the default the swan runtime hands out for
// ISwanAppPmsRequest: plain requests through the PMS client.
package com.baidu.swan.pms.network.ioc;

import com.baidu.swan.pms.network.PMSHttpClient;
import com.baidu.swan.pms.network.PmsHttp;
import com.baidu.swan.pms.network.PmsResponseCallbackWrapper;
import com.baidu.swan.pms.network.download.request.PMSGetRequestManager;
import com.baidu.swan.pms.network.download.request.ResponseWrapper;

import java.util.Map;

import org.json.JSONObject;

public class DefaultSwanAppPmsRequest implements ISwanAppPmsRequest {
    @Override
    public void buildGetRequest(String url, Map<String, String> header, Map<String, String> cookies,
                                PmsHttp.PmsHttpCallback callback) {
        PMSHttpClient.buildGetRequest(url, header, cookies, new PmsResponseCallbackWrapper(callback));
    }

    @Override
    public void buildJsonPostRequest(String url, Map<String, String> header, Map<String, String> cookies,
                                     JSONObject postData, PmsHttp.PmsHttpCallback callback) {
        PMSHttpClient.buildJsonPostRequest(url, header, cookies, postData, new PmsResponseCallbackWrapper(callback));
    }

    @Override
    public ResponseWrapper executeGetRequestSync(String url, int retry) throws Exception {
        return PMSGetRequestManager.executeGetRequestSync(url, retry);
    }
}
