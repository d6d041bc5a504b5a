/*
 * Base for an SDK entry point. init stores the application context, a fresh listener list and the
 * upgrade configuration. The listener helpers create the list lazily and skip entries it already
 * contains. getDownloader hands out the configuration's downloader. The two static volatile flags
 * are shared by every instance and thread.
 */
package app.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSdk implements SdkInitializer {

    public static final String TAG = "BaseSDKInner";

    public Context context;
    public List<DownloadListener> downloadListeners;

    public UpgradeConfig2 params;
    public static volatile boolean initialized;
    /** Set while downloads are stopped: the split downloaders pass on no event then. */
    public static volatile boolean closed;

    @Override
    public void init(Context context, UpgradeConfig2 param) {
        this.context = context.getApplicationContext();
        ContextHelper.init(context);
        // init replaces the list, so any listener added before init is lost.
        this.downloadListeners = new ArrayList<>();
        this.params = param;
        Checker.checkNotNull(params, "init params can not be null");
    }

    public void addListeners(List<DownloadListener> listeners) {
        if (downloadListeners == null) {
            downloadListeners = new ArrayList<>();
        }
        if (listeners != null) {
            for (DownloadListener listener : listeners) {
                // contains compares with equals, so a repeat inside the incoming list is also
                // added only once.
                if (!downloadListeners.contains(listener)) {
                    downloadListeners.add(listener);
                }
            }
        }
    }

    public void addListener(DownloadListener listener) {
        if (downloadListeners == null) {
            downloadListeners = new ArrayList<>();
        }
        if (listener != null && !downloadListeners.contains(listener)) {
            downloadListeners.add(listener);
        }
    }

    /**
     * Returns the live list, so changes the caller makes to it affect later listener lookups.
     */
    public List<DownloadListener> getListeners() {
        if (downloadListeners == null) {
            downloadListeners = new ArrayList<>();
        }
        return downloadListeners;
    }

    public Downloader getDownloader() {
        return hasParams() ? params.getDownloader() : null;
    }

    /**
     * Example: params present but getDownloader returning null gives false, and getDownloader then
     * returns null as well.
     */
    public boolean hasParams() {
        return params != null && params.getDownloader() != null;
    }
}
