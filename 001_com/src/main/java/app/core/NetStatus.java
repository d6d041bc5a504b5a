package app.core;

/**
 * Network state that NetAppUtil is handed through setNetStat and asks whether it is connected.
 */
public interface NetStatus {

    boolean isConnected();
}
