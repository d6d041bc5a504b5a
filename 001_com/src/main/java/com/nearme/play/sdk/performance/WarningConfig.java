/*
 * Holds the remote performance-monitoring switches and thresholds, which Gson fills from JSON by
 * their @SerializedName keys. A key missing from the JSON keeps the field's initializer value. The
 * switches are ints where 0 means off, as DiagnosticsHelper checks for enableGlobal and
 * enableShowDialogWhenBlack.
 */
package com.nearme.play.sdk.performance;

import com.google.gson.annotations.SerializedName;

public class WarningConfig {

    @SerializedName("enableGlobal")
    public int enableGlobal = 0;
    @SerializedName("enableMemory")
    public int enableMemory = 0;

    @SerializedName("enableTraffic")
    public int enableTraffic = 0;
    @SerializedName("enableScreenPixel")
    public int enableScreenPixel = 0;
    @SerializedName("enableFPS")
    public int enableFPS = 0;
    @SerializedName("enableUserStorage")
    public int enableUserStorage = 0;

    @SerializedName("memory_sample_interval")
    public int memory_sample_interval = 30;
    @SerializedName("memory_threshold")
    public float memory_threshold = 1.0f;
    @SerializedName("traffic_only_mobile")
    public int traffic_only_mobile = 1;
    @SerializedName("traffic_sample_interval")
    public int traffic_sample_interval = 10;

    @SerializedName("traffic_launch_limit")
    public int[] traffic_launch_limit = new int[]{3, 100};
    @SerializedName("black_screen_min_duration")
    public int black_screen_min_duration = 3;
    @SerializedName("white_screen_min_duration")
    public int white_screen_min_duration = 3;

    /**
     * Evaluates to 180.
     */
    @SerializedName("storage_sample_interval")
    public int storage_sample_interval = 30*6;
    @SerializedName("storage_size_limit")
    public int storage_size_limit = 200;

    @SerializedName("fps_launch_limit")
    public int[] fps_launch_limit = new int[]{3, 40};

    @SerializedName("enableShowDialogWhenBlack")
    public int enableShowDialogWhenBlack = 0;
    /**
     * Minutes during which DiagnosticsHelper keeps showing the acknowledge-only black-screen
     * dialog before returning to the restart dialog. It is multiplied by 60*1000, so the default
     * 30 gives 1,800,000 ms.
     */
    @SerializedName("knownDialogSpendWhenBlack")
    public int knownDialogSpendWhenBlack = 30;
    @SerializedName("enableNotSmoothDialog")
    public int enableNotSmoothDialog = 1;

    // ================ v2 memory switch start ===========
    @SerializedName("max_memory_limit")
    public long maxMemoryLimit = 1000;      // 单位，M
    @SerializedName("enableMemoryV2")
    public int enableMemoryV2 = 0;
    /**
     * The JSON key differs from the field name, so renaming this field does not change the key
     * read from the config.
     */
    @SerializedName("kill_when_total_memory")
    public int killWhenMaxAppMemory = 3060;        // 单位，M
    @SerializedName("kill_at_safe_level")
    public float killAtSafeLevel = 0.8f;
    @SerializedName("kill_include_quick_app")
    public int killIncludeQuickApp = 0;
    // ================ v2 memory switch end =============
}
