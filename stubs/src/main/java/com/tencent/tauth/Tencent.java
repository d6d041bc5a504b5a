// Stand-in for com.tencent.tauth.Tencent of the QQ connect (sign-in) SDK (no registry serves it): a sign-in
// service, called members only. No QQ app can be reached from here, so a sign-in ends as cancelled and no
// activity result belongs to it.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Tencent {
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** Starts QQ's sign-in; with no QQ to reach it ends at once as cancelled. Answers 0 (started). */
    public int login(Activity activity, String scope, IUiListener listener) {
        listener.onCancel();
        return 0;
    }

    /** Hands an activity result to the sign-in it belongs to; none belongs to this stand-in. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
