/*
 * Declares a broadcast receiver whose onReceive ignores every broadcast, doing no work at all.
 */
package com.heytap.usercenter.accountsdk.utils.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UserCenterSupportLoginReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
