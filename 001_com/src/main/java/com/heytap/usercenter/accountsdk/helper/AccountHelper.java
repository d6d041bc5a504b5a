package com.heytap.usercenter.accountsdk.helper;

import android.content.Context;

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
}
