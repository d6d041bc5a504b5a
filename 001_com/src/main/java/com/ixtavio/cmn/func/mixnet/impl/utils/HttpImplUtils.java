/*
 * Picks an HttpClient implementation by probing which HeyConfig builder can be created. It tries
 * OkHttpImpl when the first builder builds, then FallbackHttpImpl when the second one does, and
 * otherwise uses DefaultHttpImpl.
 */
package com.ixtavio.cmn.func.mixnet.impl.utils;

import com.heytap.okhttp.extension.HeyConfig;
import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.func.mixnet.impl.DefaultHttpImpl;
import com.ixtavio.cmn.func.mixnet.impl.FallbackHttpImpl;
import com.ixtavio.cmn.func.mixnet.impl.HttpClient;
import com.ixtavio.cmn.func.mixnet.impl.OkHttpImpl;

public class HttpImplUtils {

    public static HttpClient createHttpImpl() {
        HttpClient httpClient = null;
        try {
            // Building this builder throws when its class can't be loaded. Catching Throwable also
            // catches such linkage errors, so control falls through to the next option.
            LogTool.i("HttpImplUtils", new HeyConfig.Builder().toString());
            httpClient = new OkHttpImpl();
        } catch (Throwable throwable) {
        }

        if (httpClient == null) {
            try {
                LogTool.i("HttpImplUtils", new com.heytap.nearx.okhttp.extension.HeyConfig.Builder().toString());
                httpClient = new FallbackHttpImpl();
            } catch (Throwable e) {
            }
        }

        if (httpClient == null) {
            // This is the last resort when both probes failed, so the method never returns null.
            httpClient = new DefaultHttpImpl();
        }
        return httpClient;
    }
}
