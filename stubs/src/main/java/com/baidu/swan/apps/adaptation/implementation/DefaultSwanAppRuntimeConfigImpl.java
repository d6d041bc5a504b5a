// Stand-in for com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppRuntimeConfigImpl of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the default the swan runtime hands out for ISwanAppRuntimeConfig: the host name is the app's label.
package com.baidu.swan.apps.adaptation.implementation;

import android.content.Context;
import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppRuntimeConfig;

public class DefaultSwanAppRuntimeConfigImpl implements ISwanAppRuntimeConfig {
    @Override
    public String getHostName() {
        Context context = AppRuntime.getAppContext();
        return String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
    }
}
