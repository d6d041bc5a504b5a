/*
 * Opens hap game URLs by wrapping the URL in a VIEW intent, letting ResponderHelper.prepareLaunch
 * ready it, and launching it when preparation reports RES_SUCCESS. Any other preparation outcome
 * is turned into an integer result code instead of launching. The result, from launch or from the
 * mapping, is logged and returned to the caller.
 */
package com.nearme.instant.quickgame.responder.request;

import app.core.BaseGameResponder;
import app.core.ResponderCallbacks;
import app.core.ResponderHelper;
import app.core.UrlMatcher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.nearme.instant.game.dispatch.GameDispatchUtil;
import com.nearme.instant.quickgame.responder.ResponderResult;

import java.util.Map;

/**
 * hap://game/packageName start with HAP_GAME_PREFIX
 */
public class GameHapGameResponder extends BaseGameResponder {
    public static final String TAG = "HapGameResponder";
    public static final String HAP_GAME_PREFIX = "hap://game/";

    @Override
    public boolean match(String url) {
        // Matching relies wholly on UrlMatcher.isHapGameUrl; the HAP_GAME_PREFIX constant is not
        // read here.
        return UrlMatcher.isHapGameUrl(url);
    }

    @Override
    public int onReceive(Context context, String url, Map<String, String> params,
                         Map<String, String> fromList, Map<String, String> extras, Map<String, String> extraHeaders, String callingAppPkg,
                         long clickTimeMillis, String clickId, ResponderCallbacks.Callback callback) {
        Log.d(TAG, "onReceive; start");
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The intent built above is passed in and, on success, the same object goes to
        // handleStartParams and launch, so all three work on one intent.
        ResponderResult responderResult = ResponderHelper.prepareLaunch(context, intent, url, params, fromList, extras, extraHeaders, callingAppPkg, clickTimeMillis, clickId);
        int result = 0;
        if (responderResult == ResponderResult.RES_SUCCESS) {
            // The source type comes from fromList under the key EXTRA_SOURCE_TYPE; a null fromList
            // yields null instead of an exception.
            GameDispatchUtil.handleStartParams(intent, clickTimeMillis, fromList != null?fromList.get("EXTRA_SOURCE_TYPE"):null);
            // On success the returned code is whatever launch gives back, not a fixed 0.
            result = launch(context, intent, null);
        } else {
            Log.d(TAG, "responder=" + responderResult.name());
            // Outcomes map to codes, for example RES_OFFLINE to 10, RES_NO_NETWORK_NO_PACKAGE to
            // 9, CODE_INSTALL_TIMEOUT to 4 and RES_FREQUENTLY_REQUEST to 6; CODE_INSTALL_OK
            // returns 0 without launching, and any unlisted outcome falls to 1.
            switch (responderResult) {
                case RES_OFFLINE:
                    result = 10;
                    break;
                case CODE_INSTALL_OK:
                    result = 0;
                    break;
                case RES_NO_NETWORK_NO_PACKAGE:
                    result = 9;
                    break;
                case CODE_INSTALL_TIMEOUT:
                    result = 4;
                    break;
                case RES_SUCCESS:
                    result = 0;
                    break;
                case RES_FREQUENTLY_REQUEST:
                    result = 6;
                    break;
                default:
                    result = 1;
                    break;
            }
        }
        Log.d(TAG, "result=" + result);
        return result;
    }

}
