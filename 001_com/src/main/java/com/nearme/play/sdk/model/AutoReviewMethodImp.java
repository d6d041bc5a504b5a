/*
 * Answers synchronous "autoReview.*" calls from the game engine and returns a JSONObject for each.
 * responseMethod names the four supported methods, and onCallSync routes each one to a handler.
 * Handlers that change or query review items first require GameAutoReviewManager.isReviewOpen(),
 * parse param as JSON, and validate "from" (0 or 1) and "item" before acting. Results use one
 * shape: code 0 with msg "ok" and data on success, or code 1 with a message on failure. An unknown
 * method name instead gets errCode -1002 and errMsg.
 */
package com.nearme.play.sdk.model;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.nearme.instant.game.ICallMethodSync;
import com.nearme.instant.game.JNI;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.autoreview.GameAutoReviewList;
import com.nearme.play.sdk.autoreview.GameAutoReviewListener;
import com.nearme.play.sdk.autoreview.GameAutoReviewManager;
import com.nearme.play.sdk.quitguide.IGameEngineHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 操作技能审查 的method处理类
 */
public class AutoReviewMethodImp implements ICallMethodSync {

    /**
     * Method names are compared case-insensitively, so "AUTOREVIEW.ISOPEN" is also accepted. The
     * four names must stay in step with the dispatch in onCallSync.
     */
    @Override
    public boolean responseMethod(String methodName) {
        if ("autoReview.isOpen".equalsIgnoreCase(methodName)) {
            return true;
        }
        if ("autoReview.itemAdd".equalsIgnoreCase(methodName)) {
            return true;
        }
        if ("autoReview.itemRemove".equalsIgnoreCase(methodName)) {
            return true;
        }
        if ("autoReview.itemReview".equalsIgnoreCase(methodName)) {
            return true;
        }
        return false;
    }

    /**
     * Unsupported names return an errCode/errMsg object rather than the code/msg shape that the
     * handlers use.
     */
    @Override
    public Object onCallSync(String methodName, String param) {
        if ("autoReview.isOpen".equalsIgnoreCase(methodName)) {
            return handleIsOpen(param);
        }
        if ("autoReview.itemAdd".equalsIgnoreCase(methodName)) {
            return handleItemAdd(param);
        }
        if ("autoReview.itemRemove".equalsIgnoreCase(methodName)) {
            return handleItemRemove(param);
        }
        if ("autoReview.itemReview".equalsIgnoreCase(methodName)) {
            return handleItemReview(param);
        }
        JSONObject errJson = new JSONObject();
        try {
            errJson.put("errCode", -1002);
            errJson.put("errMsg", "input method name " + methodName + " not support");
        } catch (JSONException e) {
        }
        return errJson;
    }

    /**
     * The open state is reported as data, so this call succeeds whether review is open or closed.
     */
    private JSONObject handleIsOpen(String param) {
        return onSuccess(GameAutoReviewManager.isReviewOpen());
    }

