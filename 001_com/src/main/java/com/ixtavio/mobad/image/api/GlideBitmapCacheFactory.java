/*
 * Static factory that returns a Glide-backed IBitmapCache bound to the context's application
 * context, or null when the context is null.
 */
package com.ixtavio.mobad.image.api;

import android.content.Context;

import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.image.impl.GlideBitmapCacheImpl;

/**
 * Glide 图片加载工厂类.
 */
public class GlideBitmapCacheFactory {
    public static IBitmapCache createGlideBitmapCache(Context context) {
        if (context == null) {
            return null;
        }
        return new GlideBitmapCacheImpl(context);
    }
}
