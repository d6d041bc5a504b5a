/*
 * Runnable that sends the event for one key unless SdkCore's reportedCounts already holds that
 * key. It stores the send result only when it is 0 or more and records the event in the stats
 * object either way. A result below 0 leaves the key absent, so a later run for the same key sends
 * again.
 */
package com.qq.ads.comm.plugin;

class LoadTask implements Runnable {
    final SdkCore core;
    final String key;
    final StackTraceElement[] trace;
    final AdPlacement placement;

    public LoadTask(SdkCore sdkCore, String str, StackTraceElement[] stackTraceElementArr, AdPlacement adPlacement) {
        this.core = sdkCore;
        this.key = str;
        this.trace = stackTraceElementArr;
        this.placement = adPlacement;
    }

    @Override
    public void run() {
        if (!SdkCore.getReportedCounts(this.core).containsKey(this.key)) {
            int send = SdkCore.getSender(this.core).send(this.trace, this.key, this.placement);
            if (send > -1) {
                SdkCore.getReportedCounts(this.core).put(this.key, Integer.valueOf(send));
            }
            SdkCore.getStats(this.core).record(this.trace, this.key, this.placement);
        }
    }
}
