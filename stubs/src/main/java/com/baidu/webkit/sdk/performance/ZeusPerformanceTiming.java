// Stand-in for com.baidu.webkit.sdk.performance.ZeusPerformanceTiming of Baidu's T7 (Zeus) webkit
// SDK (no registry serves it): called members only. Keeps the last download statistics in memory;
// there is no statistics server.
package com.baidu.webkit.sdk.performance;

public final class ZeusPerformanceTiming {
    private static volatile String downloadFailDetail;
    private static volatile String zeusDownloadInfo;
    private static volatile int downloadStatisticsRecorded;

    private ZeusPerformanceTiming() {
    }

    public static void setDownloadFailDetail(String detail) {
        downloadFailDetail = detail;
    }

    public static void setZeusDownloadInfo(String info) {
        zeusDownloadInfo = info;
    }

    public static synchronized void recordDownloadInitStatistics() {
        downloadStatisticsRecorded++;
    }
}
