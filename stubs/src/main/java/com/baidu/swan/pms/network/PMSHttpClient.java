// Stand-in for com.baidu.swan.pms.network.PMSHttpClient of Baidu's swan package manager (PMS) (no
// registry serves it): called members only. Baidu's package server is absent: nothing is sent.
package com.baidu.swan.pms.network;

import java.util.Map;

import org.json.JSONObject;

public class PMSHttpClient {
    public interface PMSHttpClientCallback {
    }

    public static void buildGetRequest(String url, Map<String, String> header, Map<String, String> cookies,
                                       PMSHttpClientCallback callback) {
    }

    public static void buildJsonPostRequest(String url, Map<String, String> header, Map<String, String> cookies,
                                            JSONObject postData, PMSHttpClientCallback callback) {
    }
}
