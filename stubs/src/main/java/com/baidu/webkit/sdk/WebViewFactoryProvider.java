// Stand-in for com.baidu.webkit.sdk.WebViewFactoryProvider of Baidu's T7 (Zeus) webkit SDK (no
// registry serves it): called members only. The provider of the system kernel, the only one in
// this build (the Zeus kernel is absent): its set-up steps and static web settings are the Zeus
// kernel's, so the system one has nothing to do with them.
package com.baidu.webkit.sdk;

import android.content.Context;

public class WebViewFactoryProvider {
    public enum ProviderType {
        ZEUS_PROVIDER,
        SYSTEM_PROVIDER
    }

    public ProviderType getType() {
        return ProviderType.SYSTEM_PROVIDER;
    }

    public void commonInitialize() {
    }

    public void onABTestReady() {
    }

    public void lazyInitialize() {
    }

    public void preInitWebView() {
    }

    public void createCookieSyncManager(Context context) {
        CookieSyncManager.createInstance(context);
    }

    public void setStaticWebSeting(String key, Object value) {
    }
}
