package org.brivirel.statistics;

import java.util.Map;

/**
 * Sends the runtime's statistics events ("statistics"). An event is named by a category and an
 * event name (both codes as text) and carries a value (a duration, a count, or -1 for none) and
 * its parameters; pkg is the app it concerns, "" for the platform.
 */
public interface StatisticsProvider {
    void initEnv(int appId, String appKey, String appSecret, IInitCallback callback);

    void statisEvent(String pkg, String category, String name, long value,
                     Map<String, String> params);

    void statisEvent(String pkg, int appId, String category, String name, long value,
                     Map<String, String> params, String statType, String sdkType,
                     IEventCallback callback);

    /** An event without a value. */
    void statisEvent3(String pkg, String category, String name, Map<String, String> params);

    /** An event of another app id than the runtime's own. */
    void statisEvent3(int appId, String category, String name, Map<String, String> params);

    void statStartEvent(String pkg, String category, String name, long value,
                        Map<String, String> params);

    void statisDataCenterEvent(String pkg, String category, String name, long value,
                               Map<String, String> params);

    void statHeyTapSwanEvent(String pkg, String category, String name, long value,
                             Map<String, String> params);

    void recordCountEvent(String pkg, String category, String name, Map<String, String> params);

    void recordCalculateEvent(String pkg, String category, String name, long value,
                              Map<String, String> params);

    void recordStringPropertyEvent(String pkg, String category, String name, String value);

    /** The app in front, whose events the calls without a package concern. */
    String getQuickAppPackageName();

    int getQuickAppVersionCode();

    void setQuickAppVersionCode(int versionCode);

    /** The page in front, sent with the app's events. */
    String getStatPageName();

    void setStatPageName(String pageName);
}
