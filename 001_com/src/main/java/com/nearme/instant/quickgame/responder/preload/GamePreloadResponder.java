/*
 * Handles game preload requests for the dispatch layer. match hands the test to GamePreloadHelper.
 * onReceive first runs the inherited checkRequest, and a nonzero result is reported and returned
 * with no preload. Otherwise it starts GamePreloadHelper.preload and returns 0 at once, so the
 * return value says only that the preload began. The outcome reaches the callback later through an
 * IPreLoadGameProcess listener, which maps each ResponderResult to an index into RESULT_NAMES.
 */
package com.nearme.instant.quickgame.responder.preload;

import app.core.GamePreloadHelper;
import app.core.PreloadCallbacks;

import android.content.Context;

import com.nearme.instant.game.util.IPreLoadGameProcess;
import com.nearme.instant.quickgame.responder.ResponderResult;
import com.nearme.play.log.QGLog;

import org.brivirel.dispatch.responder.preload.BasePreloadResponder;

import java.util.Map;

public class GamePreloadResponder extends BasePreloadResponder {

    @Override
    public boolean match(String action, Map<String, String> attributes) {
        return GamePreloadHelper.matches(action, attributes);
    }

    @Override
    public int onReceive(Context context, String action, Map<String, String> attributes, Map<String, String> extra,
                         Map<String, String> options, Map<String, String> params, String pkg, long timestamp,
                         String level, final PreloadCallbacks.Callback2 callback) {
        // Every Throwable is caught and reported as a failure, both through the callback (when
        // present) and through the returned code.
        try {
            // 0 lets the request go ahead; any other value is passed to the callback as both the
            // code and the RESULT_NAMES index.
            int check = checkRequest(action);
            if (check != 0) {
                callback.onResult(check, RESULT_NAMES[check]);
                return check;
            }

            // extra must not be null, since the source type is read from it; a null map throws,
            // and the catch below reports code 1.
            p77Preload(context, action, attributes, extra, options, params, pkg, timestamp, level, callback);

            return 0;
        } catch (Throwable e) {
            // The tag names the base class, so these log lines are filed under
            // BasePreloadResponder.
            QGLog.e("BasePreloadResponder", " preload game e = " + e.toString());
            if (callback != null) {
                callback.onResult(1, RESULT_NAMES[1]);
            }
        }

        return 1;
    }

    private static void p77Preload(Context context, String action, Map<String, String> attributes,
                                   Map<String, String> extra, Map<String, String> options,
                                   Map<String, String> params, String pkg, long timestamp, String level,
                                   final PreloadCallbacks.Callback2 callback) {
        GamePreloadHelper.preload(context, action, attributes, extra, options,
                params, pkg, timestamp, extra.get("EXTRA_SOURCE_TYPE"),
                level, new IPreLoadGameProcess() {
                    @Override
                    public void onResult(ResponderResult responderResult, String result) {
                        if (callback != null) {
                            // Result codes index into the message table
                            int code = 1;
                            switch (responderResult) {
                                case RES_SUCCESS:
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
                                    break;
                            }
                            callback.onResult(code, RESULT_NAMES[code]);
                        }
                    }
                });
    }
}
