package com.oppo.oms.pay.download.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens an app's detail page in the store app, where the user can install or update it.
 */
public class MarketDownloadHelper {
    private static final String MARKET_PACKAGE = "com.oppo.market";

    private MarketDownloadHelper() {
    }

    /**
     * @param goBack not read: the store's own back navigation applies
     */
    public static void jumpMarketItemDetail(Context context, String packageName, boolean goBack) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.setPackage(MARKET_PACKAGE);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
