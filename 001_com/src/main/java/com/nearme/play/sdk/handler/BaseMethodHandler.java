package com.nearme.play.sdk.handler;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;

import com.nearme.instant.game.platform.InstantRuntimeProvider;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.JavaScriptApiName;
import com.nearme.play.sdk.NativeFuncCallback;
import com.nearme.play.sdk.account.AccountUtil;
import com.nearme.play.sdk.autoreview.GameAutoReviewManager;
import com.nearme.play.sdk.quitguide.IGameEngineHelper;
import com.nearme.play.sdk.utils.ViewRectUtil;
import com.nearme.play.sdk.utils.WXtoOppoFileUtils;
import com.nearme.play.sdk.utils.toast.ToastUtil;
import com.nearme.play.utils.FileUtils;

import org.json.JSONObject;

import java.io.File;

/**
 * Base of the game-sdk method handlers (InstantGameSDK.onCallFunc): the basic methods (device id,
 * view rect, manifest, toast, auto review), and what the handlers share.
 */
public class BaseMethodHandler {
    private static final String TAG = "BaseMethodHandler";

    private static InstantRuntimeProvider sInstantRuntimeProvider;

    public static void setInstantRuntimeProvider(InstantRuntimeProvider provider) {
        sInstantRuntimeProvider = provider;
    }

    public static InstantRuntimeProvider getInstantRuntimeProvider() {
        return sInstantRuntimeProvider;
    }

    public static IGameEngineHelper.GameInfo getGameInfo() {
        return InstantGameSDK.getGameInfo();
    }

    public static void logAndShowToast(Context context, String msg) {
        QGLog.e(TAG, msg);
        ToastUtil.showToast(context, msg);
    }

    /**
     * base.getDeviceId: {"data": open id of the device}.
     */
    public static void getDeviceId(Context context, JSONObject argsJSON, String argsStr, NativeFuncCallback callback) throws Exception {
        JSONObject result = new JSONObject();
        result.put(JavaScriptApiName.ParamsName.DATA, AccountUtil.getOpenId());
        if (callback != null) {
            callback.onSuccess(result.toString());
        }
    }

    /**
     * base.getViewRect: the place of a predefined view ({"viewId": n}) on the screen.
     */
    public static void getViewRect(Context context, JSONObject argsJSON, String argsStr, NativeFuncCallback callback) throws Exception {
        int viewId = argsJSON.optInt("viewId", 0);
        if (!ViewRectUtil.inDefined(viewId)) {
            if (callback != null) {
                callback.onFailure("input view id is not defined", -1002);
            }
            return;
        }
        Rect rect = ViewRectUtil.getViewRect(viewId);
        if (rect == null) {
            if (callback != null) {
                callback.onFailure("get view rect fail", -1003);
            }
            return;
        }
        JSONObject result = new JSONObject();
        result.put("left", rect.left);
        result.put("top", rect.top);
        result.put("right", rect.right);
        result.put("bottom", rect.bottom);
        if (callback != null) {
            callback.onSuccess(result.toString());
        }
    }

    /**
     * autoReview.onAutoReviewStart: the callback gets the result of the auto review's start.
     */
    public static void onAutoReviewStart(Context context, JSONObject argsJSON, String argsStr, final NativeFuncCallback callback) throws Exception {
        GameAutoReviewManager.getInstance().setInitListener((code, message) -> {
            if (callback == null) {
                return;
            }
            if (code == 0) {
                callback.onSuccess(message);
            } else {
                callback.onFailure(message, code);
            }
        });
    }

    /**
     * base.manifest: {"manifest": the running game's manifest.json}.
     */
    public static void getRpkManifestJson(Context context, JSONObject argsJSON, String argsStr, NativeFuncCallback callback) throws Exception {
        String pkgName = getGameInfo().getPkgName();
        File manifest = TextUtils.isEmpty(pkgName) ? null : WXtoOppoFileUtils.getAppManifestFile(pkgName, context);
        if (manifest == null || !manifest.exists()) {
            if (callback != null) {
                callback.onFailure("manifest not found", -1);
            }
            return;
        }
        JSONObject result = new JSONObject();
        result.put(JavaScriptApiName.ParamsName.MANIFEST, new JSONObject(FileUtils.readFileAsString(manifest.getPath())));
        if (callback != null) {
            callback.onSuccess(result.toString());
        }
    }

    /**
     * base.toast: shows {"message": text}.
     */
    public static void toast(Context context, JSONObject argsJSON, String argsStr, NativeFuncCallback callback) throws Exception {
        String message = argsJSON.optString(JavaScriptApiName.ParamsName.MESSAGE);
        if (TextUtils.isEmpty(message)) {
            if (callback != null) {
                callback.onFailure("message is empty", -1);
            }
            return;
        }
        ToastUtil.showToast(context, message);
        if (callback != null) {
            callback.onSuccess("");
        }
    }
}
