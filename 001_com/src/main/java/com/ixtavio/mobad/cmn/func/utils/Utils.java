package com.ixtavio.mobad.cmn.func.utils;

import com.ixtavio.mobad.BuildConfig;

/**
 * Helpers of the ad functions.
 */
public class Utils {

    public static int getSdkVerCode() {
        return BuildConfig.SDK_VER_CODE;
    }
}
