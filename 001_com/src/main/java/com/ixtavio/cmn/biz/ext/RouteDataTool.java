package com.ixtavio.cmn.biz.ext;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.ixtavio.cmn.an.dvcinfo.OSBuildTool;

import java.nio.charset.StandardCharsets;

/**
 * The Route-Data header value of the SDK's requests, in the form the tree's HTTP DNS layer sends it:
 * Base64 (no wrap) of "1", device id, app version, OS version, model, region and route extra joined
 * by \u0001. The SDK holds no device id or route extra for it: those fields stay empty.
 */
public final class RouteDataTool {

    private RouteDataTool() {
    }

    public static String getRouteDataValue(Context context) {
        String data = "1" + "\u0001" + "" + "\u0001" + getAppVersion(context) + "\u0001" + OSBuildTool.getAnVerName()
                + "\u0001" + OSBuildTool.getModel() + "\u0001" + RegionTool.getRegion(context) + "\u0001" + "";
        return new String(Base64.encode(data.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    private static String getAppVersion(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
