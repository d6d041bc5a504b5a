/*
 * Static helpers for identifiers: a random UUID string, a serial number, and the advertising id
 * fetched through IdTool and cached in a static field.
 */
package com.ixtavio.cmn.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ixtavio.cmn.third.id.IdTool;

import java.util.UUID;

public class IdUtils {

    private static final String TAG = "IdUtils";
    private static String KEY_ENCRYPT_MBSN = "getCryptByKey";

    private static String mGAID;

    public static final String getRandomUUID() {
        return UUID.randomUUID().toString();
    }

    public static final String getSerialNumber(Context context) {
        return "";
    }

    public static final String getGoogleId(Context context) {
        // A null or empty id is not cached, so the next call asks IdTool again.
        if (!TextUtils.isEmpty(mGAID)) {
            return mGAID;
        }
        mGAID = IdTool.getGAID(context);
        return mGAID;
    }

    public static final boolean checkGoogleIdEnable(Context context) {
        // Returns the inverse of the status IdTool reports.
        return !IdTool.getGAIDStatus(context);
    }
}
