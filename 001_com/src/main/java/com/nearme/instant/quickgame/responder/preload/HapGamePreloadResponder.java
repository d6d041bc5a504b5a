/*
 * Counterpart of GamePreloadResponder for the Hap preload interface: match passes no attributes,
 * and codes index HapPreloadResultMessages.MESSAGES instead of RESULT_NAMES. onReceive returns the
 * check code, 0 once the preload has started, or 1 after any Throwable. The final outcome goes to
 * the callback through handlePreloadResult.
 */
package com.nearme.instant.quickgame.responder.preload;

import app.core.BaseHapPreloadResponder;
import app.core.GamePreloadHelper;
import app.core.HapPreloadCallbacks;
import app.core.HapPreloadResultMessages;

import android.content.Context;
import android.util.Log;

import com.nearme.instant.quickgame.responder.ResponderResult;

import java.util.Map;

public class HapGamePreloadResponder extends BaseHapPreloadResponder {

    @Override
    public boolean match(String action) {
        return GamePreloadHelper.matches(action, null);
    }

    @Override
    public int onReceive(Context context, String action, Map<String, String> attributes, Map<String, String> extra,
                         Map<String, String> options, Map<String, String> params, String pkg, long timestamp,
                         String level, final HapPreloadCallbacks.Callback callback) {
        try {
            int check = checkRequest(action);
            if (check != 0) {
                callback.onResult(check, HapPreloadResultMessages.MESSAGES[check]);
                return check;
            }

            GamePreloadHelper.preload(context, action, attributes, extra, options,
                    params, pkg, timestamp, extra.get("EXTRA_SOURCE_TYPE"),
                    level, (responderResult, result) -> handlePreloadResult(callback, responderResult, result));

            return 0;
        } catch (Throwable e) {
            Log.e("BasePreloadResponder", " preload game e = " + e);
            if (callback != null) {
                callback.onResult(1, HapPreloadResultMessages.MESSAGES[1]);
            }
        }

        return 1;
    }

    /**
     * Public and static so it can map a result without a responder instance; a null callback drops
     * the result.
     */
    public static void handlePreloadResult(HapPreloadCallbacks.Callback callback, ResponderResult responderResult, String result) {
        if (callback != null) {
            // Result codes index into the message table
            int code;
            switch (responderResult) {
                case RES_SUCCESS:
                // RES_SUCCESS and CODE_INSTALL_OK both report 0, while for example
                // CODE_INSTALL_OFFLINE-style results map as listed below and anything unlisted,
                // such as RES_FAIL, reports 1.
                case CODE_INSTALL_OK:
                    code = 0;
                    break;
                case RES_NO_NETWORK_NO_PACKAGE:
                    code = 9;
                    break;
                case RES_OFFLINE:
                    code = 10;
                    break;
                case CODE_INSTALL_TIMEOUT:
                    code = 4;
                    break;
                default:
                    code = 1;
                    break;
            }
            callback.onResult(code, HapPreloadResultMessages.MESSAGES[code]);
        }
    }
}
