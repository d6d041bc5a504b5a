/*
 * Declares a statistics store kept per package: values are read and written by package name and
 * key. A package's entries can be merged in from a map or a JSON string, or copied out into a
 * caller's map. The constants are the key strings for those entries. Most keys share the
 * TYPE_CALCULATE prefix.
 */
package org.brivirel.statistics;

import android.util.ArrayMap;

import java.util.Map;

public interface LaunchFromProvider {

    String NAME = "LaunchFromProvider";

    String INSTANT_TRACE_KEY = "instantTrace";

    /**
     * TYPE_CALCULATE is a compile-time constant, so the later declaration is still usable here.
     * This key's value is "type_calculate_launchStage".
     */
    String KEY_LAUNCH_STAGE = LaunchFromProvider.TYPE_CALCULATE + "launchStage";

    /**
     * Timing keys for each launch stage; for example, KEY_RENDER_START is
     * "type_calculate_renderStart".
     */
    String KEY_CLIENT_START = LaunchFromProvider.TYPE_CALCULATE + "clientStart";
    String KEY_CREATE_CONTAINER_START = LaunchFromProvider.TYPE_CALCULATE + "createContainerStart";
    String KEY_PREPARE_RPK_START = LaunchFromProvider.TYPE_CALCULATE + "prepareRPKStart";
    String KEY_PARSE_START = LaunchFromProvider.TYPE_CALCULATE + "parseStart";
    String KEY_RENDER_START = LaunchFromProvider.TYPE_CALCULATE + "renderStart";
    String KEY_PAGE_FINISH = LaunchFromProvider.TYPE_CALCULATE + "pageFinish";
    String KEY_APP_VISIBLE_START = LaunchFromProvider.TYPE_CALCULATE + "appVisibleStart";
    String KEY_SPLASH_START = LaunchFromProvider.TYPE_CALCULATE + "splashStart";

    String KEY_RET = LaunchFromProvider.TYPE_CALCULATE + "ret";
    String KEY_URI_RAW = LaunchFromProvider.TYPE_CALCULATE + "uri_raw";
    String KEY_LAUNCH_QUICK_APP_JUMP_INFO = LaunchFromProvider.TYPE_CALCULATE + "launchQuickAppJumpInfo";

    /**
     * Single-letter key strings, unlike the prefixed ones above.
     */
    String SCENE = "m";
    String SOURCE = "o";
    String PACKAGE_NAME = "p";

    String TRACE_ID = "t";

    /**
     * Spelled out in full, this equals TYPE_CALCULATE + TYPE_E + "h5_url".
     */
    String H5_URL = "type_calculate_E_h5_url";

    String TYPE_CALCULATE = "type_calculate_";
    String TYPE_EXT_DATA = "E_source_";
    String TYPE_PRE = "pre_";
    String TYPE_E = "E_";

    String UNDEFINED = "";

    /**
     * Every method takes the package name first, so entries stay separate per package.
     */
    void addGlobalStatIntoMap(String packageName, Map<String, String> stat);

    void addJsonIntoGlobalStat(String packageName, String jsonstr);

    void addMapIntoGlobalStat(String packageName, Map<String, String> stat);

    void addMapIntoGlobalStatWithClear(String packageName, Map<String, String> stat ,boolean test);

    ArrayMap<String, String> getExtStatMap(String packageName);

    /**
     * Deprecated; the other accessors read single values or the extension map.
     */
    @Deprecated
    Map<String, String> getGlobalStat(String packageName);

    String getSource(String packageName);

    String getScene(String packageName);

    String getValue(String packageName, String key);

    String getCallingPackageName(String packageName);

    boolean skipUpdate(String packageName);

    void putValue(String packageName, String key, String value);

    void cacheRPKDownloadTime(String packageName);

    Object getGlobalStatLock();
}
