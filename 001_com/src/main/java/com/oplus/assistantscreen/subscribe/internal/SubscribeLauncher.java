/*
 * Decides whether a subscribe request can go ahead by checking the assistant screen app. It first
 * checks that the package is installed, then checks that its metadata supports the requested
 * interface type. Each failure is reported through the callback before false is returned.
 */
package com.oplus.assistantscreen.subscribe.internal;

import android.content.Context;

import com.oplus.assistantscreen.subscribe.ISubscribeCallBack;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class SubscribeLauncher {
    @NotNull
    public static final SubscribeLauncher INSTANCE = new SubscribeLauncher();
    @NotNull
    public static final AtomicBoolean installChecked = new AtomicBoolean(false);

    /**
     * Mask bit 4 marks interfaceType as omitted, so it defaults to INTERFACE_TYPE_CARD.
     */
    public static boolean subscribe$default(SubscribeLauncher subscribeLauncher, Context context, ISubscribeCallBack callback, int interfaceType, int mask, Object obj) {
        if ((mask & 4) != 0) {
            interfaceType = SubscribeConstants.INTERFACE_TYPE_CARD;
        }
        return subscribeLauncher.subscribe(context, callback, interfaceType);
    }

    public final boolean subscribe(@NotNull Context context, @NotNull ISubscribeCallBack callback, int interfaceType) {
        boolean supported;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // only a successful install check is remembered
        if (!installChecked.get()) {
            if (!SubscribeUtils.INSTANCE.isAppInstalled(context, SubscribeConstants.ASSISTANT_SCREEN_PACKAGE)) {
                callback.callBack(10002);
                return false;
            }
            installChecked.set(true);
        }
        String str = SubscribeConstants.SUPPORT_ACTION_SUBSCRIBE_CARD;
        // Only the shortcut type picks the shortcut key; types 1, 3, 4 and 5 all check the card
        // key.
        if (interfaceType == SubscribeConstants.INTERFACE_TYPE_SHORTCUT) {
            str = SubscribeConstants.SUPPORT_ACTION_SUBSCRIBE_SHORTCUT;
        }
        // Uses the same package name as ASSISTANT_SCREEN_PACKAGE.
        if (SubscribeUtils.INSTANCE.isAppMetadataSupported(context, "com.coloros.assistantscreen", str)) {
            supported = true;
        } else {
            callback.callBack(10003);
            supported = false;
        }
        return supported;
    }
}
