package org.brivirel.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

/** Starts an activity from any context: outside an activity in a new task; the entries go in as extras. */
public final class ActivityUtils {
    public static void startActivity(Context context, Intent intent, Map<String, String> extras) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        for (Map.Entry<String, String> entry : extras.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        context.startActivity(intent);
    }
}
