package app.core;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nearme.common.util.AppUtil;
import com.nearme.instant.common.utils.LogUtility;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.LaunchFromProvider;

/**
 * Launch source statistics of quick apps: builds the launch-from data of a launch from its
 * intent, and keeps the global statistics of each launch session ("LaunchFromProvider").
 */
public class LaunchStatistics implements LaunchFromProvider {
    public static final String TAG = "LaunchStatistics";

    public static final String SOURCE_KEY = "KEY_SHORTCUT_STAT_SOURCE";
    public static final String SCENE_KEY = "KEY_SHORTCUT_STAT_SCENE";
    public static final String PACKAGE_NAME_KEY = "KEY_SHORTCUT_STAT_PACKAGE_NAME";
    public static final String EXT_STAT_KEY = "KEY_SHORTCUT_EXT_STAT";
    public static final String EXTRA_LAUNCH_FROM = "EXTRA_LAUNCH_FROM";
    public static final String RPK_DOWNLOAD_TIME_KEY = "type_calculate_rpkDownloadTime";
    public static final String EXT_DATA_PREFIX = "E_source_";
    public static final String PRI = "PRI";
    public static final String TRACE = "t";
    public static final String VALID_VALUE = "1";
    public static final int MAX_KEY_LENGTH = 32;
    public static final int MAX_VALUE_LENGTH = 256;
    public static final int MAX_KEY_NUM = 10;

    public static final Gson GSON = new Gson();

    /**
     * Global statistics of each launch session, keyed by session id (or package).
     */
    public final ArrayMap<String, ArrayMap<String, String>> dataMap = new ArrayMap<>();

