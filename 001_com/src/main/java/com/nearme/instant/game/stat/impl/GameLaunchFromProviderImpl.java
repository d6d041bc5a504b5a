/*
 * Builds launch-source statistics for mini-games from an incoming Intent, keeps them per key in
 * memory, and carries them across intents. The static createLaunchFrom merges a JSON stat string,
 * query data from the launch URI, a filtered URI JSON map and several intent extras into one map
 * of E_-prefixed entries. It passes that map to the provider registered as
 * "GameLaunchFromProvider" and returns it as JSON. Instance methods share mDataMap, a table from
 * key to stat map whose every access locks on mDataMap itself; lookups create an empty entry on
 * first use. setLaunchFromToIntent writes source, scene, calling package and the E_source_ entries
 * into intent extras, and getLaunchFromFromIntent reads them back.
 */
package com.nearme.instant.game.stat.impl;

import app.core.GlobalStatDispatcher;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.game.runtime.GameProviderManager;
import com.nearme.instant.game.stat.constants.ILaunchType;
import com.nearme.instant.game.stat.inter.GameLaunchFromProvider;
import com.nearme.instant.game.util.Gson;
import com.nearme.play.log.QGLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 小游戏启动来源统计
 */
public class GameLaunchFromProviderImpl implements GameLaunchFromProvider {

    private static final String TAG = "GameLaunchFromProviderImpl";

    /**
     * Intent extra names that setLaunchFromToIntent writes and getLaunchFromFromIntent reads; the
     * ext extra holds the E_source_ entries as one JSON string.
     */
    private static final String SOURCE_KEY = "KEY_SHORTCUT_STAT_SOURCE";
    private static final String SCENE_KEY = "KEY_SHORTCUT_STAT_SCENE";
    private static final String PACKAGE_NAME_KEY = "KEY_SHORTCUT_STAT_PACKAGE_NAME";
    private static final String EXT_STAT_KEY = "KEY_SHORTCUT_EXT_STAT";
    /**
     * Stored inside the same per-key map as the stat entries, so addJsonIntoGlobalStat and a
     * replacing addMapIntoGlobalStat also erase the HAP URI.
     */
    private static final String HAP_URI_KEY = "KEY_HAP_URI";
    /**
     * In the URI JSON, unless PRI equals VALID_VALUE "1" the m and t entries are dropped; PRI
     * itself is always removed.
     */
    private static final String PRI = "PRI";
    private static final String TRACE = "t";
    private static final String VALID_VALUE = "1";
    /**
     * Limits applied by filterUriMap: a URI map with more than 10 keys is rejected whole, and
     * single entries with keys over 32 chars or values over 256 chars are dropped.
     */
    private static final int MAX_KEY_LENGTH = 32;
    private static final int MAX_VALUE_LENGTH = 256;
    private static final int MAX_KEY_NUM = 10;

