package com.ixtavio.mobad.ad;

import java.util.Map;

public interface IDlClickListener {

    /**
     * Key for the app package name in the appInfo map.
     */
    String KEY_APP_PKG = "app_pkg";
    /**
     * dl 被点击回调
     * @param appInfo 应用信息
     */
    void onDlClick(Map<String, String> appInfo);
}
