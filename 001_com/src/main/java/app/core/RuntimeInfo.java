/*
 * A read-only view of an item's install, download, readiness and validity flags, plus an integer
 * status matched against the STATUS_ constants; no constant is defined for 4 or -4.
 */
package app.core;

public interface RuntimeInfo {
    int STATUS_UNKNOWN = 0;
    int STATUS_READY = 1;
    int STATUS_LOADING = 2;
    int STATUS_FAILED = 3;
    int STATUS_DONE = 5;
    int STATUS_CANCELLED = -1;
    int STATUS_PAUSED = -2;
    int STATUS_TIMEOUT = -3;
    int STATUS_ABORTED = -5;
    int STATUS_REJECTED = -6;
    int STATUS_DENIED = -7;

    boolean isInstalled();

    boolean isDownloaded();

    boolean isReady();

    int getStatus();

    String getUrl();

    boolean isAvailable();

    boolean isIncompatible();

    boolean isInfoValid();

    boolean isOffline();

    boolean isUpdate();
}
