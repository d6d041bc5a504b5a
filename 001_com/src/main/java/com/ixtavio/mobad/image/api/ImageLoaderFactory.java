package com.ixtavio.mobad.image.api;

import android.content.Context;

import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.image.impl.GlideBitmapCacheImpl;

/**
 * 图片加载库工厂类.
 * 通过工厂模式创建 {@link IBitmapCache} 实例，屏蔽底层具体实现细节。
 */
public class ImageLoaderFactory {

    /**
     * 创建 Glide 图片加载器
     *
     * @param context 应用上下文
     * @return IBitmapCache 实例，context 为 null 时返回 null
     */
    public static IBitmapCache createGlideBitmapCache(Context context) {
        // A null context yields null rather than an exception, and every call builds a separate
        // GlideBitmapCacheImpl instance.
        if (context == null) {
            return null;
        }
        return new GlideBitmapCacheImpl(context);
    }
}
