/*
 * Holds the process-wide cache settings as static state: a master switch, a game whitelist, the
 * set of preloaded games read from a key-value store, and size, age and storage limits parsed from
 * a JSON string held in another store. isCacheEnabled combines the switch, the whitelist and the
 * preloaded set for the current game ID, so the setters must run before its first call. Preloaded
 * games are read lazily under mLock, and the JSON config is read by loadCacheConfig and exposed
 * through getters that convert units.
 */
package org.elrarix.lib;

import android.content.Context;

import com.nearme.instant.game.GameHandle;
import com.nearme.instant.game.utils.XGameLogger;
import com.nearme.play.sdk.utils.KVUtil;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class CacheConfig {

    public static final String CACHE_CFG_KEY = "res_cache_config";
    public static final String SP_NAME = "game_cache_config_sp";
    public static final String SAVED_CACHE_SIZE_KEY = "fixed_cache_size";
    public static final String SP_NAME_OF_PRELOADED = "game_preload_res";

    public static final int DEF_CACHE_MAX_AGE = 7;
    public static final int DEF_CACHE_SIZE = 500;
    public static final int DEF_MIN_STORAGE = 2048;

    private static Object mLock = new Object();
    /**
     * Null until isCacheEnabled first runs; after that the cached answer is returned, and later
     * calls to setCachedEnable or setCacheWhiteList do not change it.
     */
    private static Boolean mCacheEnabled = null;
    private static boolean httpCacheEnabled = true;

    /**
     * An empty whitelist admits every game.
     */
    private static Set<String> mCacheWhiteList = new HashSet<>();

    private static Set<String> mPreloadedGames;

    /**
     * Set only after a successful parse, so an absent or empty stored value is read again on the
     * next call.
     */
    private static boolean configLoaded = false;

    private static int cacheSize = DEF_CACHE_SIZE;
    private static int cacheMaxAge = DEF_CACHE_MAX_AGE;
    private static int minStorageLimit = DEF_MIN_STORAGE;

    public static boolean isCacheEnabled() {
        if (mCacheEnabled == null) {
            boolean isPreloaded = CacheConfig.isPreloadedGame(ElrarixHelper.getActivity(), GameHandle.getInstance().getAppID());
            boolean isInWhiteList = mCacheWhiteList.size() == 0 ? true : mCacheWhiteList.contains(GameHandle.getInstance().getAppID());
            XGameLogger.d("CacheConfig", "isCacheEnabled: " + httpCacheEnabled + " isPreloadedGame "+ isPreloaded + " isInWhiteList " + isInWhiteList);
            mCacheEnabled = httpCacheEnabled && isPreloaded && isInWhiteList;
        }
        return mCacheEnabled;
    }

    public static boolean isPreloadedGame(Context context, String key) {
        boolean result = false;
        // The lock makes the null check and the load one step, so concurrent callers load the set
        // once and never see it half-assigned.
        synchronized(mLock) {
            if (mPreloadedGames == null) {
                loadPreloadedGames(context);
            }
            if (mPreloadedGames != null && mPreloadedGames.contains(key)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Keys missing from the JSON fall back to the defaults. A parse error leaves
     * configLoaded false, so a later call reads the store again.
     */
    public static void loadCacheConfig(Context context) {
        if (configLoaded) {
            return;
        }
        String value = KVUtil.getString(context, SP_NAME, CACHE_CFG_KEY, "");
        if (!value.isEmpty()) {
            try {
                JSONObject jo = new JSONObject(value);
                cacheSize = jo.optInt("cacheSize", DEF_CACHE_SIZE);
                cacheMaxAge = jo.optInt("cacheMaxAge", DEF_CACHE_MAX_AGE);
                minStorageLimit = jo.optInt("minStorageLimit", DEF_MIN_STORAGE);
                XGameLogger.d("CacheConfig", "loadCacheConfig: cacheSize " + cacheSize + " cacheMaxAge " + cacheMaxAge + " minStorageLimit " + minStorageLimit);
                configLoaded = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the keys of the preloaded-games store, or an empty set when the context or the
     * result is null; it never returns null.
     */
    private static Set<String> loadGamesInternal(Context context) {
        Set<String> data = null;
        if (context != null) {
            data = KVUtil.getAllKeys(context, SP_NAME_OF_PRELOADED);
            if (data != null) {
                XGameLogger.d("CacheConfig", "loadGamesInternal: " + data);
                return data;
            }
        }
        if (data == null) {
            data = new HashSet<>();
        }
        return data;
    }

    public static void loadPreloadedGames(Context context) {
        synchronized(mLock) {
            // Because the fallback is an empty set rather than null, a load made with a null
            // context is kept and is not retried by later calls.
            if (mPreloadedGames == null) {
                mPreloadedGames = loadGamesInternal(context);
            }
        }
    }

    public static void setCacheWhiteList(Set<String> list) {
        XGameLogger.d("CacheConfig", "setCacheWhiteList: " + list);
        mCacheWhiteList.clear();
        mCacheWhiteList.addAll(list);
    }

    public static void setCachedEnable(boolean enable) {
        XGameLogger.d("CacheConfig", "setCachedEnable: " + enable);
        httpCacheEnabled = enable;
    }

    public static int getCacheMaxAge() {
        // Stored in days, returned in seconds: the default 7 gives 7 * 86400 = 604800.
        return cacheMaxAge * 24 * 60 * 60;
    }

    public static int getCacheSize() {
        // Stored in megabytes, returned in bytes: the default 500 gives 524288000.
        return cacheSize * 1024 * 1024;
    }

    public static long getMinStorageLimit() {
        // Returned as stored, with no unit conversion, unlike the other two getters.
        return minStorageLimit;
    }


}
