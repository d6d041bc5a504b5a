package com.heytap.msp.sdk.common.crash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears the MSP app's sub-process crash broadcast (SdkAgent registers it) and hands it to
 * AppCrashManager.
 */
public class AppCrashReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "com.heytap.htms.sub_process_crash".equals(intent.getAction())) {
            AppCrashManager.getInstance().onProcessCrash(intent);
        }
    }
}
