/*
 * Sets out what the host supplies to the game monitors: the config, callbacks for sampled values,
 * warnings, result reports, a temperature store and network timing records. An implementation is
 * registered in GameProviderManager under NAME and fetched with getMonitorProvider, which yields
 * null when none is registered.
 */
package com.nearme.instant.game.platform;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;

public interface GameMonitorProvider {
    /**
     * Lookup key shared with GameProviderManager.getMonitorProvider; an implementation registered
     * under any other name leaves that getter returning null.
     */
    String NAME = "game_monitor";
    /**
     * get monitor config
     */
    GameMonitorConfig getMonitorConfig();

    /**
     * on feedback
     */
    void onRealMemory(long kb);

    void onRealTraffic(boolean wifi, long totalBytes, long totalTimeMs);

    void onScreenReportWhen10Second(boolean showError);

    void onRealFPS(int fps);

    void onRealUserStorage(long kb);

    void onRealCPURate(float value);

    void onMemoryLevelCheck(ArrayList<GameMemoryInfo> list);

    /**
     * on warning
     */
    void onMemoryGrowthWarning(long warningLimit, int warningTimes, String name);

    /**
     * The growth warnings share one shape, a limit, a count of warnings and a name, except the CPU
     * one, which passes a float value instead of a limit.
     */
    void onTrafficGrowthWarning(long warningLimit, int warningTimes, String name);

    void onUserStorageGrowthWarning(long warningLimit, int warningTimes, String name);

    void onUserCPUGrowthWarning(float value, int warningTimes, String name);

    void onBlackScreenShow(int sceneId, int warningTimes, int appType, String name);

    void onWhiteScreenShow(int sceneId, int warningTimes, int appType, String name);

    void onLowFPS(int warningLimit, int warningTimes, String name);

    void onPerformanceReport(long storageKb, long usageMb, long costMb, int fps);

    /**
     * One monitor's sampling result (PerformanceMonitor), every value as a string.
     */
    void onReportMonitorResult(String type, String average, String peak, String abnormalityCount,
                               String totalCount, String usedTime, String phoneLevel, String warningLine);

    /**
     * The device's temperature now, in degrees Celsius (TemperatureMonitor's samples).
     */
    double getDeviceTemperature();

    /**
     * Keeps the temperature monitor's running result until reportTemperature sends it.
     */
    void onRecordDeviceTemperature(PerformanceEntity entity);

    /**
     * Reads back the entity kept by onRecordDeviceTemperature; onClearTemperatureMmkvData below
     * drops it.
     */
    PerformanceEntity getTemperatureMmkvData();

    void onClearTemperatureMmkvData();

    /**
     * record automate network timing
     */
    boolean isNetworkTimingMonitorOpen();

    /**
     * The network timing and sample methods declare the checked UnsupportedEncodingException, so
     * each caller must catch it or pass it on.
     */
    void recordOkHttpNetworkTiming(URL url, long contentLength, long spendTime, long dnsTime,
                                   long connectTime, long tlsTime) throws UnsupportedEncodingException;

    void recordHttpURLConnectionNetworkTiming(URL url, long timing) throws UnsupportedEncodingException;


    void triggerPerformanceSample(int type, int warningTime, long[] values) throws UnsupportedEncodingException;

}
