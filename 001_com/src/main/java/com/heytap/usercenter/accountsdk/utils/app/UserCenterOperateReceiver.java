package com.heytap.usercenter.accountsdk.utils.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Base of the receivers that hear the account app's login, logout and name-change broadcasts.
 * The account SDK keeps no state of its own to drop here; subclasses call super and then refresh
 * their own account state.
 */
public class UserCenterOperateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
