// Stand-in for com.baidu.webkit.internal.cloudsetting.CloudSettingSDK of Baidu's T7 (Zeus) webkit
// SDK (no registry serves it): called members only. No cloud settings are fetched here, so each
// switch stays at its off state.
package com.baidu.webkit.internal.cloudsetting;

public final class CloudSettingSDK {
    private CloudSettingSDK() {
    }

    public static boolean isShouldResetDownloadZeusEnabled() {
        return false;
    }
}
