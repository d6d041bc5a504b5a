package com.ixtavio.mobad.activity.webview.js;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.webkit.JavascriptInterface;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.biz.web.js.api.JsCommonInitParams;
import com.ixtavio.mobad.activity.webview.js.utils.JSConstants;
import com.ixtavio.mobad.activity.webview.listener.IJSListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * JS bridge of an ad's web page. Page scripts read the device and host app info from
 * getAndroidInfo, keyed by the JSConstants names.
 */
public class MixAdJsEngine {
    private static final String TAG = "MixAdJsEngine";

    protected final Activity mActivity;
    protected final JsCommonInitParams mInitParams;
    protected final IJSListener mListener;

    public MixAdJsEngine(Activity activity, JsCommonInitParams initParams, IJSListener listener) {
        mActivity = activity;
        mInitParams = initParams;
        mListener = listener;
    }

    /**
     * The Android version, build model and brand, the host app's package and version, the locale,
     * and the screen size and density, as a JSON object string.
     */
    @JavascriptInterface
    public String getAndroidInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put(JSConstants.KEY_ANDROID_VER, Build.VERSION.RELEASE);
            info.put(JSConstants.KEY_BUILD_MODEL, Build.MODEL);
            info.put(JSConstants.KEY_BUILD_BRAND, Build.BRAND);
            if (mActivity != null) {
                String pkgName = mActivity.getPackageName();
                info.put(JSConstants.KEY_PKG_NAME, pkgName);
                try {
                    PackageInfo packageInfo = mActivity.getPackageManager().getPackageInfo(pkgName, 0);
                    info.put(JSConstants.KEY_VER_CODE, packageInfo.versionCode);
                    info.put(JSConstants.KEY_VER_NAME, packageInfo.versionName);
                } catch (Exception e) {
                    LogTool.d(TAG, "getPackageInfo", e);
                }
                DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
                info.put(JSConstants.KEY_SCREEN_WIDTH, metrics.widthPixels);
                info.put(JSConstants.KEY_SCREEN_HEIGHT, metrics.heightPixels);
                info.put(JSConstants.KEY_SCREEN_DENSITY, metrics.density);
            }
            Locale locale = Locale.getDefault();
            info.put(JSConstants.KEY_LOCAL_LANG, locale.getLanguage());
            info.put(JSConstants.KEY_LOCAL_COUNTRY, locale.getCountry());
        } catch (JSONException e) {
            LogTool.d(TAG, "getAndroidInfo", e);
        }
        return info.toString();
    }
}
