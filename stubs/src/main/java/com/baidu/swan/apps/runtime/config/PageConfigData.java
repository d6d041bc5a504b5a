// Stand-in for com.baidu.swan.apps.runtime.config.PageConfigData of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; a page's window settings. The runtime that
// reads each page's own .json is absent, so a page has the app's window settings (the defaults
// without them).
package com.baidu.swan.apps.runtime.config;

public class PageConfigData {
    public WindowConfig obtainWindowConfig(String baseUrl, String path, WindowConfig appConfig) {
        return appConfig != null ? appConfig : WindowConfig.createNullObject();
    }

    public WindowConfig obtainNewWindowConfig(String baseUrl, String path, WindowConfig appConfig) {
        return obtainWindowConfig(baseUrl, path, appConfig);
    }
}
