package com.ixtavio.mobad;

import java.util.Map;

/**
 * Reporting contract for ad events; the interface sets no rule on whether calls may block or on
 * null arguments.
 */
public interface StatisticManager {
    void reportApp();

    void reportDefaultInstantExit(String pkgName);

    /**
     * Reports an interactive mode returned by the server that the client does not know.
     */
    void reportUnknownInteractiveMode(int interactiveMode, String positionId, String pkgName);

    /**
     * Reports a template returned by the server that the client does not know.
     */
    void reportUnknownTemplate(int templateCode, int adType);

    void reportCurrentPageWebNotSupport(String interactiveUrl);

    void reportAdShowNoLoad(int adType, String positionId, int code);

    /**
     * Takes a start time and an end time; the unit and what counts as deviation are left to the
     * implementation.
     */
    void reportVideoDeviation(String videoUrl, String pageId, long startTime, long endTime);

    void reportWebToDeepLink(Map<String, String> extra);
    void reportVideoSplashOverTime(String materialFileId);
    void reportAdShow(Map<String, String> extra);
    /**
     * Extra fields travel as a string map in each report.
     */
    void reportAlarm(int errorLevel, Map<String, String> extra);
}
