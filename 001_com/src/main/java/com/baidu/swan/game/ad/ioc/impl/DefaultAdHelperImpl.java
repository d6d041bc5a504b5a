/*
 * Answers every IAdHelper query with a neutral value and does no work. Strings come back empty,
 * screen sizes and notch height are zero, and flags are false. The file Uri and the extension JSON
 * come back as null, so callers of this implementation must handle a null result. The context,
 * file, intent, view and JSON arguments are ignored.
 */
package com.baidu.swan.game.ad.ioc.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;

import com.baidu.swan.game.ad.downloader.interfaces.IDownloadCallback;
import com.baidu.swan.game.ad.downloader.model.DownloadParams;
import com.baidu.swan.game.ad.ioc.interfaces.IAdHelper;

import java.io.File;

import org.json.JSONObject;

/**
 * 百度智能小程序SwanGameAd的能力支持类的默认实现
 * Support capabilities for games
 *
 */
public class DefaultAdHelperImpl implements IAdHelper {

    @Override
    public String getCookieFromDomain(final String baiduDomain) {
        return "";
    }

    @Override
    public Uri geProviderUriForFile(@NonNull final Context context, @NonNull final File file) {
        // No Uri is built for the file, so the result is null.
        return null;
    }

    @Override
    public boolean handleAdDownload(@NonNull Context context, @NonNull JSONObject extJsonObj, @NonNull DownloadParams.SwanAppDownloadType downloadType, @NonNull IDownloadCallback listener) {
        // false reports the download as not intercepted, per the interface contract; the callback
        // is never invoked.
        return false;
    }

    @Override
    public boolean openApp(Context context, Intent intent, String name, String category, String mPackage) {
        // false reports the app as not launched; the intent is never started.
        return false;
    }

    @Override
    public int getScreenDisplayWidth() {
        return 0;
    }

    @Override
    public int getScreenDisplayHeight() {
        return 0;
    }

    @Override
    public String getAppId() {
        return "";
    }

    @Override
    public String getSdkVersion() {
        return "";
    }

    @Override
    public String getPrivacyMode() {
        return "";
    }

    @Override
    public JSONObject getExtJSon() {
        // null, not an empty JSONObject, so a caller reading fields from it must check first.
        return null;
    }

    @Override
    public int getNotchHeight() {
        return 0;
    }

    @Override
    public boolean isViewCoveredByCamera(View bannerAdContainer) {
        // false means the banner is treated as never inside the camera area.
        return false;
    }

    @Override
    public String getAppKey() {
        return "";
    }

    @Override
    public String getHostName() {
        return "";
    }

    @Override
    public String getEqId() {
        return "";
    }

    @Override
    public String getCUID() {
        return "";
    }

    @Override
    public String getIMEI() {
        return "";
    }

    @Override
    public String getScene() {
        return "";
    }

    @Override
    public String processWebViewUA(String ua) {
        // Discards the given ua and returns an empty string instead of echoing it back.
        return "";
    }
}
