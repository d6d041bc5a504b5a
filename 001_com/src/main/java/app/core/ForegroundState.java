/*
 * Callbacks for start, pause, finish and error events, plus setters for a DeviceIdProvider and a
 * TraceConfig.
 */
package app.core;

public interface ForegroundState {
    void onStart();

    void setDeviceIdProvider(DeviceIdProvider deviceIdProvider);

    void onError(String message, int code);

    void onPause();

    void setTraceConfig(TraceConfig traceConfig);

    void onFinish();
}
