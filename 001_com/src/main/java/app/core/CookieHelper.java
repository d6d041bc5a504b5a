/*
 * Keeps a string key-value remote configuration in static state shared by every caller, mirrored
 * to SharedPreferences as a single string. init must run first: it opens the preferences, loads
 * the saved map through parseConfig and stores the network engine. refreshIfStale throttles server
 * fetches and hands off to startUpdate, which starts one asynchronous transaction at a time. The
 * transaction listener passes results to saveConfig, which replaces the map and persists it
 * through serializeConfig. The typed getters read the in-memory map and fall back to a default
 * when a value is missing or cannot be parsed.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.nearme.common.util.AppUtil;
import com.nearme.transaction.TransactionListener;

import java.util.HashMap;
import java.util.Map;

public class CookieHelper {
    /**
     * log tag
     */
    public static final String TAG = "RemoteConfig";
    /**
     *配置保存文件名，以及相关key信息
     */

    public static final String PREFS_NAME = "net_remote_config";
    public static final String KEY_LAST_UPDATE_TIME = "key_last_update_time";
    public static final String KEY_REMOTE_CONFIG = "key_remote_config";
    public static final String KEY_STAT = "stat";
    /**
     * Engine handed to each HttpDnsTransaction; it is null until init has run.
     */
    public static NetworkEngine listener;
    /**
     * pref的key与value
     */
    public static Map<String, String> configs = new HashMap<>();


    /**
     * 正在更新
     */
    public static boolean updating = false;


    /**
     * 最后一次尝试更新配置时间
     */
    public static long lastAttemptTime = 0L;

    /**
     * 前一次配置时间.
     */
    public static long lastUpdateTime = 0L;

    /**
     * pref
     */
    public static SharedPreferences prefs = null;


    /**
     * 配置更新监听
     */
    public static TransactionListener<ConfigResult> transactionListener = new TransactionListener<ConfigResult>() {

        @Override
        public void onTransactionSucess(int tag, int id, int resultCode, ConfigResult data) {
            Log.i(TAG, "RemoteConfig updateRemoteConfig succ");
            // Both callbacks clear the updating flag, so a failed or finished request never blocks
            // later refreshes.
            applyConfig(data);
            setUpdating(false);
        }

        @Override
        public void onTransactionFailed(int tag, int id, int resultCode, Object failedObj) {
            Log.i(TAG, "RemoteConfig updateRemoteConfig fail");
            setUpdating(false);
        }
    };

    public static void applyConfig(ConfigResult data) {
        CookieHelper.saveConfig(data);
    }


    /**
     * Synchronized on the class, so the flag change cannot interleave with the check-and-set in
     * startUpdate; returns the value just stored.
     */
    public static synchronized boolean setUpdating(boolean value) {
        updating = value;
        return updating;
    }

    /**
     * 当前配置过期或时间不正常重新拉取
     * 跟上次拉取间隔时间必须大于10分钟,否则不刷新服务器
     */
    public static synchronized void refreshIfStale() {
        // Example: if the last attempt was 5 minutes ago (300,000 ms, under 600,000), the method
        // returns at once. If lastAttemptTime lies in the future because the clock was set back,
        // the check fails and a refresh is considered.
        long now = System.currentTimeMillis();
        // 本次配置操作时间必须大于上次时间,并且间隔时间要大于一定时间
        // 当手机快速调时间时,配置会失效
        if (lastAttemptTime > 0 && lastAttemptTime < now && (now - lastAttemptTime < 10 * 60 * 1000L)) {
            //小于一定10分钟钟，则不需要更新了
            return;
        }
        // Recorded before the freshness check, so even an attempt that fetches nothing starts a
        // new 10-minute quiet period.
        lastAttemptTime = now;
        // Six hours is 21,600,000 ms. A config saved 2 hours ago is kept, while one with a zero or
        // future timestamp counts as stale.
        if (lastUpdateTime > 0 && lastUpdateTime < now && now - lastUpdateTime < 6 * 60 * 60 * 1000L) {
            //距上次成功更新不足6小时，继续使用缓存的配置
            return;
        }

        startUpdate();
    }


    /**
     * 获取bool型配置项
     *
     * @param key          对应name
     * @param defaultValue 默认值
     * @return 获得值 (非法值时, 获得默认值)
     */
    public static synchronized boolean getBoolean(String key, boolean defaultValue) {
        // Boolean.parseBoolean does not throw: any non-empty text other than "true", ignoring
        // case, gives false rather than the default.
        String value = getString(key);
        boolean result = defaultValue;
        if (!TextUtils.isEmpty(value)) {
            try {
                result = Boolean.parseBoolean(value);
            } catch (Throwable e) {
            }
        }
        return result;
    }


    /**
     * 获取String型配置项
     *
     * @param key 对应name
     * @return 获得值 (不存在时返回null)
     */
    public static synchronized String getString(String key) {
        // Returns null both for a missing key and for one explicitly mapped to null.
        if (configs.containsKey(key)) {
            return configs.get(key);
        } else {
            return null;
        }
    }


    /**
     * 获取int型配置项
     *
     * @param key          对应name
     * @param defaultValue 默认值
     * @return 获得值(非法值时, 获得默认值)
     */
    public static synchronized int getInt(String key, int defaultValue) {
        String value = getString(key);
        int result = defaultValue;
        if (!TextUtils.isEmpty(value)) {
            try {
                // Text such as "12a", or a number outside the int range, throws
                // NumberFormatException; it is swallowed and the default is kept.
                result = Integer.parseInt(value);
            } catch (Throwable e) {
            }
        }
        return result;
    }


    /**
     * 获取long型配置项
     *
     * @param key          对应name
     * @param defaultValue 默认值
     * @return 获得值 (非法值时, 获得默认值)
     */
    public static synchronized long getLong(String key, long defaultValue) {
        String value = getString(key);
        long result = defaultValue;
        if (!TextUtils.isEmpty(value)) {
            try {
                result = Long.parseLong(value);
            } catch (Throwable e) {
            }
        }
        return result;
    }


    /**
     * 更新配置
     */
    public synchronized static void saveConfig(ConfigResult result) {
        // A null result or a nonzero code leaves the current map, timestamps and stored string
        // untouched.
        if (result == null || result.getCode() != 0) {
            Log.i(TAG, "RemoteConfig updateRemoteConfig result error");
            return;
        }
        // The map is cleared before the copy, so keys the server no longer sends disappear. A
        // successful but empty result empties the config entirely.
        configs.clear();
        lastUpdateTime = System.currentTimeMillis();
        if (result.getResult() != null && !result.getResult().isEmpty()) {
            configs.putAll(result.getResult());
        }
        // Gives null for an empty map. Putting a null string into SharedPreferences removes the
        // stored key.
        String configStr = serializeConfig(result.getResult());
        // prefs is null until init, so saveConfig before init fails here. The two values go
        // through separate editors, each applied asynchronously.
        prefs.edit().putLong(KEY_LAST_UPDATE_TIME, lastUpdateTime).apply();
        prefs.edit().putString(KEY_REMOTE_CONFIG, configStr).apply();
        Log.i(TAG, "RemoteConfig updateRemoteConfig savedata: " + configStr);
    }


    /**
     * 加载本地配置初始化
     */
    public synchronized static void init(NetworkEngine protoHttp) {
        Log.i(TAG, "RemoteConfig init");
        // Must precede loadLocalConfig, which reads from these preferences.
        prefs = AppUtil.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        loadLocalConfig();
        listener = protoHttp;
    }

    /**
     * 加载本地配置
     */
    public synchronized static void loadLocalConfig() {
        configs.clear();

        //加载配置有效时间
        lastUpdateTime = prefs.getLong(KEY_LAST_UPDATE_TIME, 0);

        //加载前一次的有效配置
        String configStr = prefs.getString(KEY_REMOTE_CONFIG, null);
        Map<String, String> tmp = parseConfig(configStr);
        if (tmp != null && !tmp.isEmpty()) {
            configs.putAll(tmp);
        }
        //本地没有保存的配置
        if (configs.isEmpty()) {
            Log.i(TAG, "RemoteConfig loadLocalConfig: empty");
        } else {
            for (Map.Entry<String, String> entry : configs.entrySet()) {
                Log.i(TAG, "RemoteConfig loadLocalConfig: [" + entry.getKey() + "," + entry.getValue() + "]");
            }
        }
    }

    /**
     * 解析配置
     */
    public synchronized static Map<String, String> parseConfig(String configStr) {
        if (TextUtils.isEmpty(configStr)) {
            return null;
        }
        // Stored form is entries joined by "&&", each "key##value". For example, "a##1&&b##2"
        // becomes {a=1, b=2}.
        String[] configArray = configStr.split("&&");
        if (configArray != null && configArray.length > 0) {
            Map<String, String> tmp = new HashMap<>();
            for (String item : configArray) {
                if (!TextUtils.isEmpty(item)) {
                    String[] kv = item.split("##");
                    // "a##1##2" splits into three parts and "a##" into one part, because split
                    // drops trailing empty strings; both are skipped.
                    if (kv != null && kv.length == 2) {
                        String k = kv[0];
                        String v = kv[1];
                        if (TextUtils.isEmpty(k) || TextUtils.isEmpty(v)) {
                            continue;
                        }
                        tmp.put(k, v);
                    }
                }
            }
            // An input with no valid entries yields null, not an empty map, matching the null
            // check in loadLocalConfig.
            if (!tmp.isEmpty()) {
                return tmp;
            }
        }
        return null;
    }


    /**
     * 配置序列化
     */
    public synchronized static String serializeConfig(Map<String, String> config) {
        // Null or empty input returns null, which saveConfig stores as a removal.
        if (config == null || config.isEmpty()) {
            return null;
        }
        StringBuilder writeBuilder = new StringBuilder();
        int num = 0;
        for (Map.Entry<String, String> entry : config.entrySet()) {
            String k = entry.getKey();
            String v = entry.getValue();
            // num counts only written entries, so "&&" goes between kept pairs. Skipping {a=1,
            // b=""} gives "a##1", and if every entry is skipped the result is "" rather than null.
            if (!TextUtils.isEmpty(k) && !TextUtils.isEmpty(v)) {
                if (num > 0) {
                    writeBuilder.append("&&");
                }
                num++;
                writeBuilder.append(k).append("##").append(v);
            }
        }
        return writeBuilder.toString();
    }


    /**
     * 更新服务器配置
     */
    public static synchronized void startUpdate() {
        //正在更新过程中,本次直接不操作
        if (updating) {
            // updating stays true until a listener callback clears it, so repeated calls while a
            // request is outstanding do nothing.
            return;
        }
        updating = true;
        Log.i(TAG, "RemoteConfig updateRemoteConfig");
        HttpDnsTransaction transaction = new HttpDnsTransaction(listener, transactionListener);
        // The transaction runs on the io scheduler and this method returns without waiting; the
        // result arrives later through transactionListener.
        RequestManager.getTransactionManager().startTransaction(transaction, RequestManager.getSchedulers().io());
    }

}
