// Stand-in for com.baidu.swan.apps.runtime.config.WindowConfig of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; a page's window settings from app.json.
package com.baidu.swan.apps.runtime.config;

public class WindowConfig {
    /** The page asks for its light-frame data to be fetched ahead. */
    public boolean enableLiteViewPrefetch;

    /** The settings of a page whose app has no app.json: the defaults. */
    public static WindowConfig createNullObject() {
        return new WindowConfig();
    }
}
