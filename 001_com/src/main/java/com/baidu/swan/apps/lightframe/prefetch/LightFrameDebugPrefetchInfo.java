/*
 * Counts prefetch requests and reads of prefetched data, with success and failure tallies for
 * each, to build a debug summary.
 */
package com.baidu.swan.apps.lightframe.prefetch;

import androidx.annotation.NonNull;

public class LightFrameDebugPrefetchInfo {
    private int getFetchDataCount;
    private int getFetchDataSuccessCount;
    private int getFetchDataFailCount;
    private int prefetchCount;
    private int prefetchSuccessCount;
    private int prefetchFailCount;

    /**
     * Renders all six counters as one readable summary line: prefetch counts first, then data-read
     * counts.
     */
    @NonNull
    @Override
    public String toString() {
        return "预取请求: 发起" + prefetchCount + "个, 成功" + prefetchSuccessCount
                + "个, 失败" + prefetchFailCount + "个; "
                + "获取预取数据: 获取" + getFetchDataCount +"次, 成功" + getFetchDataSuccessCount
                + "次, 失败" + getFetchDataFailCount +"次; ";
    }

    public void addGetFetchDataCount() {
        getFetchDataCount ++;
    }

    public void addGetFetchDataFailCount() {
        getFetchDataFailCount ++;
    }

    public void addGetFetchDataSuccessCount() {
        getFetchDataSuccessCount ++;
    }

    public void addPrefetchCount() {
        prefetchCount ++;
    }

    public void addPrefetchFailCount() {
        prefetchFailCount ++;
    }

    public void addPrefetchSuccessCount() {
        prefetchSuccessCount ++;
    }

    /**
     * Resets all six counters to zero together, so a new summary starts from scratch.
     */
    public void clear() {
        prefetchCount = 0;
        prefetchSuccessCount = 0;
        prefetchFailCount = 0;
        getFetchDataCount = 0;
        getFetchDataSuccessCount = 0;
        getFetchDataFailCount = 0;
    }
}
