package com.heytap.msp.sdk.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.heytap.msp.sdk.base.common.util.FeatureSwitchUtil;

/**
 * Installs the MSP app: on the maker's own devices through their market app, elsewhere by the
 * SDK's own download.
 */
public final class DownloadHelper {
    private static volatile DownloadHelper instance;
    private final Context context;

    private DownloadHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static DownloadHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadHelper.class) {
                if (instance == null) {
                    instance = new DownloadHelper(context);
                }
            }
        }
        return instance;
    }

    /** Whether the install goes through the market app (own-brand devices). */
    public static boolean checkSupportBrandAndDealIntentInfo() {
        return FeatureSwitchUtil.isOwnBrand();
    }

    /** Opens the MSP app's page in the market app. */
    public static void downloadAppInMarketApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.heytap.htms"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
