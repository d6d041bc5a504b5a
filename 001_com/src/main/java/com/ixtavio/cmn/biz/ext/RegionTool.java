package com.ixtavio.cmn.biz.ext;

import android.content.Context;

import java.util.Locale;

/**
 * 地区工具
 */
public final class RegionTool {

    private RegionTool() {
    }

    /**
     * The device's region: the country of its current locale, upper case ("" when it has none).
     */
    public static String getRegion(Context context) {
        Locale locale = context == null ? Locale.getDefault()
                : context.getResources().getConfiguration().getLocales().get(0);
        return locale.getCountry().toUpperCase(Locale.US);
    }
}
