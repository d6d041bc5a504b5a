/*
 * Handles the single "call_wdiget" command by forwarding a widget call to PromptDialogManager. It
 * parses the params, requires a non-empty "method", and for "showToast" rewrites "image" to a full
 * local path. It then passes the method and the whole JSON object to showPromoteDialog and relays
 * that callback's code and result to the caller.
 */
package com.nearme.play.frame.processor;

import android.content.Context;
import android.text.TextUtils;

import com.nearme.instant.game.feature.prompt.PromptDialogManager;
import com.nearme.instant.minigame.game.InstantGameHandleV2;
import com.nearme.play.frame.CardCommunicator;
import com.nearme.play.frame.RuntimeHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class WidgetProcessor extends MethodProcessor {
    public static final String METHOD_CALL_WIDGET = "call_wdiget";

    public WidgetProcessor(Context context, CardCommunicator cardCommunicator) {
        super(context, cardCommunicator);
    }

    @Override
    public boolean match(String cmd) {
        return METHOD_CALL_WIDGET.equals(cmd);
    }

    @Override
    public void onCallFunction(InstantGameHandleV2.GameSdkHandle gameSdkHandle, String method, String paramsJson) {
        JSONObject data = null;
        try {
            data = new JSONObject(paramsJson);
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }

        if (data == null) {
            gameSdkHandle.onResult(-1001, "args invalid");
            return;
        }

        String widgetMethod = data.optString("method", "");
        if (TextUtils.isEmpty(widgetMethod)) {
            gameSdkHandle.onResult(-1001, "method invalid");
            return;
        }

        if (TextUtils.equals(widgetMethod, "showToast")) {
            try {
                String imageUrl = data.optString("image", "");
                // When the conversion throws or gives an empty path, "image" keeps its original
                // value.
                imageUrl = RuntimeHelper.convert2FullPath(mCardCommunicator.getRelateGameInfo(), imageUrl);
                if (!TextUtils.isEmpty(imageUrl)) {
                    data.put("image", imageUrl);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // The answer arrives only through this callback, and its code and result are passed on
        // unchanged.
        PromptDialogManager.getInstance().showPromoteDialog(mContext, widgetMethod, data, (code, result) -> {
            gameSdkHandle.onResult(code, result);
        });
    }
}