    /**
     * Reads a launch parameter from the intent's link: links opened as plain URLs carry it inside
     * the "p" query parameter, SDK, deep link and on-stack launches as a query parameter.
     */
    public static String getIntentParam(Intent intent, String key) {
        String value = "";
        try {
            String launchType = intent.getStringExtra("EXTRA_LAUNCH_TYPE");
            Uri uri = intent.getData();
            if (uri == null || launchType == null) {
                return value;
            }
            switch (launchType) {
                case "url":
                    value = parseNestedParam(uri.getQueryParameter("p"), key);
                    break;
                case "sdk":
                case "deeplink":
                case "onstack":
                    value = uri.getQueryParameter(key);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            LogUtility.e(TAG, "getIntentParam error: " + e.getMessage());
        }
        return value;
    }

    public static String parseNestedParam(String p, String key) {
        if (TextUtils.isEmpty(p) || TextUtils.isEmpty(key) || !p.contains(key)) {
            return "";
        }
        for (String param : p.split("&")) {
            String[] pair = param.split("=");
            if (pair.length == 2 && key.equals(pair[0])) {
                return Uri.decode(pair[1]);
            }
        }
        return "";
    }

    /**
     * Builds the launch-from data of a launch, stores it in the global statistics of the launch
     * session and returns it as json.
     *
     * @param fromStat the "from" json of the launch ("m" scene, "o" source and extra keys)
     * @param fromUri the statistics json carried by the link
     * @param callingPackage the package that started the launch
     * @param entrance the origin used as source when fromStat has none
     */
    public static String buildLaunchFrom(String pkg, Intent intent, String fromStat, String fromUri,
                                         String callingPackage, String entrance) {
        Map<String, String> stats = TextUtils.isEmpty(fromStat) ? new HashMap<>() : fromJson(fromStat);
        ArrayMap<String, String> extMap = filterFromMap(stats);
        String instantTrace = getIntentParam(intent, INSTANT_TRACE_KEY);
        if (!TextUtils.isEmpty(instantTrace)) {
            extMap.put("E_source_url_instantTrace", instantTrace);
        }
        extMap.put("E_launch_type", intent.getStringExtra("EXTRA_LAUNCH_TYPE"));
        extMap.put("E_s_package", callingPackage);
        String scene = stats.get(SCENE);
        String source = stats.get(SOURCE);
        if (TextUtils.isEmpty(source)) {
            source = entrance;
        }
        // A launch from this app itself with scene 8001, or one with a scene and no source, counts
        // as source "0".
        if ((TextUtils.equals(callingPackage, AppUtil.getAppContext().getPackageName())
                && TextUtils.equals(scene, "8001"))
                || (TextUtils.isEmpty(source) && !TextUtils.isEmpty(scene))) {
            source = "0";
        }
        extMap.put("E_source", source);
        extMap.put("E_scene", scene);
        String launchInfo = intent.getStringExtra("E_launch_info");
        if (!TextUtils.isEmpty(launchInfo)) {
            extMap.put("E_launch_info", launchInfo);
        }
        ArrayMap<String, String> uriMap = filterUriMap(fromUri, entrance);
        if (uriMap != null) {
            extMap.putAll(uriMap);
        }
        String launchId = intent.getStringExtra("EXTRA_LAUNCH_GLOBAL_SESSION_ID");
        extMap.put("E_g_session_id", launchId);
        Uri uri = intent.getData();
        extMap.put("E_l_url", uri == null ? "" : uri.toString());
        LaunchFromProvider provider = ProviderManager.getDefault().getProvider(NAME);
        if (provider != null) {
            provider.addMapIntoGlobalStat(TextUtils.isEmpty(launchId) ? pkg : launchId, extMap);
        }
        LogUtility.i(TAG, "pkgName = " + pkg + " launch from = " + extMap);
        return GSON.toJson(extMap);
    }

    /**
     * Builds the launch-from data of the launch and puts it on the intent (EXTRA_LAUNCH_FROM).
     */
    public static void recordStatParams(String pkg, Intent intent, String fromStat, String fromUri,
                                        String callingPackage, String entrance) {
        String launchFrom = buildLaunchFrom(pkg, intent, fromStat, fromUri, callingPackage, entrance);
        if (!TextUtils.isEmpty(launchFrom)) {
            intent.putExtra(EXTRA_LAUNCH_FROM, launchFrom);
        }
    }

    /**
     * Copies the launch source of a package onto an intent, for a launch started from this app.
     */
    public static void forwardIntent(String pkg, Intent intent) {
        LaunchFromProvider provider = ProviderManager.getDefault().getProvider(NAME);
        if (provider == null) {
            return;
        }
        String source = provider.getSource(pkg);
        if (!TextUtils.isEmpty(source)) {
            intent.putExtra(SOURCE_KEY, source);
        }
        String scene = provider.getScene(pkg);
        if (!TextUtils.isEmpty(scene)) {
            intent.putExtra(SCENE_KEY, scene);
        }
        String callingPackage = provider.getCallingPackageName(pkg);
        if (!TextUtils.isEmpty(callingPackage)) {
            intent.putExtra(PACKAGE_NAME_KEY, callingPackage);
        }
        ArrayMap<String, String> extMap = provider.getExtStatMap(pkg);
        if (extMap != null && extMap.size() > 0) {
            intent.putExtra(EXT_STAT_KEY, GSON.toJson(extMap));
        }
    }

    public static Map<String, String> fromJson(String json) {
        try {
            Map<String, String> map = GSON.fromJson(json, new TypeToken<HashMap<String, String>>() {
            }.getType());
            return map == null ? new HashMap<>() : map;
        } catch (Exception e) {
            LogUtility.e(TAG, "bad json: " + json);
            return new HashMap<>();
        }
    }

    /**
     * Drops "o", "m", "p" and empty values and prefixes the other keys with "E_source_".
     */
    public static ArrayMap<String, String> filterFromMap(Map<String, String> fromStat) {
        ArrayMap<String, String> result = new ArrayMap<>();
        for (Map.Entry<String, String> entry : fromStat.entrySet()) {
            String key = entry.getKey();
            if (TextUtils.isEmpty(key) || SOURCE.equals(key) || SCENE.equals(key) || PACKAGE_NAME.equals(key)
                    || TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            if (!key.contains(EXT_DATA_PREFIX)) {
                result.put(EXT_DATA_PREFIX + key, entry.getValue());
            }
        }
        return result;
    }

    /**
     * The link's statistics json: more than MAX_KEY_NUM keys drops it all (null); "m" and the trace
     * stay only when PRI is "1" and the entrance is not 11; oversized keys or values are dropped.
     */
    public static ArrayMap<String, String> filterUriMap(String fromUri, String entrance) {
        ArrayMap<String, String> result = new ArrayMap<>();
        if (TextUtils.isEmpty(fromUri)) {
            return result;
        }
        Map<String, String> fromMap = fromJson(fromUri);
        if (fromMap.size() > MAX_KEY_NUM) {
            return null;
        }
        if (fromMap.containsKey(PRI)) {
            if (!VALID_VALUE.equals(fromMap.get(PRI))) {
                fromMap.remove(SCENE);
                fromMap.remove(TRACE);
            }
            fromMap.remove(PRI);
        }
        if ("11".equals(entrance)) {
            fromMap.remove(SCENE);
            fromMap.remove(TRACE);
        }
        Iterator<Map.Entry<String, String>> iterator = fromMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            String value = entry.getValue();
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value) || key.length() > MAX_KEY_LENGTH
                    || value.length() > MAX_VALUE_LENGTH) {
                continue;
            }
            if (!key.startsWith(EXT_DATA_PREFIX)) {
                result.put(EXT_DATA_PREFIX + key, value);
            }
        }
        return result;
    }

    /**
     * The stored map of a key, made on first use; an empty key gets a map that is not stored.
     */
    public final ArrayMap<String, String> getDataMap(String key) {
        if (TextUtils.isEmpty(key)) {
            return new ArrayMap<>();
        }
        synchronized (dataMap) {
            ArrayMap<String, String> map = dataMap.get(key);
            if (map == null) {
                map = new ArrayMap<>();
                dataMap.put(key, map);
            }
            return map;
        }
    }

    @Override
    public void addGlobalStatIntoMap(String packageName, Map<String, String> stat) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        synchronized (dataMap) {
            stat.putAll(getDataMap(packageName));
        }
    }

    @Override
    public void addJsonIntoGlobalStat(String packageName, String jsonstr) {
        synchronized (dataMap) {
            ArrayMap<String, String> map = getDataMap(packageName);
            map.clear();
            map.putAll(fromJson(jsonstr));
        }
    }

    @Override
    public void addMapIntoGlobalStat(String packageName, Map<String, String> stat) {
        addMapIntoGlobalStatWithClear(packageName, stat, false);
    }

    @Override
    public void addMapIntoGlobalStatWithClear(String packageName, Map<String, String> stat, boolean clear) {
        if (stat == null) {
            return;
        }
        synchronized (dataMap) {
            ArrayMap<String, String> map = getDataMap(packageName);
            if (clear) {
                map.clear();
            }
            map.putAll(stat);
        }
    }

    @Override
    public ArrayMap<String, String> getExtStatMap(String packageName) {
        ArrayMap<String, String> extMap = new ArrayMap<>();
        synchronized (dataMap) {
            for (Map.Entry<String, String> entry : getDataMap(packageName).entrySet()) {
                String key = entry.getKey();
                if (!TextUtils.isEmpty(key) && key.startsWith(EXT_DATA_PREFIX) && !TextUtils.isEmpty(entry.getValue())) {
                    extMap.put(key, entry.getValue());
                }
            }
        }
        return extMap;
    }

    @Deprecated
    @Override
    public Map<String, String> getGlobalStat(String packageName) {
        synchronized (dataMap) {
            return getDataMap(packageName);
        }
    }

    @Override
    public String getSource(String packageName) {
        return getValue(packageName, "E_source");
    }

    @Override
    public String getScene(String packageName) {
        return getValue(packageName, "E_scene");
    }

    /**
     * A missing value is UNDEFINED.
     */
    @Override
    public String getValue(String packageName, String key) {
        synchronized (dataMap) {
            String value = getDataMap(packageName).get(key);
            return TextUtils.isEmpty(value) ? UNDEFINED : value;
        }
    }

    @Override
    public String getCallingPackageName(String packageName) {
        return getValue(packageName, "E_s_package");
    }

    /**
     * A launch whose package was downloaded during this launch needs no update check.
     */
    @Override
    public boolean skipUpdate(String packageName) {
        return !TextUtils.isEmpty(getValue(packageName, RPK_DOWNLOAD_TIME_KEY));
    }

    @Override
    public void putValue(String packageName, String key, String value) {
        synchronized (dataMap) {
            getDataMap(packageName).put(key, value);
        }
    }

    @Override
    public void cacheRPKDownloadTime(String packageName) {
        putValue(packageName, RPK_DOWNLOAD_TIME_KEY, String.valueOf(System.currentTimeMillis()));
    }

    @Override
    public Object getGlobalStatLock() {
        return dataMap;
    }
}
