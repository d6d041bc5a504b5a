/*
 * Receives a URL's single prefetch outcome: response data or error code.
 */
package com.baidu.swan.apps.lightframe.prefetch;

public interface SwanPrefetchCallback {

    void onSuccess(String url, ResponseData data);

    void onFailure(String url, int errorCode, String errMsg);
}
