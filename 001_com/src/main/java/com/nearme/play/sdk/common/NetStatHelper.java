/*
 * Forwards maps of network call statistics to the game statistics provider, tagged with a package
 * name stored in shared static state. setPackage must run before stat, or the report goes out with
 * a null package. The statistics provider is looked up fresh on every stat call.
 */
package com.nearme.play.sdk.common;

import com.nearme.instant.game.runtime.GameProviderManager;
import com.nearme.instant.game.stat.inter.GameStatisticsProvider;
import com.nearme.play.log.QGLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class NetStatHelper {

    public static final String SP_NET_SAMPLE_RATE_KEY = "net_sample_key";
    public static final String SP_NAME_NET_SAMPLE_RATE = "net_sample_rate";

    public static final String CATEGORY = "20_1000";
    public static final String NAME = "1034";
    /**
     * Written by setPackage and read by every stat call; it stays null until setPackage runs.
     */
    private static String appPackage;

    /**
     * Copies each top-level JSON entry as a string; a key whose value getString rejects is skipped
     * after its stack trace is printed, and a null object gives an empty map.
     */
    private static Map jsonToMap(JSONObject json) {
        Map map = new HashMap();
        if (json != null) {
            Iterator<String> keysItr = json.keys();
            while (keysItr.hasNext()) {
                String key = keysItr.next();
                try {
                    map.put(key, json.getString(key));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

    public static void stat(Map<String, String> map) {
        GameStatisticsProvider provider = (GameStatisticsProvider) GameProviderManager.getDefault().getProvider("GameStatisticsProvider");
        // With no provider registered, the report is dropped silently.
        if (provider == null) return;
        QGLog.d("QgNetWorkManager" ,"stat: start report app: " + appPackage + " data: " + map);
        provider.statisGameEngineEvent(appPackage, CATEGORY, NAME, -1L, map);
    }


    public static void setPackage(String pkg) {
        appPackage = pkg;
    }
}
