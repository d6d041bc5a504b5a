package com.nearme.play.sdk.handler;

import android.content.Context;

import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.JavaScriptApiName;
import com.nearme.play.sdk.NativeFuncCallback;
import com.nearme.play.sdk.game.BattleManager;
import com.nearme.play.sdk.quitguide.IGameEngineHelper;
import com.nearme.play.sdk.splash.GameLoadPageProxy;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The game's own methods: its loading page (base.loadingComplete, base.setLoadingProgress), the
 * battle methods (handed to BattleManager) and base.toGameCenter.
 */
public class GameMethodHandler extends BaseMethodHandler {
    private static final String TAG = "GameMethodHandler";

    /** hideLoading reason: the game said it has loaded (base.loadingComplete). */
    public static final int HIDE_FROM_GAME_API = 2;

    private static GameLoadPageProxy sGameLoader;

    public static void setGameLoader(GameLoadPageProxy gameLoader) {
        sGameLoader = gameLoader;
    }

    public static void loadingComplete(Context context, JSONObject argsJSON, String argsStr, NativeFuncCallback callback) throws Exception {
        if (sGameLoader == null) {
            if (callback != null) {
                callback.onFailure("no loading page", -1);
            }
            return;
        }
        sGameLoader.hideLoading(HIDE_FROM_GAME_API);
        if (callback != null) {
            callback.onSuccess("");
        }
    }

    /**
     * {"progress": 0..100}
     */
    public static void setLoadingProgress(Context context, JSONObject argsJSON, String argsStr, NativeFuncCallback callback) throws Exception {
        if (sGameLoader == null) {
            if (callback != null) {
                callback.onFailure("no loading page", -1);
            }
            return;
        }
        int progress = argsJSON.optInt("progress", -1);
        if (progress < 0 || progress > 100) {
            if (callback != null) {
                callback.onFailure("invalid progress: " + progress, -1);
            }
            return;
        }
        sGameLoader.setProgress(progress);
        if (callback != null) {
            callback.onSuccess("");
        }
    }

    public static void battleInit(Context context, JSONObject argsJSON, String argsStr, NativeFuncCallback callback) {
        BattleManager.getInstance().battleInit(context, argsJSON, argsStr, callback);
    }

    public static void battlePostMessage(Context context, JSONObject argsJSON, String argsStr, NativeFuncCallback callback) {
        BattleManager.getInstance().battlePostMessage(context, argsJSON, argsStr, callback);
    }

    public static void battlePostGameStatus(Context context, JSONObject argsJSON, String argsStr, NativeFuncCallback callback) {
        BattleManager.getInstance().battlePostGameStatus(context, argsJSON, argsStr, callback);
    }

    public static void battleWriteBlackBoard(Context context, JSONObject argsJSON, String argsStr, NativeFuncCallback callback) {
        BattleManager.getInstance().battleWriteBlackBoard(context, argsJSON, argsStr, callback);
    }

    public static void battleQuit(Context context, JSONObject argsJSON, String argsStr, NativeFuncCallback callback) {
        BattleManager.getInstance().battleQuit(context, argsJSON, argsStr, callback);
    }

    public static void showUserInfoModal(Context context, JSONObject argsJSON, String argsStr, NativeFuncCallback callback) {
        BattleManager.getInstance().showUserInfoModal(context, argsJSON, argsStr, callback);
    }

    /**
     * Opens the game center home; {"params": {...}} go along as link parameters.
     */
    public static void toGameCenter(Context context, JSONObject argsJSON, String argsStr, NativeFuncCallback callback) throws Exception {
        IGameEngineHelper helper = InstantGameSDK.getGameEngineHelper();
        if (helper == null) {
            if (callback != null) {
                callback.onFailure("game engine not ready", -1);
            }
            return;
        }
        Map<String, Object> linkParams = new HashMap<>();
        JSONObject params = argsJSON.optJSONObject(JavaScriptApiName.ParamsName.PARAMS);
        if (params != null) {
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                linkParams.put(key, params.get(key));
            }
        }
        QGLog.d(TAG, "toGameCenter " + linkParams);
        helper.startQuickGameHome(getGameInfo().getOrigin(), linkParams, null);
        if (callback != null) {
            callback.onSuccess("");
        }
    }
}
