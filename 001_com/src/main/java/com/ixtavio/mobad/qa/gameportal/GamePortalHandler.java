/*
 * Routes JSON commands carrying a posId to per-position game portal ads and reports their outcomes
 * through the inherited notify methods. create builds a GamePortalWrapper, stores it under its
 * posId and starts a load. load and show look the wrapper up again, and destroy tears it down and
 * drops the entry. The wrapper's callback turns each ad event into a named notification for that
 * posId, mapping SDK failure codes onto this layer's codes. Every call shares one lazily built
 * instance and its map, which releaseAll empties and discards.
 */
package com.ixtavio.mobad.qa.gameportal;

import android.app.Activity;
import android.text.TextUtils;

import com.ixtavio.mobad.qa.EventDispatcher;
import com.ixtavio.mobad.qa.EventInterceptor;
import com.ixtavio.mobad.qa.IDispatcher;
import com.ixtavio.mobad.qa.service.AdType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GamePortalHandler extends EventDispatcher {


    /**
     * Keyed by posId. An entry exists from create until destroy or releaseAll, and show and load
     * treat a missing key as not created (code 1003).
     */
    private Map<String, GamePortalWrapper> portals = new HashMap<>();
    private static GamePortalHandler instance;

    private GamePortalHandler(IDispatcher receiver) {
        super(receiver);
    }

    /**
     * Double-checked lazy creation: the receiver matters only on the call that builds the
     * instance. Later calls return the same object and ignore their argument until releaseAll
     * clears it.
     */
    public static GamePortalHandler getInstance(IDispatcher receiver) {
        if (instance == null) {
            synchronized (GamePortalHandler.class) {
                if (instance == null) {
                    instance = new GamePortalHandler(receiver);
                }
            }
        }
        return instance;
    }

    /**
     * Checks run in a fixed order. An unreadable or empty posId reports a protocol failure (1001)
     * with no posId, an unknown posId reports 1003, and an interception reports 1004. The wrapper
     * shows only when all of them pass.
     */
    public void show(JSONObject pObj) {
        String posId = null;
        try {
            posId = pObj.getString("posId");
        } catch (JSONException e) {
            notifyServiceFail("onProtocolFail", "show inter but posId fail:" + pObj.toString(), 1001);
            return;
        }
        if (TextUtils.isEmpty(posId)) {
            notifyServiceFail("onProtocolFail", "show inter but posId empty", 1001);
            return;
        }
        if (!portals.containsKey(posId)) {
            notifyFail(posId, "onGamePortalFail", "GamePortal had not created or had destroy", 1003);
            return;
        }
        // The false flag marks this as a show check, whereas load passes true.
        if (EventInterceptor.getInstance().shouldInterceptType(posId, AdType.GAME_BOX_INTERSTITIAL, false)) {
            notifyFail(posId, "onGamePortalFail", "adItemData is null", 1004);
            return;
        }
        GamePortalWrapper wrapper = portals.get(posId);
        wrapper.show();
    }


    /**
     * Runs the same checks as show but asks the interceptor with the load flag. Reloading goes
     * through the existing wrapper, so create must have run first.
     */
    public void load(JSONObject pObj) {
        String posId = null;
        try {
            posId = pObj.getString("posId");
        } catch (JSONException e) {
            notifyServiceFail("onProtocolFail", "load inter but posId fail:" + pObj.toString(), 1001);
            return;
        }
        if (TextUtils.isEmpty(posId)) {
            notifyServiceFail("onProtocolFail", "load inter but posId empty", 1001);
            return;
        }
        if (!portals.containsKey(posId)) {
            notifyFail(posId, "onGamePortalFail", "GamePortal had not created or had destroy", 1003);
            return;
        }
        if (EventInterceptor.getInstance().shouldInterceptType(posId, AdType.GAME_BOX_INTERSTITIAL, true)) {
            notifyFail(posId, "onGamePortalFail", "adItemData is null", 1004);
            return;
        }
        GamePortalWrapper wrapper = portals.get(posId);
        wrapper.load();
    }


    /**
     * An unknown posId returns quietly with no notification, so destroying twice sends nothing.
     */
    public void destroy(JSONObject pObj) {
        String posId = null;
        try {
            posId = pObj.getString("posId");
        } catch (JSONException e) {
            notifyServiceFail("onProtocolFail", "destroy inter but posId fail:" + pObj.toString(), 1001);
            return;
        }
        if (TextUtils.isEmpty(posId)) {
            notifyServiceFail("onProtocolFail", "destroy inter but posId empty", 1001);
            return;
        }
        if (!portals.containsKey(posId)) {
            return;
        }
        GamePortalWrapper wrapper = portals.get(posId);
        // The wrapper is destroyed and its entry removed, so a later show or load for this posId
        // takes the 1003 branch.
        wrapper.destroy();
        portals.remove(posId);
    }


    /**
     * A posId that is already present returns without reloading. Otherwise the new wrapper is
     * stored and loaded at once, so no separate load call is needed after create.
     */
    public void create(Activity activity, JSONObject pObj) {
        String posId;
        try {
            posId = pObj.getString("posId");
        } catch (JSONException e) {
            notifyServiceFail("onProtocolFail", "create inter but posId fail:" + pObj.toString(), 1001);
            return;
        }
        if (TextUtils.isEmpty(posId)) {
            notifyServiceFail("onProtocolFail", "create inter but posId empty", 1001);
            return;
        }
        if (portals.containsKey(posId)) {
            return;
        }
        // The callback captures posId, so every event it reports is tagged with the position it
        // was created for.
        GamePortalWrapper wrapper = new GamePortalWrapper(activity, posId, new GamePortalWrapper.GamePortalCallback() {
            @Override
            public void onReady() {
                GamePortalHandler.sendLoadSuccess(GamePortalHandler.this, posId, "onGamePortalLoadSuccess");
            }

            @Override
            public void onFail(int code, String msg) {
                // For example, code 11005 with an empty msg gives "error:11005" and is sent as
                // 1002. Code 10006 with msg "x" gives "code: 10006,msg: x" and is sent as 20012.
                // Any unlisted code falls to 1004.
                String errorMsg = TextUtils.isEmpty(msg) ? "error:" + code : "code: " + code + ",msg: " + msg;
                int execode = 0;
                switch (code) {
                    case 10006:
                        execode = 20012;
                        break;
                    case 11002:
                    case 11005:
                        execode = 1002;
                        break;
                    case 11003:
                        execode = 1001;
                        break;
                    default:
                        execode = 1004;
                        break;
                }
                GamePortalHandler.sendFail(GamePortalHandler.this, posId, "onGamePortalFail", errorMsg, execode);
            }

            // The wrapper calls this during destroy; nothing is reported.
            @Override
            public void onFailedMessage() {
            }

            @Override
            public void onShow() {
                GamePortalHandler.sendShowSuccess(GamePortalHandler.this, posId, "onGamePortalShowSuccess");
            }

            @Override
            public void onClick() {
                GamePortalHandler.sendClick(GamePortalHandler.this, posId, "onGamePortalClick");
            }

            @Override
            public void onClose() {
                GamePortalHandler.sendClose(GamePortalHandler.this, posId, "onGamePortalClose");
            }
        });
        // Stored before loading, so a show or load issued afterwards finds the wrapper.
        portals.put(posId, wrapper);
        wrapper.load();

    }


    /**
     * These static helpers take the handler explicitly and forward to notifySucc or notifyFail.
     * Load success, show, click and close all go out through notifySucc and differ only in the
     * function name.
     */
    private static void sendLoadSuccess(GamePortalHandler that, String posId, String funcName) {
        that.notifySucc(posId, funcName);
    }

    private static void sendFail(GamePortalHandler that, String posId, String funcName, String msg, int code) {
        that.notifyFail(posId, funcName, msg, code);
    }

    private static void sendShowSuccess(GamePortalHandler that, String posId, String funcName) {
        that.notifySucc(posId, funcName);
    }

    private static void sendClick(GamePortalHandler that, String posId, String funcName) {
        that.notifySucc(posId, funcName);
    }

    private static void sendClose(GamePortalHandler that, String posId, String funcName) {
        that.notifySucc(posId, funcName);
    }


    /**
     * Destroys every stored wrapper, then drops both the map and the singleton, so the next
     * getInstance builds a fresh handler with an empty map.
     */
    public static void releaseAll() {
        if(instance==null){
            return;
        }
        if (instance.portals != null) {
            for (Map.Entry<String, GamePortalWrapper> entry : instance.portals.entrySet()) {
                GamePortalWrapper e = entry.getValue();
                e.destroy();
            }
            instance.portals = null;
        }
        instance = null;
    }

}
