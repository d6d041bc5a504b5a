package com.ixtavio.cmn.biz.ext;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixtavio.cmn.an.dvcinfo.OSBuildTool;

/**
 * 品牌工具: the device brand the app set (kept across starts), else the system's brand property.
 */
public final class BrandTool {
    private static final String PREFS_NAME = "com.ixtavio.cmn.biz.ext.prefs";
    private static final String KEY_BRAND = "brand";

    private BrandTool() {
    }

    public static void setBrand(Context context, String brand) {
        if (context == null) {
            return;
        }
        prefs(context).edit().putString(KEY_BRAND, brand).apply();
    }

    public static String getBrand(Context context) {
        String brand = context == null ? null : prefs(context).getString(KEY_BRAND, null);
        return TextUtils.isEmpty(brand) ? OSBuildTool.getBrand() : brand;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
