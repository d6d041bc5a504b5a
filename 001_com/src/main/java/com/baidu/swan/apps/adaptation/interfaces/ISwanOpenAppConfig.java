package com.baidu.swan.apps.adaptation.interfaces;

import android.content.Context;
import android.content.Intent;

/**
 * 打开第三方应用的配置接口
 */
public interface ISwanOpenAppConfig {
    /**
     * 安全校验
     * 是否允许openApp
     *
     * @return
     */
    boolean isAllowedOpenApp();

    /**
     * 安全校验
     * 是否允许跳转到百度app
     *
     * @return
     */
    boolean isAllowedOpenBaiduApp();

    /**
     * 打开第三方应用
     *
     * @param context
     * @param intent
     * @param scheme
     * @param packageName
     * @param className
     * @return
     */
    boolean openApp(Context context, Intent intent, String scheme, String packageName, String className);
}
