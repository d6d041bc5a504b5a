package com.heytap.opnearmesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the sign-in SDK's account-change receiver, the base of the game's receivers of
 * logout and nickname-change broadcasts; the SDK's own handling is not part of this build.
 */
public class OPAccountReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
