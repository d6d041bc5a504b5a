package com.platform.usercenter.sdk.verifysystembasic.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionManager;

/**
 * The subscription ids of a SIM slot: from Android 11 through SubscriptionManager's public call,
 * before that through its slot lookup (int ids from Android 5.1, long ids on Android 5.0).
 */
public class SubscriptionManagerUtils {

    public static int[] getSubIdAfter21(Context context, int slotIndex) throws Exception {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return SubscriptionManager.from(context).getSubscriptionIds(slotIndex);
        }
        return (int[]) SubscriptionManager.class.getMethod("getSubId", int.class).invoke(null, slotIndex);
    }

    public static long[] getSubId21(Context context, int slotIndex) throws Exception {
        return (long[]) SubscriptionManager.class.getMethod("getSubId", int.class).invoke(null, slotIndex);
    }
}
