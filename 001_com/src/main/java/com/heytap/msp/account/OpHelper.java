/*
 * Checks whether some activity can handle a particular intent action and launches that activity.
 * isSupportHeyTapApp asks the PackageManager to resolve an action obtained from a decrypt helper.
 * startHeyTapApp builds its action through an encrypt call and adds extras that name the request
 * source and the caller's package. Checking first lets a caller avoid startActivity on an intent
 * that nothing handles, which Android rejects with ActivityNotFoundException.
 */
package com.heytap.msp.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.heytap.msp.sdk.base.common.log.MspLog;
import com.platform.usercenter.basic.provider.UCCommonXor8Provider;
import com.platform.usercenter.tools.algorithm.XORUtils;

import java.util.List;

public class OpHelper {

    /**
     * Returns true when at least one activity matches under MATCH_DEFAULT_ONLY, meaning it accepts
     * implicit launches with CATEGORY_DEFAULT. Any exception is logged and reported as false.
     */
    public static boolean isSupportHeyTapApp(Context appContext) {
        try {
            Intent intent = new Intent(UCCommonXor8Provider.getNormalStrByDecryptXOR8(""));
            List<ResolveInfo> resolveInfos = appContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            return resolveInfos.size() > 0;
        } catch (Exception e) {
            MspLog.error("ophelper", "isSupportHeyTapApp not support: " + e.getMessage());
            return false;
        }
    }


    /**
     * There is no try/catch here, so any exception thrown by startActivity reaches the caller.
     */
    public static void startHeyTapApp(Context context) {
        Intent intent = new Intent();
        intent.setAction(XORUtils.encrypt("", 8));
        intent.putExtra("extra_request_from", "nearme_sdk");
        intent.putExtra("extra_package_name", context.getPackageName());
        // A non-Activity context has no task to launch into and requires FLAG_ACTIVITY_NEW_TASK;
        // an Activity context keeps the new screen in its own task.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
