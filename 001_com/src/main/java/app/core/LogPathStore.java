package app.core;

/**
 * The folder the embedded map SDK's log file goes to, as SdkConfig2.setLogFilePath sets it (the SDK's log writer is
 * not in the tree, so nothing reads it yet).
 */
public final class LogPathStore {
    public static volatile String path;

    public static void setPath(String path) {
        LogPathStore.path = path;
    }
}
