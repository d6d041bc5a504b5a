/*
 * Decodes bitmaps from a URL or a local file path, checked against an expected MD5 and optionally
 * sized to a requested width and height, reporting a result code and bitmap through Callback.
 */
package com.ixtavio.mobad.common;

import android.graphics.Bitmap;

/**
 * 图片缓存
 */
public interface IBitmapCache {

    /**
     * 图片缓存回调
     */
    interface Callback {

        int CODE_SUCCESS = 0;
        int CODE_FAIL_MD5 = 1;
        int CODE_FAIL = 2;

        void onResult(int code, Bitmap bitmap);
    }

    void decode(String url, String md5, Callback callback);

    void decode(String url, String md5, int reqWidth, int reqHeight, Callback callback);

    void decodeFromFile(String filePath, String md5, Callback callback);

    void decodeFromFile(String filePath, String md5, int reqWidth, int reqHeight, Callback callback);
}
