// Stand-in for com.baidu.swan.apps.account.SwanAppAccount of Baidu's swan (smart program) runtime (no
// registry serves it): called members only. Baidu's account (sign-in) service is absent: no one is
// logged in and a login fails (result -1).
package com.baidu.swan.apps.account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class SwanAppAccount {
    public static final int LOGIN_FAILED = -1;

    public boolean isLogin(Context context) {
        return false;
    }

    public void login(Activity activity, Bundle params, OnSwanAppLoginResultListener listener) {
        if (listener != null) {
            listener.onResult(LOGIN_FAILED);
        }
    }

    /** Baidu's account service is not reached here: no login state is kept. */
    public void clear() {
    }
}
