// Stand-in for com.tencent.tauth.Tencent of the QQ connect (sign-in and share) SDK (no registry serves it): a
// sign-in service, called members only. No QQ app can be reached from here, so a sign-in or share ends as cancelled,
// QQ can't take a share, and no activity result belongs to it.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Tencent {
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** As createInstance(appId, context), with the authority of the app's file provider for shared files. */
    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent();
    }

    /** Whether QQ is there to take a share: no QQ can be reached. */
    public static boolean isSupportShareToQQ(Context context) {
        return false;
    }

    /** The user's consent to the SDK's privacy terms; nothing here reads it. */
    public static void setIsPermissionGranted(boolean granted) {
    }

    /** Hands the share to QQ; with no QQ to reach it ends at once as cancelled. */
    public void shareToQQ(Activity activity, android.os.Bundle params, IUiListener listener) {
        listener.onCancel();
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
