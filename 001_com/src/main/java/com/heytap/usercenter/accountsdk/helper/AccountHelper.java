package com.heytap.usercenter.accountsdk.helper;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the account SDK's helper (a sign-in service, not part of this build): no user-center
 * app is known, so its version code is 0.
 */
public class AccountHelper {
    private AccountHelper() {
    }

    public static int getUserCenterVersionCode(Context context) {
        return 0;
    }

    /** No user-center app is known: no settings screen to open. */
    public static Intent getUserCenterIntent(Context context) {
        return null;
    }
}
