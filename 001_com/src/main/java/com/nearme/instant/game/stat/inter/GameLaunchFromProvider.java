/*
 * Declares a per-package store of launch statistics. Each method takes a package name to pick that
 * package's entry. Maps or JSON are written into the entry, and single values, scene, source,
 * calling package and hap URI are read back from it, with removeDataMap dropping the whole entry.
 */
package com.nearme.instant.game.stat.inter;

import android.util.ArrayMap;

import java.util.Map;

public interface GameLaunchFromProvider {
    /**
     * Name to retrieve this component.
     */
    String NAME = "GameLaunchFromProvider";
    String INSTANT_TRACE_KEY = "instantTrace";
    String UNDEFINED = "UNDEFINED";

    String TYPE_CALCULATE = "type_calculate_";
    String TYPE_PRE = "pre_";

    //special keys for stat calculation
    String KEY_URI_RAW = TYPE_CALCULATE + "uri_raw";
    /**
     * The calculation keys are built by prefixing TYPE_CALCULATE, so this one reads
     * "type_calculate_clientStart" and KEY_RET reads "type_calculate_ret".
     */
    String KEY_CLIENT_START = TYPE_CALCULATE + "clientStart";
    String KEY_RET = TYPE_CALCULATE + "ret";
    /**
     * These four are one-letter map key names, not values.
     */
    String TRACE_ID = "t";
    String SOURCE = "o";
    String SCENE = "m";
    String PACKAGE_NAME = "p";

    Map<String, String> getGlobalStat(String pkg);

    ArrayMap<String, String> getExtStatMap(String pkg);

    /**
     * This overload leaves the merge choice to the implementation, while the three-argument form
     * lets the caller ask for values to be merged.
     */
    void addMapIntoGlobalStat(String pkg, Map<String, String> statMap);

    /**
     * merge the value
     */
    void addMapIntoGlobalStat(String pkg, Map<String, String> statMap, boolean merge);

    void addGlobalStatIntoMap(String pkg, Map<String, String> srcMap);

    void addJsonIntoGlobalStat(String pkg, String json);

    String getScene(String pkg);

    String getSource(String pkg);

    String getCallingPackageName(String pkg);

    String getHapUri(String pkg);

    void setHapUri(String pkg, String hapUri);

    String getValue(String pkg, String value);

    void putValue(String pkg, String what, String value);

    /**
     * remove stat data map
     */
    void removeDataMap(String pkg);
}
