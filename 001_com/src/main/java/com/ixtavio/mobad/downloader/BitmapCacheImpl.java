/*
 * Implements the bitmap cache by delegating every decode request, with its arguments unchanged, to
 * the FileLoader singleton; the url variants and the path variants are each keyed by an md5 string
 * and report through the callback.
 */
package com.ixtavio.mobad.downloader;

import com.ixtavio.mobad.common.IBitmapCache;

public class BitmapCacheImpl implements IBitmapCache {

    public BitmapCacheImpl() {
    }

    @Override
    public void decode(String md5, String url, int width, int height, Callback callback) {
        FileLoader.getInstance().decode(md5, url, width, height, callback);
    }

    @Override
    public void decodeFromFile(String md5, String path, int width, int height, Callback callback) {
        FileLoader.getInstance().decodeFromFile(md5, path, width, height, callback);
    }

    /**
     * These overloads pass no width or height, leaving any sizing to FileLoader.
     */
    @Override
    public void decode(String md5, String url, Callback callback) {
        FileLoader.getInstance().decode(md5, url, callback);
    }

    @Override
    public void decodeFromFile(String md5, String path, Callback callback) {
        FileLoader.getInstance().decodeFromFile(md5, path, callback);
    }
}
