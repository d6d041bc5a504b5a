// Stand-in for com.baidu.swan.apps.api.module.system.BrightnessApi of Baidu's swan (smart program) runtime (no
// registry serves it): called members only. The screen brightness 0..1: the app window's own setting,\n// else the system's (0..255).
package com.baidu.swan.apps.api.module.system;

import android.app.Activity;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.runtime.Swan;

public class BrightnessApi extends AbsSystemApi {

    public BrightnessApi(@NonNull ISwanApiContext context) {
        super(context);
    }

    public SwanApiResult getBrightness() {
        Activity activity = Swan.get().getActivity();
        float value = activity == null ? -1f : activity.getWindow().getAttributes().screenBrightness;
        if (value < 0) {
            value = Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255) / 255f;
        }
        SwanApiResult result = new SwanApiResult(0);
        result.putData("value", value);
        return result;
    }
}
