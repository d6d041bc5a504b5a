package app.core;

/**
 * A SkyEye monitor that records the start and end of named events (see BaseStatistics).
 */
public interface MonitorPlugin {
    void onStart(String key);

    void onEnd(String key);

    void onEvent(String scene, String key, String type, String param);
}
