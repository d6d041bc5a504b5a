// Stand-in for com.baidu.webkit.internal.blink.WebSettingsGlobalBlink of Baidu's T7 (Zeus) webkit
// SDK (no registry serves it): called members only. These hand process-wide settings to the Zeus
// kernel, which this build does not hold, so they have no one to tell. No cloud setting server is
// named in this build, so its url is null.
package com.baidu.webkit.internal.blink;

public final class WebSettingsGlobalBlink {
    private WebSettingsGlobalBlink() {
    }

    public static String getCloudSettingUrl() {
        return null;
    }

    public static void notifyPause() {
    }

    public static void notifyResume() {
    }

    public static void setAppId(String appId) {
    }

    public static void setCuid(String cuid) {
    }

    public static void setCloudSettingsToT5(String settings) {
    }

    public static void shouldReLoadHttpDns(boolean wasEnabled) {
    }
}
