package com.nearme.instant.xcard;

import android.content.Intent;

/**
 * 启动卡片拦截器
 */

public interface ILaunchInterceptor {
    /**
     * @param intent 启动卡片使用的intent
     */
    void onStartActivity(Intent intent, String hostPackageName);
}
