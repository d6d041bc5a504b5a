/*
 * Declares one hook for starting the download of a named package.
 */
package com.nearme.play.sdk;

import android.content.Context;

public interface DownloadProvider {

    /**
     * 开启下载。
     */
    void startDownload(Context context, boolean hasThirdParty, String packageName);
}