    /**
     * Reads query parameter "p" of the data URI as a nested &-separated list of key=value pairs
     * and returns the decoded value of the first pair whose key equals paramName, else "".
     * Example: p "instantTrace=a%20b&x=1" with "instantTrace" gives "a b".
     */
    private static String parseInstantTrace(Intent intent, String paramName) {
        if (TextUtils.isEmpty(paramName)) {
            return "";
        }
        String p = intent.getData().getQueryParameter("p");
        QGLog.d(TAG, "param=" + p);
        if (TextUtils.isEmpty(p)) {
            return "";
        }

        String value = "";
        // The substring check is only a shortcut; an exact key match is still required, so
        // "instantTraceX=1" yields "".
        if (p.contains(paramName)) {
            try {
                String[] params = p.split("&");
                for (String param : params) {
                    String[] subParams = param.split("=");
                    // Pairs such as "k=" or "k=a=b" do not split into exactly two parts and are
                    // skipped.
                    if (subParams.length == 2) {
                        String key = subParams[0];
                        if (paramName.equals(key)) {
                            value = Uri.decode(subParams[1]);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                QGLog.e(TAG, "parse origin uri fail");
            }
        }

        return value;
    }

    /**
     * 解析URI中的数据
     *
     * @param intent {@link Intent}
     * @param key    参数的键
     * @return 当前参数的值
     */
    public static String parseUrlData(Intent intent, String key) {
        // Picks where to read key from by launch type; returns "" on unknown types or any
        // exception, but may return null when a direct query parameter is absent.
        String value = "";
        try {
            String launchType = intent.getStringExtra("EXTRA_LAUNCH_TYPE");
            int type;
            // With no EXTRA_LAUNCH_TYPE the switch on a null String throws NullPointerException,
            // which the catch below logs, leaving "".
            switch (launchType) {
                case ILaunchType.TYPE_URL:/* URL拉端 */
                    type = 0;
                    break;
                case ILaunchType.TYPE_SDK:/* SDK拉端 */
                    type = 1;
                    break;
                case ILaunchType.TYPE_DEEPLINK:/* DeepLink启动 */
                    type = 2;
                    break;
                case ILaunchType.TYPE_ON_STACK:
                    type = 3;
                    break;
                case ILaunchType.TYPE_SDK_PRELOAD: /* SDK预加载 */
                    type = 4;
                    break;
                default:
                    type = -1;
                    break;
            }

            // Only url launches look inside the nested "p" parameter; sdk, deeplink and onstack
            // read key as a top-level query parameter; sdkPreload and unknown types read nothing.
            switch (type) {
                case 0:
                    value = parseInstantTrace(intent, key);
                    break;
                case 1:
                case 2:
                case 3:
                    Uri uri = intent.getData();
                    if (uri != null) {
                        value = uri.getQueryParameter(key);
                    }
                    break;
                default://其他情况不处理
                    break;
            }
        } catch (Exception e) {
            QGLog.e(TAG, "parseUrlData error", e);
        }
        QGLog.d(TAG, "key=" + key + ",value:" + value);
        return value;
    }

    /**
     * Adds E_source_url_instantTrace only when a non-empty trace was found, so absent traces leave
     * no key.
     */
    private static void addUrlData(ArrayMap<String, String> dataMap, Intent intent) {
        String instantTrace = GameLaunchFromProviderImpl.parseUrlData(intent, "instantTrace");
        QGLog.d(TAG, "instantTrace:" + instantTrace);
        if (!TextUtils.isEmpty(instantTrace)) {
            dataMap.put("E_source_url_instantTrace", instantTrace);
        }
    }

    public static final String EXT_URL_PREFIX = "E_source_url_";
    /**
     * Marks keys that getExtStatMap copies out and that the filters prepend to incoming keys.
     */
    private static final String EXT_DATA_PREFIX = "E_source_";
    public static String EXTRA_IS_DEEP_LINK = "EXTRA_IS_DEEP_LINK";

    /**
     * 根据启动参数生成来源统计数据，存入全局统计并返回其json。
     */
    public static String createLaunchFrom(String key, Intent intent,
            String fromStat, String fromUri, String sCallingPackage, String entrance) {
        ArrayMap<String, String> stats;
        if (TextUtils.isEmpty(fromStat)) {
            stats = new ArrayMap<>();
        } else {
            stats = Gson.fromJson(fromStat);
        }

        final ArrayMap<String, String> sourceMap = filterFromMap(stats);
        // extMap is the same object as sourceMap, not a copy; all later puts go into the filtered
        // map.
        final ArrayMap<String, String> extMap = sourceMap;

        addUrlData(extMap, intent);

        String launchType = intent.getStringExtra("EXTRA_LAUNCH_TYPE");
        extMap.put("E_launch_type", launchType);

        extMap.put("E_s_package", sCallingPackage);

        // m and o are read from the unfiltered stats because filterFromMap drops them.
        String legacyFromMiniScene = stats.get("m");
        String legacyFromMiniSource = stats.get("o");
        if (TextUtils.isEmpty(legacyFromMiniSource)) {
            legacyFromMiniSource = entrance;
        }

        // 以下情况 source 记为 0：
        // 1.由本应用拉起且 scene 为 8001
        // 2.source 为空但 scene 不为空
        final String legacyStat;
        // Example: calling package is this app and m is "8001" gives E_source "0" whatever o is; o
        // and entrance empty with m "1001" also gives "0"; otherwise o, or entrance when o is
        // empty.
        if ((TextUtils.equals(sCallingPackage, AppUtil.getPackageName(AppUtil.getAppContext()))
                && TextUtils.equals(legacyFromMiniScene, "8001"))
                || (TextUtils.isEmpty(legacyFromMiniSource) && !TextUtils.isEmpty(legacyFromMiniScene))) {
            legacyStat = "0";
        } else {
            legacyStat = legacyFromMiniSource;
        }

        extMap.put("E_source", legacyStat);
        extMap.put("E_scene", legacyFromMiniScene);

        // 启动信息
        String launchInfo = intent.getStringExtra("E_launch_info");
        if (!TextUtils.isEmpty(launchInfo)) {
            extMap.put("E_launch_info", launchInfo);
        }

        // Null only when the URI JSON has more than 10 keys, in which case no URI entries are
        // merged.
        ArrayMap<String, String> uriMap = filterUriMap(false, fromUri, entrance);
        if (uriMap != null) {
            QGLog.i(TAG, "pkgName = " + key + " createLaunchFrom before map = " + extMap.toString());
            extMap.putAll(uriMap);
        }
        // 添加本次启动的全局会话id
        String launchId = intent.getStringExtra("EXTRA_LAUNCH_GLOBAL_SESSION_ID");
        extMap.put("E_g_session_id", launchId);
        Uri uri = intent.getData();
        extMap.put("E_l_url", uri == null ? "" : uri.toString());

        ((GameLaunchFromProvider) GameProviderManager.getDefault()
                .getProvider("GameLaunchFromProvider")).addMapIntoGlobalStat(launchId, extMap);
        QGLog.i(TAG, "pkgName = " + key + " createLaunchFrom last map = " + extMap.toString());
        return Gson.toJson(extMap);
    }

    /**
     * 过滤fromStat的数据：去掉o、m、p及空值，并给键加上E_source_前缀。
     */
    private static ArrayMap<String, String> filterFromMap(ArrayMap<String, String> fromStat) {
        // Example: {"o":"3","m":"8001","a":"x","E_source_b":"y"} becomes {"E_source_a":"x"}; if
        // iteration throws, an empty map is returned.
        try {
            ArrayMap<String, String> filterStat = new ArrayMap<>();
            for (String key : fromStat.keySet()) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                if (key.equals("o") || key.equals("m") || key.equals("p")) {
                    continue;
                }
                String value = fromStat.get(key);
                if (TextUtils.isEmpty(value)) {
                    continue;
                }

                // Keys containing E_source_ anywhere are dropped rather than kept as they are.
                if (!key.contains(EXT_DATA_PREFIX)) {
                    filterStat.put(EXT_DATA_PREFIX + key, value);
                }

            }
            return filterStat;
        } catch (Exception e) {
            QGLog.e(TAG, "filterFromStat error:from=" + fromStat, e);
        }
        return new ArrayMap<>();
    }

    /**
     * fromPicken or entrance "11" also strips m and t. Example:
     * {"PRI":"0","m":"x","t":"y","c":"z"} gives {"E_source_c":"z"}; with PRI "1" m, t and c all
     * survive prefixed.
     */
    private static ArrayMap<String, String> filterUriMap(boolean fromPicken, String fromUri, String entranceFrom) {
        ArrayMap<String, String> filterStat = new ArrayMap<>();
        try {
            if (!TextUtils.isEmpty(fromUri)) {
                ArrayMap<String, String> fromMap = Gson.fromJson(fromUri);
                if (fromMap.size() > 0) {
                    if (fromMap.size() > MAX_KEY_NUM) {
                        return null;
                    }
                    if (fromMap.containsKey(PRI)) {
                        if (!VALID_VALUE.equals(fromMap.get(PRI))) {
                            // 去掉m，t
                            fromMap.remove("m");
                            fromMap.remove(TRACE);
                        }
                        fromMap.remove(PRI);
                    }
                    if (fromPicken || "11".equals(entranceFrom)) {
                        // 去掉m，t
                        fromMap.remove("m");
                        fromMap.remove(TRACE);
                    }
                    // key长度限制在32以内，value长度限制在256以内
                    Iterator<String> iterator = fromMap.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        String value = fromMap.get(key);
                        if (key.length() > MAX_KEY_LENGTH
                                || (!TextUtils.isEmpty(value) && value.length() > MAX_VALUE_LENGTH)) {
                            iterator.remove();
                        }
                    }
                }
                for (String key : fromMap.keySet()) {
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    String value = fromMap.get(key);
                    if (TextUtils.isEmpty(value)) {
                        continue;
                    }

                    // Unlike filterFromMap, only a leading E_source_ excludes a key here.
                    if (!key.startsWith(EXT_DATA_PREFIX)) {
                        filterStat.put(EXT_DATA_PREFIX + key, value);
                    }

                }
            }
        } catch (Exception e) {
            QGLog.e(TAG, "filterFromStat Gson.fromJson(fromUri) error: uri=" + fromUri, e);
        }

        return filterStat;
    }

    /**
     * 按key存放的全局统计数据
     */
    private final ArrayMap<String, ArrayMap<String, String>> mDataMap = new ArrayMap<>();

    @Override
    public void removeDataMap(String pkgName) {
        // An empty name is ignored; otherwise the whole entry, HAP URI included, is discarded.
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        synchronized (mDataMap) {
            mDataMap.remove(pkgName);
        }
    }

    /**
     * An empty key gets a fresh map that is never stored, so writes under it are lost and reads
     * find nothing. Otherwise the entry is created on first access, so even getters add entries;
     * callers already hold the lock, which is reentrant.
     */
    private ArrayMap<String, String> getDataMap(String key) {
        if (TextUtils.isEmpty(key)) {
            return new ArrayMap<>();
        }
        synchronized (mDataMap) {
            ArrayMap<String, String> ret = mDataMap.get(key);
            if (ret == null) {
                ret = new ArrayMap<>();
                mDataMap.put(key, ret);
            }
            return ret;
        }
    }

    @Override
    public void setHapUri(String key, String hapUri) {
        synchronized (mDataMap) {
            ArrayMap<String, String> dataMap = getDataMap(key);
            dataMap.put(HAP_URI_KEY, hapUri);
            QGLog.i(TAG, "pkgName = " + key + " set uri = " + hapUri);
        }
    }

    @Override
    public String getHapUri(String key) {
        return getValue(key, HAP_URI_KEY);
    }

    @Override
    public String getSource(String packageName) {
        return getValue(packageName, "E_source");
    }

    @Override
    public String getScene(String packageName) {
        return getValue(packageName, "E_scene");
    }

    @Override
    public String getCallingPackageName(String packageName) {
        return getValue(packageName, "E_s_package");
    }

    @Override
    public void addMapIntoGlobalStat(String pkgName, Map map) {
        GlobalStatDispatcher.dispatch(this, pkgName, map);
    }

    /**
     * 把key对应的全局统计数据加入到stat中。
     */
    @Override
    public void addGlobalStatIntoMap(String key, Map<String, String> stat) {
        // Copies every stored entry, including KEY_HAP_URI, over same-named entries already in
        // stat.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        synchronized (mDataMap) {
            ArrayMap<String, String> dataMap = getDataMap(key);
            stat.putAll(dataMap);
        }
        QGLog.i(TAG, "key = " + key + " addGlobalStatIntoMap map = " + stat);
    }

