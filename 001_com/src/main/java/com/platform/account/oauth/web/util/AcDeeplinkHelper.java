package com.platform.account.oauth.web.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.platform.usercenter.common.util.AcLogUtil;

/**
 * The account app's deeplinks met by the OAuth page: which links are its, and opening one.
 */
public class AcDeeplinkHelper {
    private static final String TAG = "AcDeeplinkHelper";

    /** The account app's deeplink form is not in this tree, so no link is taken as one (chosen here). */
    public static boolean checkIsAccountDeeplink(String url) {
        return false;
    }

    public static void jump(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AcLogUtil.e(TAG, "no app opens " + url);
        }
    }
}
