// Stand-in for com.baidu.swan.pms.network.download.request.PMSGetRequestManager of Baidu's swan package
// service (no registry serves it): called members only; a plain HTTP GET, run on the caller's thread.
package com.baidu.swan.pms.network.download.request;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class PMSGetRequestManager {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private PMSGetRequestManager() {
    }

    public static ResponseWrapper executeGetRequestSync(String url, int retry) throws IOException {
        return new ResponseWrapper(CLIENT.newCall(new Request.Builder().url(url).build()).execute());
    }
}
