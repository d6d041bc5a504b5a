package com.nearme.play.sdk.utils;

import android.content.Context;

import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.InstantServiceNoticeManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the game (through the registered native noticers) that a platform dialog came up or went
 * away, so it can pause or resume itself. Types: 1 quit guide, 2 quit recommend, 3 quick login,
 * 4 anti-addiction, 5 anti-addiction real name.
 */
public class NotifyDeveloperUtils {
    private static final String TAG = "NotifyDeveloperUtils";

    public static final String EVENT_DIALOG_SHOW = "onPlatformDialogShow";
    public static final String EVENT_DIALOG_DISMISS = "onPlatformDialogDismiss";

    public static void onDialogShow(Context context, int type) {
        notice(EVENT_DIALOG_SHOW, type);
    }

    public static void onDialogDismiss(Context context, int type) {
        notice(EVENT_DIALOG_DISMISS, type);
    }

    private static void notice(String event, int type) {
        try {
            JSONObject params = new JSONObject();
            params.put("type", type);
            InstantServiceNoticeManager.getInstance().noticeAll(event, params.toString());
        } catch (JSONException e) {
            QGLog.e(TAG, "notice " + event + " error: " + e.getMessage());
        }
    }
}
