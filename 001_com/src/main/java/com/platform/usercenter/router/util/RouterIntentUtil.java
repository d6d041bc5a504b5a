package com.platform.usercenter.router.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts intents that lead out of the account pages into other installed apps.
 */
public final class RouterIntentUtil {
    private RouterIntentUtil() {
    }

    /** Starts the intent when an installed app answers it; returns whether one did. */
    public static boolean openInstalledApp(Context context, Intent intent, Bundle options) {
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent, options);
        return true;
    }
}
