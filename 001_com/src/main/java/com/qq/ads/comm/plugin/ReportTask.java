/*
 * Runnable that tracks one key unless SdkCore's reportedCounts already holds it. It stores the
 * tracker's result only when it is 0 or more and records the event in the counter store either
 * way. A negative result leaves the key absent, so a later run tracks it again.
 */
package com.qq.ads.comm.plugin;

class ReportTask implements Runnable {
    final SdkCore core;
    final String key;
    final StackTraceElement[] trace;
    final AdPlacement placement;

    public ReportTask(SdkCore sdkCore, String str, StackTraceElement[] stackTraceElementArr, AdPlacement adPlacement) {
        this.core = sdkCore;
        this.key = str;
        this.trace = stackTraceElementArr;
        this.placement = adPlacement;
    }

    @Override
    public void run() {
        if (!SdkCore.getReportedCounts(this.core).containsKey(this.key)) {
            int track = SdkCore.getTracker(this.core).track(this.trace, this.key, this.placement);
            if (track > -1) {
                SdkCore.getReportedCounts(this.core).put(this.key, Integer.valueOf(track));
            }
            SdkCore.getCounterStore(this.core).record(this.trace, this.key, this.placement);
        }
    }
}
