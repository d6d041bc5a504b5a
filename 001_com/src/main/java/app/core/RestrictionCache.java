/*
 * Per-package cache of settings read from MMKV storage: restriction rules, API report maps,
 * render-cache flags and background-location flags. Each getter loads its entry from storage on
 * the first request for a package, then serves it from an in-memory map. preload fills three of
 * these maps ahead of time. The instance is a lazily created singleton, and each map is a plain
 * HashMap created on its first load.
 */
package app.core;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.brivirel.bridge.storage.MMKVUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestrictionCache {
    public static volatile RestrictionCache sInstance;

    public Map<String, String> gpsBackgroundFlags;
    public Map<String, Boolean> renderCacheFlags;
    public Map<String, List<Restriction>> restrictions;
    public Map<String, Map<String, String>> apiReports;

    public static final String GEOLOCATION = "system.geolocation";
    public static final String SENSOR = "system.sensor";
    public static final String VIBRATOR = "system.vibrator";
    public static final String NETWORK = "system.network";
    public static final String RECORD = "system.record";
    public static final String WIFI = "system.wifi";
    public static final String BLUETOOTH = "system.bluetooth";
    public static final String FILE = "system.file";
    public static final String FETCH = "system.fetch";
    public static final String REQUEST = "system.request";
    public static final String ALIPAY = "service.alipay";
    public static final String WXPAY = "service.wxpay";

    private RestrictionCache() {
    }

    /**
     * Double-checked locking: because sInstance is volatile, a thread that skips the lock still
     * sees a fully built instance.
     */
    public static RestrictionCache getInstance() {
        if (sInstance == null) {
            synchronized (RestrictionCache.class) {
                if (sInstance == null) {
                    sInstance = new RestrictionCache();
                }
            }
        }
        return sInstance;
    }

    /**
     * Both report methods run the same ReportTask. This one schedules it on the delayed IO
     * executor, while report runs it on the caller's thread.
     */
    public void reportAsync(String pkg) {
        DelayedTaskScheduler.executeOnScheduledIO(new ReportTask(pkg));
    }

    public void report(String pkg) {
        ReportTask task = new ReportTask(pkg);
        task.onTask();
    }

    /**
     * A missing stored string adds no entry, so the next getApiReport call reads storage again. A
     * JSON error is printed and leaves apiReports unchanged for pkg, because the map is stored
     * only after every key has been read.
     */
    public final void loadApiReport(String pkg) {
        String str = MMKVUtil.getInstance().getRpkApiReport(pkg);
        if (str == null) {
            return;
        }
        try {
            Map<String, String> map = new HashMap<>();
            JSONObject o = new JSONObject(str);
            Iterator<String> keys = o.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, o.getString(key));
            }
            if (this.apiReports == null) {
                this.apiReports = new HashMap<>();
            }
            this.apiReports.put(pkg, map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void loadRenderCache(String pkg){
        // The flag is cached even when it is false, so storage is read only once per package.
        boolean isUsePageCache = MMKVUtil.getInstance().getIfRenderCache(pkg);
        if (renderCacheFlags == null){
            renderCacheFlags = new HashMap<>();
        }
        renderCacheFlags.put(pkg, isUsePageCache);
    }

    /**
     * Rules are checked in stored order. The first rule whose type and api match, and whose
     * feature equals feature or the wildcard "all", gives the result. 0 means no rule matched or
     * no list exists. api and feature must be non-null. Example: if a rule (type 1, api "x",
     * feature "all", result 2) comes before (1, "x", "f", result 3), a query for feature "f"
     * returns 2.
     */
    public int matchRestriction(String pkg, int type, String api, String feature) {
        List<Restriction> list = getRestrictions(pkg);
        if (list == null) {
            return 0;
        }
        for (Restriction restriction : list) {
            if (type == restriction.getType() && api.equals(restriction.getApi())
                    && (feature.equals(restriction.getFeature()) || "all".equals(restriction.getFeature()))) {
                return restriction.getResult();
            }
        }
        return 0;
    }

    public List<Restriction> getRestrictions(String pkg) {
        if (restrictions == null || !restrictions.containsKey(pkg)) {
            loadRestrictions(pkg);
        }
        return restrictions == null ? null : restrictions.get(pkg);
    }

    /**
     * An empty or missing stored string adds no entry, so later calls retry the storage read. If
     * any element fails to parse, nothing is stored for pkg, although the restrictions map may
     * already have been created.
     */
    public final void loadRestrictions(String pkg) {
        String str = MMKVUtil.getInstance().getRestrictionList(pkg);
        if (TextUtils.isEmpty(str)) {
            return;
        }
        try {
            JSONArray array = new JSONArray(str);
            List<Restriction> list = new ArrayList<>();
            if (restrictions == null) {
                restrictions = new HashMap<>();
            }
            for (int i = 0; i < array.length(); i++) {
                list.add(Restriction.fromJson(array.getJSONObject(i)));
            }
            restrictions.put(pkg, list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Map<String, String> getApiReport(String pkg) {
        if (apiReports == null || !apiReports.containsKey(pkg)) {
            loadApiReport(pkg);
        }
        return apiReports == null ? null : apiReports.get(pkg);
    }

    /**
     * Warms three of the four caches; restrictions are still loaded on the first getRestrictions
     * or matchRestriction call.
     */
    public void preload(String pkg){
        loadApiReport(pkg);
        loadRenderCache(pkg);
        getUseGpsBackground(pkg);
    }

    public boolean getIfRenderCache(String pkg){
        if (renderCacheFlags == null || !renderCacheFlags.containsKey(pkg)) {
            loadRenderCache(pkg);
        }
        return renderCacheFlags == null?false:renderCacheFlags.get(pkg);
    }

    public String getUseGpsBackground(String pkg){
        if (gpsBackgroundFlags == null || !gpsBackgroundFlags.containsKey(pkg)) {
            loadGpsBackground(pkg);
        }
        // loadGpsBackground always creates the map and stores whatever storage returned, including
        // null.
        return gpsBackgroundFlags == null?"9":gpsBackgroundFlags.get(pkg);
    }

    public final void loadGpsBackground(String pkg){
        String ifUseBackground = MMKVUtil.getInstance().getUseGpsBackground(pkg);
        if (gpsBackgroundFlags == null){
            gpsBackgroundFlags = new HashMap<>();
        }
        gpsBackgroundFlags.put(pkg, ifUseBackground);
    }
}
