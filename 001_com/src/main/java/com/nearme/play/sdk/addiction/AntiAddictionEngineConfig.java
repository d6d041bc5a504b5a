/*
 * Holds process-wide limits for the anti-addiction flow in static fields: counts and an interval
 * for real-name check requests, a count for config requests, and a time and count for how long
 * rules stay in effect. parseFromJson overwrites all of them from a JSON object with short keys.
 * The instance returned by get() only reads these statics, so every caller sees the latest parse.
 */
package com.nearme.play.sdk.addiction;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class AntiAddictionEngineConfig {
    public static String CONFIG_KEY = "anti_config";
    private static String KEY_CHECK_NAME_REQUEST_MAX_COUNT = "cnrmc";
    private static String KEY_CHECK_NAME_REQUEST_MAX_INTERVAL = "cnrmi";
    private static String KEY_CONFIG_REQUEST_MAX_COUNT = "crmc";
    private static String KEY_CONFIG_EFFECT_MAX_TIME = "cemt";
    private static String KEY_CONFIG_EFFECT_MAX_COUNT = "cemc";

    /**
     * Starts at 5, but parseFromJson sets it to 3 when the key is missing.
     */
    private static int checkNameRequestMaxCount = 5;

    private static int checkNameRequestMaxInterval = 5;

    private static int configRequestMaxCount = 3;

    /**
     * Both effect limits start at 0 and also fall back to 0 when missing from the JSON.
     */
    private static int configEffectMaxTime = 0;

    private static int configEffectMaxCount = 0;

    private static AntiAddictionEngineConfig mInstance;

    /**
     * Lazily creates one shared instance on the first call.
     */
    @NonNull
    public static AntiAddictionEngineConfig get() {
        if (mInstance == null) {
            mInstance = new AntiAddictionEngineConfig();
        }
        return mInstance;
    }

    /**
     * optInt returns the given fallback when a key is absent or not numeric, so each call rewrites
     * all five fields.
     */
    public static void parseFromJson(@NonNull JSONObject jsonObject) {
        try {
            checkNameRequestMaxCount = jsonObject.optInt(KEY_CHECK_NAME_REQUEST_MAX_COUNT, 3);
            checkNameRequestMaxInterval = jsonObject.optInt(KEY_CHECK_NAME_REQUEST_MAX_INTERVAL, 5);
            configRequestMaxCount = jsonObject.optInt(KEY_CONFIG_REQUEST_MAX_COUNT, 3);
            configEffectMaxTime = jsonObject.optInt(KEY_CONFIG_EFFECT_MAX_TIME, 0);
            configEffectMaxCount = jsonObject.optInt(KEY_CONFIG_EFFECT_MAX_COUNT, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 允许校验名字的最大次数
     *
     * @return
     */
    public int getCheckNameRequestMaxCount() {
        return checkNameRequestMaxCount;
    }

    /**
     * Stored in seconds and returned in milliseconds: 5 gives 5000.
     */
    public int getCheckNameRequestMaxInterval() {
        return checkNameRequestMaxInterval * 1000;
    }

    /**
     * 规则请求的最大次数
     *
     * @return
     */
    public int getConfigRequestMaxCount() {
        return configRequestMaxCount;
    }

    /**
     * 规则生效的最大时间 单位是毫秒
     *
     * @return
     */
    public int getConfigEffectMaxTime() {
        // Stored in seconds and returned in milliseconds; the default 0 stays 0.
        return configEffectMaxTime * 1000;
    }

    /**
     * 规则生效的最大次数
     *
     * @return
     */
    public int getConfigEffectMaxCount() {
        return configEffectMaxCount;
    }
}
