/*
 * Intercepts card launches, receiving the intent, the host package name and an extras map; the
 * four double-underscore constants are string keys declared alongside it.
 */
package com.nearme.instant.xcard;

import android.content.Intent;

import java.util.Map;

/**
 * 启动卡片拦截器
 */

public interface ILaunchInterceptorV1 {
    String KEY_VIEW = "__view__";
    String KEY_TAG_KEY = "__tag_key__";
    String KEY_TAG = "__tag__";
    String KEY_ROUND_CORNER = "__round_corner__";

    /**
     * @param intent 启动卡片使用的intent
     */
    void onStartActivity(Intent intent, String hostPackageName, Map<String, Object> extras);
}
