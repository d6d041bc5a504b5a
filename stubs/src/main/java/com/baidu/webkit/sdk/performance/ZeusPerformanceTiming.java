// Stand-in for com.baidu.webkit.sdk.performance.ZeusPerformanceTiming of Baidu's T7 (Zeus) webkit
// SDK (no registry serves it): called members only. It times the SDK's start and downloads for
// Baidu's statistics server, which this build has none of, so the figures are not kept.
package com.baidu.webkit.sdk.performance;

public final class ZeusPerformanceTiming {
    public enum Stage {
        Start,
        End
    }

    private ZeusPerformanceTiming() {
    }

    public static void initOnAppStart() {
    }

    public static void record(Stage stage, String tag) {
    }

    public static void setDownloadFailDetail(String detail) {
    }

    public static void setZeusDownloadInfo(String info) {
    }

    public static void recordDownloadInitStatistics() {
    }

    public static void setZeusWebkitInitStatistics(boolean zeusWebView) {
    }
}
