/*
 * Checks subscribe requests before they run. Each check returns true when the input is acceptable.
 * Otherwise it logs the bad values, sends the matching error code to the callback and returns
 * false, so callers can stop at the first failure.
 */
package com.oplus.assistantscreen.subscribe.internal;

import android.util.Log;

import com.oplus.assistantscreen.subscribe.ISubscribeCallBack;
import com.oplus.assistantscreen.subscribe.bean.SubscribeCardData;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class SubscribeValidator {
    @NotNull
    public static final SubscribeValidator INSTANCE = new SubscribeValidator();
    @NotNull
    public static final String TAG = "SubscribeValidator";

    public final boolean checkInterfaceType(int interfaceType, @NotNull ISubscribeCallBack callback) {
        // Accepts interface types 1 through 5; anything else reports 10001.
        if (interfaceType == 2 || interfaceType == 3 || interfaceType == 4 || interfaceType == 1 || interfaceType == 5) {
            return true;
        }
        Log.e(TAG, "checkInterfaceType: interfaceType : " + interfaceType);
        callback.callBack(10001);
        return false;
    }

    public final boolean checkSubscribeData(@NotNull SubscribeCardData data, @NotNull ISubscribeCallBack callback) {
        boolean missingIds;
        boolean missingCardType = false;
        // isBlank treats empty and whitespace-only strings as missing, so a serviceId of "  "
        // fails.
        if (StringsKt.isBlank(data.getServiceId()) || StringsKt.isBlank(data.getSubscribePackageName())) {
            missingIds = true;
        } else {
            missingIds = false;
        }
        // card subscriptions also need a card type
        if (data.getSubscribeType() == 1 && StringsKt.isBlank(data.getCardType())) {
            missingCardType = true;
        }
        // Both failure paths log the same fields and report the same code 10006.
        if (missingCardType) {
            Log.e(TAG, "checkSubscribeData: serviceId=" + data.getServiceId() + ", subscribePackageName=" + data.getSubscribePackageName() + ", cardType=" + data.getCardType() + ",subscribeType:" + data.getSubscribeType() + " ");
            callback.callBack(10006);
            return false;
        } else if (!missingIds) {
            return true;
        } else {
            Log.e(TAG, "checkSubscribeData: serviceId=" + data.getServiceId() + ", subscribePackageName=" + data.getSubscribePackageName() + ", cardType=" + data.getCardType() + ",subscribeType:" + data.getSubscribeType() + " ");
            callback.callBack(10006);
            return false;
        }
    }
}
