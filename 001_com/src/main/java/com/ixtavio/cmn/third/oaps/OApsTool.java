package com.ixtavio.cmn.third.oaps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ixtavio.cmn.an.logan.LogTool;

import java.util.Map;

/**
 * 应用市场 oaps 跳转工具类: opens the app market's detail (download) page of an app through its
 * oaps link, oaps://mk/dt, with the ad's tracking values as query parameters.
 */
public final class OApsTool {
    private static final String TAG = "OApsTool";

    private OApsTool() {
    }

    /**
     * @return whether an app took the market link; false without a context or package name, or
     * when no app on the device handles the link
     */
    public static boolean launchMarketDownloadPage(Context context, String pkgName, String posId, String channelPkg,
                                                   String traceId, String trackContent, String trackRef, String enterId,
                                                   String subCaller, Map<String, Object> extraMap, boolean atd) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return false;
        }
        Uri.Builder builder = new Uri.Builder().scheme("oaps").authority("mk").path("/dt");
        appendIfNotEmpty(builder, "pkg", pkgName);
        appendIfNotEmpty(builder, "adpos", posId);
        appendIfNotEmpty(builder, "chpkg", channelPkg);
        appendIfNotEmpty(builder, "traceId", traceId);
        appendIfNotEmpty(builder, "trackContent", trackContent);
        appendIfNotEmpty(builder, "trackRef", trackRef);
        appendIfNotEmpty(builder, "enterId", enterId);
        appendIfNotEmpty(builder, "subCaller", subCaller);
        if (extraMap != null) {
            for (Map.Entry<String, Object> entry : extraMap.entrySet()) {
                if (entry.getValue() != null) {
                    appendIfNotEmpty(builder, entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        builder.appendQueryParameter("atd", String.valueOf(atd));
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                LogTool.w(TAG, "no market takes " + intent.getData());
                return false;
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            LogTool.w(TAG, "launchMarketDownloadPage " + pkgName, e);
            return false;
        }
    }

    private static void appendIfNotEmpty(Uri.Builder builder, String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            builder.appendQueryParameter(key, value);
        }
    }
}
