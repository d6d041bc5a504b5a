// Stand-in for com.baidu.swan.pms.network.PmsResponseCallbackWrapper of Baidu's swan package manager
// (PMS) (no registry serves it): called members only; hands a PMS request's answer to its callback.
package com.baidu.swan.pms.network;

public class PmsResponseCallbackWrapper implements PMSHttpClient.PMSHttpClientCallback {
    protected final PmsHttp.PmsHttpCallback mCallback;

    public PmsResponseCallbackWrapper(PmsHttp.PmsHttpCallback callback) {
        mCallback = callback;
    }
}
