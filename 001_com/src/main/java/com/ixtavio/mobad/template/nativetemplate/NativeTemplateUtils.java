/*
 * Reads the auto-play flag for an ad from its extra parameters, falling back to auto-play on
 * whenever the value is absent, empty or cannot be read.
 */
package com.ixtavio.mobad.template.nativetemplate;

import android.text.TextUtils;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.template.data.AdShowData;

public class NativeTemplateUtils {

    private static final String TAG = "NativeTemplateUtils";

    public static boolean getIsAutoPlay(AdShowData adShowData) {
        // Starts as true, so a missing key, a null adShowData or a null map (both caught below)
        // all still mean auto-play; only a stored value replaces it.
        boolean isAutoPlay = true;
        try {
            String isAutoPlayStr = adShowData.extParamMap.get("EXT_PARAM_KEY_AUTO_PLAY");
            if (!TextUtils.isEmpty(isAutoPlayStr)) {
                // parseBoolean ignores case and gives false for anything but "true", so "TRUE"
                // enables and "yes" or "1" disables.
                isAutoPlay = Boolean.parseBoolean(isAutoPlayStr);
            }
        } catch (Exception e) {
            LogTool.e(TAG, "getIsAutoPlay", e);
        }
        return isAutoPlay;
    }

}
