package com.platform.usercenter.sdk.verifysystembasic.utils;

import android.content.Context;

import com.oplus.stdid.bean.StdIDInfo;
import com.oplus.stdid.sdk.StdIDSDK;

/**
 * Reads the device's DUID through the standard ID SDK (as com.nearme.common.util.StdIDSDKProviderImpl
 * does); an empty string where the SDK is not supported.
 */
public class AcOpenIdHelper {
    private static volatile AcOpenIdHelper sInstance;
    private final Context mContext;

    private AcOpenIdHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    public static AcOpenIdHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AcOpenIdHelper.class) {
                if (sInstance == null) {
                    sInstance = new AcOpenIdHelper(context);
                }
            }
        }
        return sInstance;
    }

    public String getDuid() {
        StdIDSDK.init(mContext);
        if (!StdIDSDK.isSupported()) {
            return "";
        }
        StdIDInfo info = StdIDSDK.getStdIds(mContext, StdIDInfo.Type_DUID);
        return info == null || info.getDUID() == null ? "" : info.getDUID();
    }
}
