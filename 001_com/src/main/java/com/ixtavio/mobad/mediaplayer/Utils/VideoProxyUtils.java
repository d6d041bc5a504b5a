/*
 * Supplies the URL a video should play from, either directly or through a listener. The async
 * variant calls the same lookup inside a task given to the shared network pool.
 */
package com.ixtavio.mobad.mediaplayer.Utils;

import android.content.Context;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.tp.ThreadPoolTool;

public class VideoProxyUtils {
    private static final String TAG = "VideoProxyUtils";
    private static final String PROXY_URL_SCHEME = "http://";
    private static final String PROXY_URL_HOST = "127.0.0.1";
    public static final String PROXY_URL_PRE = PROXY_URL_SCHEME + PROXY_URL_HOST;

    public interface Listener {

        void onResult(String proxyRes);
    }

    // No proxying is done; the given url is returned unchanged.
    public static String getProxyUrl(Context context, String url, int videoType){
        LogTool.d(TAG,url);
        return url;
    }

    public static void getProxyUrlAsync(Context context, String url, int videoType,
                                        Listener listener) {
        // onResult is called inside the submitted task, so it runs on whatever thread the pool
        // uses for it.
        ThreadPoolTool.executeNetTask(new Runnable() {
            @Override
            public void run() {
                String proxyUrl = getProxyUrl(context, url, videoType);
                // A null listener is allowed; the result is then dropped.
                if (listener != null) {
                    listener.onResult(proxyUrl);
                }
            }
        });
    }
}
