// Stand-in for com.baidu.swan.apps.api.module.accessibility.AccessibilityApi of Baidu's swan (smart
// program) runtime (no registry serves it): called members only, read from the system settings and
// the accessibility manager.
package com.baidu.swan.apps.api.module.accessibility;

import android.content.Context;
import android.provider.Settings;
import android.view.accessibility.AccessibilityManager;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.SwanApiResult;

public class AccessibilityApi extends SwanBaseApi {
    private static final String KEY_IS_ENABLED = "isEnabled";

    public AccessibilityApi(@NonNull ISwanApiContext context) {
        super(context);
    }

    public SwanApiResult isReduceMotionEnabled(String params) {
        float scale = Settings.Global.getFloat(getContext().getContentResolver(),
                Settings.Global.ANIMATOR_DURATION_SCALE, 1f);
        SwanApiResult result = new SwanApiResult(0);
        result.putData(KEY_IS_ENABLED, scale == 0f);
        return result;
    }

    public SwanApiResult isScreenReaderEnabled(String params) {
        AccessibilityManager manager = (AccessibilityManager) getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        SwanApiResult result = new SwanApiResult(0);
        result.putData(KEY_IS_ENABLED, manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled());
        return result;
    }
}
