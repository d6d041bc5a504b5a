// Stand-in for com.baidu.swan.apps.adaptation.implementation.DefaultSwanOpenAppConfig of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the default the swan runtime hands out for ISwanOpenAppConfig.
package com.baidu.swan.apps.adaptation.implementation;

import android.content.Context;
import android.content.Intent;
import com.baidu.swan.apps.adaptation.interfaces.ISwanOpenAppConfig;

public class DefaultSwanOpenAppConfig implements ISwanOpenAppConfig {
    @Override
    public boolean isAllowedOpenApp() {
        return false;
    }

    @Override
    public boolean isAllowedOpenBaiduApp() {
        return false;
    }

    @Override
    public boolean openApp(Context context, Intent intent, String scheme, String packageName, String className) {
        return false;
    }
}
