// Stand-in for com.baidu.swan.apps.api.module.utils.SystemInfoApi of Baidu's swan (smart program) runtime (no registry
// serves it): called members only. The device's system info from android.os.Build and the display metrics: brand,
// model, system, platform, language, pixelRatio and the screen's width and height (dp); the async form answers the
// page's "cb" with it (202 without "cb"). The common sys info (the Baidu host app's own identity parameters) belongs
// to the host app, which this build does not have, so getCommonSysInfoSync answers that it is not supported.
package com.baidu.swan.apps.api.module.utils;

import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.SwanApiResult;

import java.util.Locale;

import org.json.JSONObject;

public class SystemInfoApi extends AbsUtilsApi {

    public SystemInfoApi(@NonNull ISwanApiContext context) {
        super(context);
    }

    public SwanApiResult getCommonSysInfoSync() {
        return new SwanApiResult(1001, "getCommonSysInfoSync is not supported by this host");
    }

    public SwanApiResult getSystemInfo() {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        SwanApiResult result = new SwanApiResult(0);
        result.putData("brand", Build.BRAND);
        result.putData("model", Build.MODEL);
        result.putData("system", "Android " + Build.VERSION.RELEASE);
        result.putData("platform", "android");
        result.putData("language", Locale.getDefault().toLanguageTag());
        result.putData("pixelRatio", (double) metrics.density);
        result.putData("screenWidth", Math.round(metrics.widthPixels / metrics.density));
        result.putData("screenHeight", Math.round(metrics.heightPixels / metrics.density));
        return result;
    }

    public SwanApiResult getSystemInfoAsync(String params) {
        Pair<SwanApiResult, JSONObject> parsed = parseJson(params);
        if (!parsed.first.isSuccess()) {
            return parsed.first;
        }
        String cb = parsed.second.optString("cb");
        if (TextUtils.isEmpty(cb)) {
            return new SwanApiResult(202, "cb is empty");
        }
        invokeCallback(cb, getSystemInfo());
        return new SwanApiResult(0);
    }

    public SwanApiResult getSystemInfoSync() {
        return getSystemInfo();
    }
}
