/*
 * Callback pair notified on start with a directory and on destroy.
 */
package app.core;

public interface TrafficCacheListener {
    String CACHE_NAME = "trafficCache";

    void onStart(String dir);

    void onDestroy();
}
