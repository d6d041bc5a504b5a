// Stand-in for com.baidu.swan.apps.api.module.system.DeviceInfoApi of Baidu's swan (smart program) runtime (no
// registry serves it): called members only. The device's maker, model and Android version.
package com.baidu.swan.apps.api.module.system;

import android.os.Build;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.SwanApiResult;

public class DeviceInfoApi extends AbsSystemApi {

    public DeviceInfoApi(@NonNull ISwanApiContext context) {
        super(context);
    }

    public SwanApiResult getDeviceInfo(String params) {
        SwanApiResult result = new SwanApiResult(0);
        result.putData("brand", Build.BRAND);
        result.putData("model", Build.MODEL);
        result.putData("system", "Android " + Build.VERSION.RELEASE);
        result.putData("platform", "android");
        return result;
    }
}