    /**
     * 用json数据替换key对应的全局统计数据。
     */
    @Override
    public void addJsonIntoGlobalStat(String key, String stat) {
        QGLog.i(TAG, "pkgName = " + key + " setLaunchFromJson " + stat);
        // Existing entries are cleared before the parsed JSON is stored, so this replaces rather
        // than merges.
        synchronized (mDataMap) {
            ArrayMap<String, String> dataMap = getDataMap(key);
            dataMap.clear();
            dataMap.putAll(Gson.fromJson(stat));
        }
    }

    @Override
    public void addMapIntoGlobalStat(String key, Map<String, String> stat, boolean replace) {
        // A null stat is ignored; replace true clears the entry first, otherwise same-named values
        // are overwritten.
        if (stat != null) {
            QGLog.i(TAG, "key = " + key + " addMapIntoGlobalStat= " + stat.toString());
            synchronized (mDataMap) {
                ArrayMap<String, String> dataMap = getDataMap(key);
                if (replace) {
                    dataMap.clear();
                }
                dataMap.putAll(stat);
            }
        }
    }

    @Override
    public void putValue(String key, String name, String value) {
        synchronized (mDataMap) {
            ArrayMap<String, String> dataMap = getDataMap(key);
            dataMap.put(name, value);
        }
    }

