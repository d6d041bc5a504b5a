/*
 * Sends statistic events with fixed ids. They cover a code pair, details of an app signature
 * mismatch, clicks on views, ad events with their ad info, and free-form parameters.
 */
package com.qq.ads.comm.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.io.File;

import org.json.JSONObject;

class ReportHelper {
    public static void report(int code, int require) {
        StatReporter.report(11300010, null, code, require, null);
    }

    /**
     * Nothing is sent when context or signInfo is missing, or when the "as" and "cas" values
     * match.
     */
    public static void reportApkInfo(Context context, String signInfo) {
        if (context == null || TextUtils.isEmpty(signInfo)) return;
        String apkSign = "", currentSign = "", dir = "";
        File apkFile = null;
        // A parse or package lookup failure is swallowed and the report still goes out with the
        // fields filled so far: empty strings, and "null" for isDir when no file was made.
        try {
            final JSONObject jsonObject = new JSONObject(signInfo);
            apkSign = jsonObject.optString("as");
            currentSign = jsonObject.optString("cas");
            if (apkSign.equals(currentSign)) {
                return;
            }
            dir = context.getApplicationContext().getPackageManager().getApplicationInfo(context.getPackageName(), 0).sourceDir;
            apkFile = new File(dir);
        } catch (Exception e) {
        }
        final ReportParams params = new ReportParams();
        params.put("as", apkSign);
        params.put("cas", currentSign);
        params.put("dir", dir);
        params.put("isDir", null == apkFile ? "null" : String.valueOf(apkFile.isDirectory()));
        StatReporter.report(11300011, null, 0, 0, params);
    }

    public static void reportViewClick(View view, AdData2 adData2) {
        final Context context = view.getContext();
        if (context == null) {
            return;
        }
        // Only clicks whose view context matches the stored context hash are reported.
        if (context.hashCode() == AppConfig2.getInstance().getContextHash()) {
            context.toString();
            StatReporter.reportEvent(9120010, AdUtils.from(adData2));
        }
    }

    public static void reportAd(AdData2 adData2) {
        StatReporter.reportEvent(1130008, AdUtils.from(adData2));
    }

    public static void reportParams(ReportParams params) {
        StatReporter.report(1130016, null, 0, 0, params);
    }

}
