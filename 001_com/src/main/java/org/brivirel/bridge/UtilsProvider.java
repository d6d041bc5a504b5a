package org.brivirel.bridge;

import android.content.Context;

/** Platform screens and actions the runtime hands off to the host ("UtilsProvider"). */
public interface UtilsProvider {
    /** Freezes the app that runs in this process and leaves it. */
    void freeze(Context context);

    /** Opens the notification settings of the app. */
    void startNotificationManagerActivity(Context context, String rpkPackage, String rpkName,
                                          String action);
}