    @Override
    public String getValue(String key, String name) {
        // Missing or empty values come back as "UNDEFINED", never null or "".
        String value;
        synchronized (mDataMap) {
            ArrayMap<String, String> dataMap = getDataMap(key);
            value = dataMap.get(name);
            QGLog.i(TAG, "pkgName = " + key + " get value = " + value);
            if (TextUtils.isEmpty(value)) {
                value = "UNDEFINED";
            }
        }
        return value;
    }

    @Override
    public Map<String, String> getGlobalStat(String key) {
        // Returns the stored map itself, so changes by the caller alter the kept stats, and later
        // access happens outside this lock.
        synchronized (mDataMap) {
            return getDataMap(key);
        }
    }

    @Override
    public ArrayMap<String, String> getExtStatMap(String key) {
        // Copies only keys starting with E_source_ and having non-empty values; E_source, E_scene
        // and E_launch_type lack that prefix and are excluded.
        synchronized (mDataMap) {
            ArrayMap<String, String> dataMap = getDataMap(key);

            ArrayMap<String, String> mExtMap = new ArrayMap<>();
            for (String s : dataMap.keySet()) {
                String value = dataMap.get(s);
                if (!TextUtils.isEmpty(s) && s.startsWith(EXT_DATA_PREFIX)
                        && !TextUtils.isEmpty(value)) {
                    mExtMap.put(s, value);
                }
            }
            QGLog.i(TAG, "pkgName = " + key + " getExtStatMap mExtMap = " + mExtMap);
            return mExtMap;
        }
    }