    /**
     * A param that is not valid JSON leaves jsonObject null and yields a failure result instead of
     * an exception. A missing "from" reads as -1 and is reported separately from values other than
     * 0 or 1.
     */
    private JSONObject handleItemAdd(String param) {
        if (!GameAutoReviewManager.isReviewOpen()) {
            return onFail("auto review is not opened");
        }
        GameAutoReviewManager gameAutoReviewManager = GameAutoReviewManager.getInstance();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(param);
        } catch (JSONException e) {
        }
        if (jsonObject == null) {
            return onFail("method params is not jsonString");
        }
        int from = jsonObject.optInt("from", -1);
        String item = jsonObject.optString("item", "");
        if (from == -1) {
            return onFail("no input from field");
        }
        if (from != 0 && from != 1) {
            return onFail("from field is illegal . please see document or check it");
        }
        if (TextUtils.isEmpty(item)) {
            return onFail("no input item field");
        }
        if (!gameAutoReviewManager.supportReviewItem(item)) {
            return onFail("item field is illegal . please see document or check it");
        }
        // The first add with from 0 installs a listener that forwards each review result to the
        // engine through JNI as a JSON string. Later adds keep the existing listener.
        if (from == 0 && gameAutoReviewManager.getJsListener() == null) {
            gameAutoReviewManager.setJsListener(new GameAutoReviewListener() {
                @Override
                public void onReviewItemReport(GameAutoReviewList.Result result) {
                    JNI.onAutoReviewResult(result.toJsonString());
                }
            });
        }
        // With from 1 an empty socket listener is installed once, so results for this source are
        // received but not forwarded anywhere.
        if (1 == from && gameAutoReviewManager.getSocketListener() == null) {
            gameAutoReviewManager.setSocketListener(new GameAutoReviewListener() {
                @Override
                public void onReviewItemReport(GameAutoReviewList.Result result) {
                }
            });
        }
        gameAutoReviewManager.addReviewItem(item);
        return onSuccess("");
    }

    /**
     * Uses the same validation as itemAdd but does not touch the listeners, which stay installed
     * after their items are removed.
     */
    private JSONObject handleItemRemove(String param) {
        if (!GameAutoReviewManager.isReviewOpen()) {
            return onFail("auto review is not opened");
        }
        GameAutoReviewManager gameAutoReviewManager = GameAutoReviewManager.getInstance();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(param);
        } catch (JSONException e) {
        }
        if (jsonObject == null) {
            return onFail("method params is not jsonString");
        }
        int from = jsonObject.optInt("from", -1);
        String item = jsonObject.optString("item", "");
        if (from == -1) {
            return onFail("no input from field");
        }
        if (from != 0 && from != 1) {
            return onFail("from field is illegal . please see document or check it");
        }
        if (TextUtils.isEmpty(item)) {
            return onFail("no input item field");
        }
        if (!gameAutoReviewManager.supportReviewItem(item)) {
            return onFail("item field is not support . please see document or check it");
        }
        gameAutoReviewManager.removeReviewItem(item);
        return onSuccess("");
    }

    /**
     * Items are checked with supportReviewItemSync. Even when that check passes, only START
     * produces a result, and every other item fails with "not support for".
     */
    private JSONObject handleItemReview(String param) {
        if (!GameAutoReviewManager.isReviewOpen()) {
            return onFail("auto review is not opened");
        }
        GameAutoReviewManager gameAutoReviewManager = GameAutoReviewManager.getInstance();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(param);
        } catch (JSONException e) {
        }
        if (jsonObject == null) {
            return onFail("method params is not jsonString");
        }
        int from = jsonObject.optInt("from", -1);
        String item = jsonObject.optString("item", "");
        if (from == -1) {
            return onFail("no input from field");
        }
        if (from != 0 && from != 1) {
            return onFail("from field is illegal . please see document or check it");
        }
        if (TextUtils.isEmpty(item)) {
            return onFail("no input item field");
        }
        if (!gameAutoReviewManager.supportReviewItemSync(item)) {
            return onFail("item field is not support . please see document or check it");
        }
        if (GameAutoReviewList.Item.START.equals(item)) {
            return handleGameStart();
        }
        return onFail("not support for " + item);
    }

    @NonNull
    private JSONObject handleGameStart() {
        IGameEngineHelper helper = InstantGameSDK.getGameEngineHelper();
        if (helper != null) {
            Bundle bundle = helper.getLaunchIntentExtra();
            if (bundle != null) {
                Bundle startBundle = bundle.getBundle("game_intent_key_bundle_start");
                if (startBundle != null) {
                    long receiveTs = startBundle.getLong("request_receive", 0);
                    long runGameTs = startBundle.getLong("request_call_run_game", 0);
                    long completeTs = startBundle.getLong("request_complete", 0);
                    long splashShowTs = startBundle.getLong("request_on_splash_show", 0);
                    if (receiveTs != 0 && runGameTs != 0 && completeTs != 0 && splashShowTs != 0) {
                        long o2c = completeTs - receiveTs;
                        long r2c = completeTs - runGameTs;
                        long o2s = splashShowTs - receiveTs;
                        JSONObject object = new JSONObject();
                        try {
                            object.put("forReceive2SplashShow", o2s);
                            object.put("forRunGame2Complete", r2c);
                            object.put("forReceive2Complete", o2c);
                        } catch (JSONException e) {
                        }
                        return onSuccess(object);
                    }
                }
            }
        }
        return onFail("not found data for " + GameAutoReviewList.Item.START + " , maybe occur error , again or feedback");
    }

    /**
     * data may be any value JSONObject accepts, such as a Boolean, a String or a nested
     * JSONObject.
     */
    private JSONObject onSuccess(Object data) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", 0);
            json.put("msg", "ok");
            json.put("data", data);
        } catch (JSONException e) {
        }
        return json;
    }

    private JSONObject onFail(String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", 1);
            json.put("msg", msg);
        } catch (JSONException e) {
        }
        return json;
    }
}
