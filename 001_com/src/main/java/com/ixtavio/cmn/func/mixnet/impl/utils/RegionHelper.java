/*
 * Keeps a process-wide region override and returns it when set, or otherwise asks RegionTool for
 * the region of the given context.
 */
package com.ixtavio.cmn.func.mixnet.impl.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ixtavio.cmn.biz.ext.RegionTool;

public class RegionHelper {
    /**
     * 国家/地区信息
     */
    private volatile static String region = "";

    public static void setRegion(String pRegion) {
        // Null or empty input is ignored, so once an override is set this method can't clear it.
        if (!TextUtils.isEmpty(pRegion)) {
            region = pRegion;
        }
    }

    public static String getRegion(Context context) {
        return TextUtils.isEmpty(region) ? RegionTool.getRegion(context) : region;
    }
}