    public static void setLaunchFromToIntent(String pkgName, Intent intent) {
        GameLaunchFromProvider provider = (GameLaunchFromProvider) GameProviderManager.getDefault()
                .getProvider("GameLaunchFromProvider");
        // getValue turns missing data into "UNDEFINED", so these isEmpty checks pass and
        // "UNDEFINED" is written as the extra.
        String source = provider.getSource(pkgName);
        if (!TextUtils.isEmpty(source)) {
            intent.putExtra(SOURCE_KEY, source);
        }
        String scene = provider.getScene(pkgName);
        if (!TextUtils.isEmpty(scene)) {
            intent.putExtra(SCENE_KEY, scene);
        }
        String packageName = provider.getCallingPackageName(pkgName);
        if (!TextUtils.isEmpty(packageName)) {
            intent.putExtra(PACKAGE_NAME_KEY, packageName);
        }
        ArrayMap<String, String> extMap = provider.getExtStatMap(pkgName);
        if (extMap != null && extMap.size() > 0) {
            intent.putExtra(EXT_STAT_KEY, Gson.toJson(extMap));
        }
    }

    /**
     * Ext JSON entries go in first; explicit source, scene and package extras then override
     * same-named keys.
     */
    public static Map<String, String> getLaunchFromFromIntent(Intent intent) {
        String source = intent.getStringExtra(SOURCE_KEY);
        String scene = intent.getStringExtra(SCENE_KEY);
        String packageName = intent.getStringExtra(PACKAGE_NAME_KEY);
        String ext = intent.getStringExtra(EXT_STAT_KEY);
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(ext)) {
            map.putAll(Gson.fromJson(ext));
        }
        if (!TextUtils.isEmpty(source)) {
            map.put("E_source", source);
        }
        if (!TextUtils.isEmpty(scene)) {
            map.put("E_scene", scene);
        }
        if (!TextUtils.isEmpty(packageName)) {
            map.put("E_s_package", packageName);
        }
        return map;
    }
}
