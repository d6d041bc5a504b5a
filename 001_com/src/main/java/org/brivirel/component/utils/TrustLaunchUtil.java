package org.brivirel.component.utils;

import android.content.Context;
import android.content.Intent;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tells the app's own launches from others: an intent the app makes carries a token that only
 * this process issued. A token is good for one check.
 */
public class TrustLaunchUtil {
    public static final String EXTRA_TRUST_TOKEN = "EXTRA_TRUST_TOKEN";
    public static final String EXTRA_RELAUNCH_INTENT = "EXTRA_RELAUCH_INTENT";

    private static final Set<String> sTokens = ConcurrentHashMap.newKeySet();

    public static void markToken(Intent intent) {
        String token = UUID.randomUUID().toString();
        sTokens.add(token);
        intent.putExtra(EXTRA_TRUST_TOKEN, token);
    }

    /** True when the intent carries a token this process issued; the token is then used up. */
    public static boolean checkToken(Intent intent) {
        String token = intent == null ? null : intent.getStringExtra(EXTRA_TRUST_TOKEN);
        return token != null && sTokens.remove(token);
    }

    /** Whether the intent's relaunch intent opens a screen of this app. */
    public static boolean isInstantIntent(Intent intent, Context context) {
        Intent relaunch = intent == null ? null : intent.getParcelableExtra(EXTRA_RELAUNCH_INTENT);
        if (relaunch == null) {
            return false;
        }
        String target = relaunch.getComponent() != null
                ? relaunch.getComponent().getPackageName() : relaunch.getPackage();
        return context.getPackageName().equals(target);
    }
}
