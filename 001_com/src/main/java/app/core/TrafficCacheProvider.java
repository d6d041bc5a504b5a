package app.core;

/**
 * The "trafficCache" provider. Nothing in the program calls onStart or onDestroy, so there is no
 * cache to open or close.
 */
public class TrafficCacheProvider implements TrafficCacheListener {

    @Override
    public void onStart(String dir) {
    }

    @Override
    public void onDestroy() {
    }
}
