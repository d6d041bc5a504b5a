package com.ixtavio.mobad.downloader;

import android.content.Context;

/**
 * 文件管理器: the loader of the ad materials, set up with the application context at start-up.
 */
public final class FileLoader {

    private static volatile FileLoader sInstance;

    private volatile Context mContext;

    private FileLoader() {
    }

    public static FileLoader getInstance() {
        if (sInstance == null) {
            synchronized (FileLoader.class) {
                if (sInstance == null) {
                    sInstance = new FileLoader();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context) {
        if (context != null) {
            mContext = context.getApplicationContext();
        }
    }
}
