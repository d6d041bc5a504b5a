/*
 * Shared keys and result codes for CPU booster stats. CpuBoosterStats stores each sample under a
 * key containing EXT_KEY_SAMPLE_FREQ_PREFIX and stores the baseline under EXT_KEY_ORIGIN_CPU_FREQ.
 */
package com.baidu.cpu.booster.stats;

/**
 * Desc:
 * 存放使用到的常量
 */

public interface StatsConstants {
    String EXT_KEY_DEVICE_SCORE = "device_score";

    String EXT_KEY_MAX_MIN_CPU_FREQ = "max_min_cpu_freq";

    String EXT_KEY_SAMPLE_FREQ_PREFIX = "sample_cpu_freq_";

    /**
     * A sample counts only when this value is between 0 and the timeout; a missing value reads as
     * -1 and is skipped.
     */
    String EXT_KEY_SAMPLE_TIME = "sample_time";

    String EXT_KEY_ORIGIN_CPU_FREQ = "origin_cpu_freq";

    String KEY_SAMPLE_FLAG = "sample_flag";

    String KEY_START_FLAG = "start_flag";

    String UBC_CPU_BOOSTER_ID = "3934";

    String EXT_KEY_CPU_CORES = "cpu_cores";

    String EXT_KEY_CPU_BIG_LITTLE = "cpu_big_little";

    String EXT_KEY_CPU_TYPE = "cpu_type";

    String EXT_KEY_CPU_MODEL = "cpu_model";

    String EXT_KEY_DEVICE_INFO = "device_info";

    String EXT_KEY_CPU_INFO = "cpu_info";

    String EXT_KEY_DATA = "data";

    String EXT_KEY_TIMEOUT = "timeOut";

    int SAMPLE_FAILED = 0;

    int SAMPLE_SUCCESS = 1;

    int START_SUCCESS = 1;

    int START_FAILED = 0;

    /**
     * Initial timeOut, startFlag and sampleFlag in CpuBoosterStats, marking them as unset.
     */
    int DEFAULT_RESULT = -1;
}
