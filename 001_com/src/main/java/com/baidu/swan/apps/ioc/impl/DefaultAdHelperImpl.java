/*
 * Answers the ad module's questions about the host app by reading the current SwanApp, the
 * SwanAppRuntime services and utility classes, with no state of its own. The class is marked as a
 * singleton service. Methods that depend on a running app check it for null and then fall back to
 * an empty string or an empty JSONObject. Downloading and opening apps are passed on to runtime
 * services, and the result those services report is returned unchanged.
 */
package com.baidu.swan.apps.ioc.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.baidu.pyramid.annotation.Service;
import com.baidu.pyramid.annotation.Singleton;
import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.swan.apps.SwanNative;
import com.baidu.swan.apps.ioc.SwanAppRuntime;
import com.baidu.swan.apps.launch.model.SwanAppProperties;
import com.baidu.swan.apps.lifecycle.SwanAppController;
import com.baidu.swan.apps.runtime.Swan;
import com.baidu.swan.apps.runtime.SwanApp;
import com.baidu.swan.apps.ua.SwanAppUserAgent;
import com.baidu.swan.apps.util.SwanAppRomUtils;
import com.baidu.swan.apps.util.SwanAppUtils;
import com.baidu.swan.apps.util.SwanContentUtils;
import com.baidu.swan.game.ad.downloader.interfaces.IDownloadCallback;
import com.baidu.swan.game.ad.downloader.model.DownloadParams;
import com.baidu.swan.game.ad.ioc.interfaces.IAdHelper;

import java.io.File;

import org.json.JSONObject;

@Service
@Singleton
public class DefaultAdHelperImpl implements IAdHelper {
    @Override
    public Uri geProviderUriForFile(@NonNull Context context, @NonNull File file) {
        return SwanContentUtils.geProviderUriForFile(context, file);
    }

    @Override
    public String getAppId() {
        // SwanApp.get() can give null here, and in that case the id falls back to an empty string.
        SwanApp swanApp = SwanApp.get();
        if (swanApp != null) {
            return swanApp.id;
        }
        return "";
    }

    @Override
    public String getAppKey() {
        SwanApp swanApp = SwanApp.get();
        if (swanApp != null) {
            return swanApp.getAppKey();
        }
        return "";
    }

    @Override
    public String getCUID() {
        // The device identity from the account runtime comes first. TextUtils.isEmpty is true for
        // both null and "", so either case falls back to the IMEI.
        String identity = SwanAppRuntime.getSwanAppAccountRuntime()
                .getDeviceIdentity(SwanAppRuntime.getAppContext());
        if (TextUtils.isEmpty(identity)) {
            identity = SwanAppUtils.getIMEI();
        }
        return identity;
    }

    @Override
    public String getCookieFromDomain(String domain) {
        // A new cookie manager is created on each call and then asked for the cookies of the given
        // domain.
        return SwanAppRuntime.getCookieRuntime().createCookieManager().getCookie(domain);
    }

    @Override
    public String getEqId() {
        SwanApp swanApp = SwanApp.getOrNull();
        if (swanApp != null) {
            // optString returns "" when the search object has no eqid key, which matches the
            // result when no app is present.
            return swanApp.getInfo().getBaiduSearchObject().optString("eqid", "");
        }
        return "";
    }

    @Override
    public JSONObject getExtJSon() {
        SwanApp swanApp = SwanApp.getOrNull();
        // Starting with a new empty object means the method does not return null when no app
        // exists. When an app does exist, the object the app info supplies replaces it.
        JSONObject extObj = new JSONObject();
        if (swanApp != null) {
            extObj = swanApp.getInfo().getExtJSonObject();
        }
        return extObj;
    }

    @Override
    public String getHostName() {
        return SwanAppRuntime.getConfig().getHostName();
    }

    @Override
    public String getIMEI() {
        return SwanAppUtils.getIMEI();
    }

    @Override
    public int getNotchHeight() {
        return SwanAppRomUtils.getNotchHeight(AppRuntime.getAppContext());
    }

    @Override
    public String getPrivacyMode() {
        return SwanAppRuntime.getTeenModeRuntime().getPrivacyMode();
    }

    @Override
    public String getScene() {
        SwanApp swanApp = SwanApp.getOrNull();
        // Two checks keep the scene at "": one when there is no app and one when the app has no
        // info.
        String scene = "";
        if (swanApp != null) {
            SwanAppProperties property = swanApp.getInfo();
            if (property != null) {
                scene = property.getLaunchFrom();
            }
        }
        return scene;
    }

    @Override
    public int getScreenDisplayHeight() {
        // getCurScreenSize gives a pair whose second value is used as the height and whose first
        // value is used as the width.
        return SwanAppController.getInstance().getCurScreenSize().second;
    }

    @Override
    public int getScreenDisplayWidth() {
        return SwanAppController.getInstance().getCurScreenSize().first;
    }

    @Override
    public String getSdkVersion() {
        return SwanNative.getVersion();
    }

    @Override
    public boolean handleAdDownload(@NonNull Context context, @NonNull JSONObject downloadModel,
                                    @NonNull DownloadParams.SwanAppDownloadType type,
                                    @NonNull IDownloadCallback downloadCallback) {
        return SwanAppRuntime.getAppDownloadRuntime()
                .handleAdDownload(context, downloadModel, type, downloadCallback);
    }

    @Override
    public boolean isViewCoveredByCamera(View view) {
        // With no current activity nothing is measured, and the view counts as not covered.
        if (Swan.get().getActivity() != null) {
            return SwanAppRomUtils.isViewCoveredByCamera(Swan.get().getActivity(), view);
        }
        return false;
    }

    @Override
    public boolean openApp(Context context, Intent intent, String downloadUrl, String ideaData, String schemeUrl) {
        // The config is asked twice. The first call is a gate: when opening is not allowed, false
        // is returned and openApp is never tried.
        boolean isAllowedOpenApp = SwanAppRuntime.getAdOpenAppConfig().isAllowedOpenApp();
        if (isAllowedOpenApp) {
            return SwanAppRuntime.getAdOpenAppConfig()
                    .openApp(context, intent, downloadUrl, ideaData, schemeUrl);
        }
        return false;
    }

    @Override
    public String processWebViewUA(String originUA) {
        return SwanAppUserAgent.processWebViewUA(originUA);
    }
}
