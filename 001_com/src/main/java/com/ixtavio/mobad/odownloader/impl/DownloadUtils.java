package com.ixtavio.mobad.odownloader.impl;

import com.ixtavio.mobad.odownloader.DownloadRequest;

public final class DownloadUtils {

    private DownloadUtils() {
    }

    public static DownloadRequest createDownloadRequest(String url, String savePath) {
        return new DownloadRequest(url, savePath);
    }
}
