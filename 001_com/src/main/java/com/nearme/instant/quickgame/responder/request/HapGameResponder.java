/*
 * Handles hap URLs for the BaseResponder framework: it wraps the URL in a VIEW intent, has
 * ResponderHelper.prepareLaunch prepare it, and launches the intent only when preparation returns
 * RES_SUCCESS. Other outcomes become integer result codes through a fixed mapping. Subclasses can
 * change which URLs are accepted by overriding match, while keeping this launch path.
 */
package com.nearme.instant.quickgame.responder.request;

import com.nearme.instant.game.dispatch.GameDispatchUtil;
import app.core.BaseResponder;
import app.core.PreloadCallbacks;
import app.core.ResponderHelper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.nearme.instant.quickgame.responder.ResponderResult;

import java.util.Map;

/**
 * hap://game/packageName start with HAP_GAME_PREFIX
 */
public class HapGameResponder extends BaseResponder {

    public static final String TAG = "HapGameResponder";
    public static final String HAP_GAME_PREFIX = "hap://game/";

    @Override
    public boolean match(String url, Map<String, String> params) {
        // Acceptance is decided by ResponderHelper.isHapUrl alone; the params map is ignored.
        return ResponderHelper.isHapUrl(url);
    }

    @Override
    public int onReceive(Context context, String url, Map<String, String> params,
                         Map<String, String> fromList, Map<String, String> extras, Map<String, String> extraHeaders, String callingAppPkg,
                         long clickTimeMillis, String clickId, PreloadCallbacks.Callback2 callback) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The same intent object is prepared here and, on success, handed to handleStartParams and
        // then launch.
        ResponderResult responderResult = ResponderHelper.prepareLaunch(context, intent, url, params, fromList, extras, extraHeaders, callingAppPkg, clickTimeMillis, clickId);
        int result =0;
        if (responderResult == ResponderResult.RES_SUCCESS) {
            // A null fromList is allowed and passes null as the source type.
            GameDispatchUtil.handleStartParams(intent, clickTimeMillis,fromList != null ? fromList.get("EXTRA_SOURCE_TYPE") : null);
            // The launch return value becomes the result, so success does not imply 0.
            result = launch(context, intent,null);
        } else {
            new StringBuilder().append("responder=").append(responderResult.name());
            // For example, RES_OFFLINE yields 10 and CODE_INSTALL_TIMEOUT yields 4;
            // CODE_INSTALL_OK yields 0 with no launch, and unlisted outcomes yield 1.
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
        new StringBuilder().append("result=").append(result);
        return result;
    }
}
