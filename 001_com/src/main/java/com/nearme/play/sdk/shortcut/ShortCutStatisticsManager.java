/*
 * Records shortcut prompt, creation-success and creation-failure events as game engine events
 * under key "2012" through a GameStatisticsProvider that GameProviderManager supplies. It also
 * builds a JSON description of a launch source. One shared instance comes from getDefault.
 * mStates, guarded by mStateLock, may hold an Object[] under "shortcut" whose slot 0 is a game
 * code and slot 1 a source string. Prompt accept only reads that entry, while success and failure
 * remove it, so a later event cannot see it. The stored source is attached only when its code
 * equals the code being recorded. The sence or resource string picks the event id.
 */
package com.nearme.play.sdk.shortcut;

import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.Nullable;

import com.nearme.common.util.Singleton;
import com.nearme.instant.game.runtime.GameProviderManager;
import com.nearme.instant.game.stat.inter.GameLaunchFromProvider;
import com.nearme.instant.game.stat.inter.GameStatisticsProvider;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class ShortCutStatisticsManager {
    public static final String PARAM_PROMPT_SOURCE = "sourceFrom";
    private static final String TAG = "ShortCutStatisticsManager";
    private static final String STATE_SHORCUT = "shortcut";


    /**
     * The instance is created lazily on the first getDefault call, which passes null because
     * creation needs no argument.
     */
    private static Singleton<ShortCutStatisticsManager, Void> mSingleTon = new Singleton<ShortCutStatisticsManager, Void>() {
        @Override
        public ShortCutStatisticsManager create(Void aVoid) {
            return new ShortCutStatisticsManager();
        }
    };

    public static final String APP_CODE_PRE = "jit";
    public static final String DEFAULT_APP_CODE = "jit0";

    @Nullable
    private GameStatisticsProvider mProvider;
    private final Object mStateLock = new Object();
    private final Map<Object, Object> mStates = new HashMap<>();
    /**
     * Launch keys whose values are copied, each with a "pre_" prefix, into the JSON built by
     * getLauncherFromInQuickApp.
     */
    private static final Set<String> sPreSet = new HashSet<>();

    static {
        sPreSet.add("E_source");
        sPreSet.add("E_scene");
        sPreSet.add("E_s_package");
        sPreSet.add("E_trace_t");
        sPreSet.add("E_l_url");
        sPreSet.add("E_g_session_id");
        sPreSet.add("E_launch_info");
        sPreSet.add("E_app");
        sPreSet.add("E_source_fApp");
        sPreSet.add("runtime.E_source_enter_id");
        sPreSet.add("E_source_enter_mod");
    }

    /**
     * Retries the provider lookup when the constructor found none. Every record method calls this
     * and then does nothing if the provider is still null.
     */
    private void checkProvider(){
        if (null == mProvider){
            mProvider = (GameStatisticsProvider) GameProviderManager.getDefault().getProvider(GameStatisticsProvider.class.getSimpleName());
        }
    }

    public static ShortCutStatisticsManager getDefault() {
        return mSingleTon.getInstance(null);
    }

    private ShortCutStatisticsManager() {
        mProvider = (GameStatisticsProvider) GameProviderManager.getDefault().getProvider(GameStatisticsProvider.class.getSimpleName());
    }

    /**
     * Looks the provider up afresh on each call instead of using mProvider, and drops the event if
     * none is registered. Callers pass -1 as duration.
     */
    private static void statisGameEngineEvent(@Nullable String versionCode, String eventKey, String eventId, long duration, Map<String, String> extendMap){
        GameStatisticsProvider provider = (GameStatisticsProvider) GameProviderManager.getDefault().getProvider(GameStatisticsProvider.class.getSimpleName());
        if (null == provider){
            return;
        }
        provider.statisGameEngineEvent(versionCode, eventKey, eventId, duration, extendMap);
    }


    /**
     * For example, if the provider returns "x" for "E_scene" and "" for every other key, the JSON
     * is {"pre_E_scene":"x","e_mode":"APP","fApp":code,"m":scene,"o":"0"}. Null or empty values
     * are left out.
     */
    public JSONObject getLauncherFromInQuickApp(String code, String scene) {
        Map<String, String> map = new ArrayMap<>();
        GameLaunchFromProvider provider = (GameLaunchFromProvider) GameProviderManager.getDefault().getProvider(GameLaunchFromProvider.class.getSimpleName());

        for (String s : sPreSet) {
            String value = provider.getValue(code, s);
            if (!TextUtils.isEmpty(value)) {
                map.put("pre_" + s, value);
            }
        }
        map.put("e_mode", "APP");
        map.put("fApp", code);
        map.put("m", scene);
        map.put("o", "0");
        return new JSONObject(map);
    }

    /**
     * scene "", "widget" and "api" send event "204", "dialog" sends "213" and "menu" sends "214".
     * Any other string sends nothing. resource must not be null, because a switch on a null String
     * throws NullPointerException.
     */
    public void recordShortcutCreateFaile(String code, String resource) {
        checkProvider();
        if (null == mProvider){
            return;
        }
        Map<String, String> map = new HashMap<>();
        Object[] objects;
        synchronized (mStateLock) {
            // The state entry is removed even when its code does not match, so any recorded
            // outcome clears the stored source.
            objects = (Object[]) mStates.remove(STATE_SHORCUT);
        }
        if (objects != null && code.equals(objects[0])) {
            map.put(PARAM_PROMPT_SOURCE, (String) objects[1]);
        }
        switch (resource) {
            case "":
            case "widget":
            case "api":
                statisGameEngineEvent(code, "2012", "204", -1, map);
                break;
            case "dialog":
                statisGameEngineEvent(code, "2012", "213", -1, map);
                break;
            case "menu":
                statisGameEngineEvent(code, "2012", "214", -1, map);
                break;
        }
    }

    public void recordShortcutCreateFailed(String code, String sence) {
        recordShortcutCreateFaile(code, sence);
    }

    public void recordShortcutCreateFailed(String code) {
        recordShortcutCreateFaile(code, "");
    }

    public void recordShortcutCreateSuccess(String code) {
        recordShortcutCreateSuccess(code, null, null, "");
    }

    public void recordShortcutCreateSuccess(String code, String sence) {
        recordShortcutCreateSuccess(code, null, null, sence);
    }

    public void recordShortcutPromptAccept(String code, String resource) {
        recordShortcutPromptAccept(code, resource, null, "");
    }

    /**
     * map1 is copied into a new map, so the caller's map is never modified. Because resource is
     * written after the stored source, a non-null resource wins.
     */
    public void recordShortcutPromptAccept(String code, String resource, Map<String, String> map1, String sence) {
        checkProvider();
        if (null == mProvider){
            return;
        }
        Map<String, String> map = new HashMap<>();
        if (map1 != null) {
            map.putAll(map1);
        }
        Object[] objects;
        synchronized (mStateLock) {
            // Read with get rather than remove, so the source stays available for the later
            // success or failure record of the same code.
            objects = (Object[]) mStates.get(STATE_SHORCUT);
        }
        if (objects != null && code.equals(objects[0])) {
            map.put(PARAM_PROMPT_SOURCE, (String) objects[1]);
        }
        if (resource != null) {
            map.put(PARAM_PROMPT_SOURCE, resource);
        }
        // "widget" and "api" send "209", "dialog" and "" send "202", and "menu" sends "216". Note
        // that "" shares the dialog id here, while the success and failure methods group "" with
        // widget. sence must not be null.
        switch (sence) {
            case "widget":
            case "api":
                statisGameEngineEvent(code, "2012", "209", -1, map);
                break;
            case "dialog":
            case "":
                statisGameEngineEvent(code, "2012", "202", -1, map);
                break;
            case "menu":
                statisGameEngineEvent(code, "2012", "216", -1, map);
                break;
        }
    }

    public void recordShortcutCreateSuccess(String code, String sourceFrom, Map<String, String> map1, String sence) {
        checkProvider();
        if (null == mProvider){
            return;
        }
        Map<String, String> map = new HashMap<>();
        if (map1 != null) {
            map.putAll(map1);
        }
        Object[] objects;
        synchronized (mStateLock) {
            objects = (Object[]) mStates.remove(STATE_SHORCUT);
        }
        if (objects != null && code.equals(objects[0])) {
            map.put(PARAM_PROMPT_SOURCE, (String) objects[1]);
        }
        if (sourceFrom != null) {
            map.put(PARAM_PROMPT_SOURCE, sourceFrom);
        }
        // "", "widget" and "api" send "205", "dialog" sends "211" and "menu" sends "212". Any
        // other value sends nothing, although the state entry was already removed.
        switch (sence) {
            case "":
            case "widget":
            case "api":
                statisGameEngineEvent(code, "2012", "205", -1, map);
                break;
            case "dialog":
                statisGameEngineEvent(code, "2012", "211", -1, map);
                break;
            case "menu":
                statisGameEngineEvent(code, "2012", "212", -1, map);
                break;
        }
    }
}
