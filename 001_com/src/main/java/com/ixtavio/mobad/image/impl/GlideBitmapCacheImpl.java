/*
 * Loads bitmaps from a URL or a file path through Glide and passes them to an IBitmapCache
 * callback. Each call rejects an empty source, builds request options, adds a size override only
 * when both dimensions are positive, and hands the load to an anonymous target. The callback gets
 * code 0 with the bitmap on success, and code 2 with null on empty input or load failure. The
 * three-argument overloads delegate with a zero size.
 */
package com.ixtavio.mobad.image.impl;

import app.core.image.BaseOptions;
import app.core.image.CacheStrategy;
import app.core.image.ImageOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.common.IBitmapCache;

public class GlideBitmapCacheImpl implements IBitmapCache {

    private static final String TAG = "GlideBitmapCacheImpl";

    /**
     * Holds the application context, so the loader never keeps an Activity alive. Glide requests
     * made with it follow the application lifecycle, not a screen's.
     */
    private final Context mContext;

    public GlideBitmapCacheImpl(Context context) {
        // Throws if context is null; both factories check for null before calling this.
        mContext = context.getApplicationContext();
    }

    @Override
    public void decode(final String url, final String md5, final int width, final int height,
                       final Callback callback) {
        LogTool.d(TAG, "decode: url=" + url + ", md5=" + md5 + ", width=" + width + ", height=" + height);
        // An empty or null URL fails at once on the calling thread without reaching Glide. For
        // example, decode("", md5, callback) calls onResult(2, null) synchronously.
        if (TextUtils.isEmpty(url)) {
            LogTool.w(TAG, "decode: url is empty, returning fail");
            if (callback != null) {
                callback.onResult(2, null);
            }
            return;
        }

        BaseOptions options = (ImageOptions) new ImageOptions()
                .setCacheStrategy(CacheStrategy.URL)
                .lock();

        // Both sides must be positive. For example, 300x0, or the overloads' 0x0, skips the
        // override, so the SimpleTarget's default original size is used.
        if (width > 0 && height > 0) {
            options = (ImageOptions) options.override(width, height);
            LogTool.d(TAG, "decode: applied size override " + width + "x" + height);
        }

        LogTool.d(TAG, "decode: starting Glide load for url: " + url);
        // The load is asynchronous: decode returns before any callback runs, and Glide delivers
        // the target callbacks on the main thread.
        Glide.with(mContext)
                .asBitmap()
                .load(url)
                .apply(options)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap,
                                                Transition<? super Bitmap> transition) {
                        LogTool.d(TAG, "decode: success, bitmap size=" + bitmap.getWidth() + "x" + bitmap.getHeight());
                        if (callback != null) {
                            callback.onResult(0, bitmap);
                        }
                    }

                    // Clearing only logs and does not call the callback, so a cleared request
                    // gives the caller no result.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        LogTool.d(TAG, "decode: load cleared for url: " + url);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        LogTool.e(TAG, "decode: failed to load url: " + url);
                        if (callback != null) {
                            callback.onResult(2, null);
                        }
                    }
                });
    }

    @Override
    public void decodeFromFile(final String filePath, final String md5, final int width, final int height,
                               final Callback callback) {
        LogTool.d(TAG, "decodeFromFile: filePath=" + filePath + ", md5=" + md5 + ", width=" + width + ", height=" + height);
        // An empty path fails synchronously with onResult(2, null), the same way an empty URL
        // does.
        if (TextUtils.isEmpty(filePath)) {
            LogTool.w(TAG, "decodeFromFile: filePath is empty, returning fail");
            if (callback != null) {
                callback.onResult(2, null);
            }
            return;
        }

        // Only these options differ from decode: the file cache strategy and a skipped memory
        // cache. Validation, sizing and the callbacks follow decode.
        BaseOptions options = (ImageOptions) new ImageOptions()
                .setCacheStrategy(CacheStrategy.FILE)
                .skipMemoryCache(true);

        if (width > 0 && height > 0) {
            options = (ImageOptions) options.override(width, height);
            LogTool.d(TAG, "decodeFromFile: applied size override " + width + "x" + height);
        }

        LogTool.d(TAG, "decodeFromFile: starting Glide load for file: " + filePath);
        Glide.with(mContext)
                .asBitmap()
                .load(filePath)
                .apply(options)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap,
                                                Transition<? super Bitmap> transition) {
                        LogTool.d(TAG, "decodeFromFile: success, bitmap size=" + bitmap.getWidth() + "x" + bitmap.getHeight());
                        if (callback != null) {
                            callback.onResult(0, bitmap);
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        LogTool.d(TAG, "decodeFromFile: load cleared for file: " + filePath);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        LogTool.e(TAG, "decodeFromFile: failed to load file: " + filePath);
                        if (callback != null) {
                            callback.onResult(2, null);
                        }
                    }
                });
    }

    @Override
    public void decode(final String url, final String md5, final Callback callback) {
        // Zero width and height fail the positive-size check, so no override is applied.
        decode(url, md5, 0, 0, callback);
    }

    @Override
    public void decodeFromFile(final String filePath, final String md5, final Callback callback) {
        decodeFromFile(filePath, md5, 0, 0, callback);
    }
}
