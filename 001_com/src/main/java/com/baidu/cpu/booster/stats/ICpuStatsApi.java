package com.baidu.cpu.booster.stats;

/**
 * Desc: will be invoked when business must be stats.
 */
public interface ICpuStatsApi {
    /**
     * init stats.
     */
    void init(String businessId, int timeOut);

    /**
     * invoked before start booster.
     */
    void beforeStartBooster();

    /**
     * invoked after start booster.
     */
    void afterStartBooster();

    /**
     * notify the sample result to stats.
     * flag = 0: failed, the sample result < origin cpu freq, or no sample in this period.
     * flag = 1: success, the sample result >= origin cpu freq.
     */
    void notify(int flag);

}
