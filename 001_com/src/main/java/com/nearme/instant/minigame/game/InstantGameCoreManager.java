/*
 * Declares operations for listing, removing, downloading and installing runtime cores. The
 * download and install calls, along with listing and removal, report their outcome through
 * listener callbacks rather than return values, and only getCoreInfo returns data directly. The
 * KEY_CORE constants name Bundle entries describing a core.
 */
package com.nearme.instant.minigame.game;

import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * InstantGameCoreManager provide Core download and management
 */
public interface InstantGameCoreManager {

    /**
     * These keys name entries in the core info Bundles passed to downloadCore and installCore or
     * returned by getCoreInfo and listCore.
     */
    String KEY_CORE_VERSION = "rt_core_version";
    String KEY_CORE_VERSION_DESC = "rt_core_version_desc";
    String KEY_CORE_URL = "rt_core_url";
    String KEY_CORE_HASH = "rt_core_hash";
    String KEY_CORE_REINSTALL = "rt_core_reinstall";
    String KEY_CORE_PATH = "rt_core_path";
    String KEY_CORE_DELETE_INSTALLATION_PACKAGE = "rt_core_delete_installation_package";

    /**
     * get special core info
     */
    Bundle getCoreInfo(String version);

    /**
     * to get user's platform core list
     */
    void listCore(@NonNull CoreListListener listener);
    /**
     * The result arrives only through the listener's success or failure callback.
     */
    void removeCore(@NonNull String version, @NonNull CoreRemoveListener listener);
    void downloadCore(@NonNull Bundle coreInfo, @NonNull CoreDownloadListener listener);
    /**
     * Takes no argument, so it does not name which request to cancel.
     */
    void cancelCoreRequest();
    void installCore(@NonNull Bundle coreInfo, @NonNull CoreInstallListener listener);

    interface CoreListListener {
        void onListFailure(Throwable cause);
        void onListSuccess(Bundle[] listCores);
    }

    interface CoreRemoveListener {
        void onRemoveSuccess();
        void onRemoveFailure(Throwable cause);
    }

    interface CoreInstallListener {
        void onInstallStart();
        void onInstallProgress(float progress);
        void onInstallSuccess();
        void onInstallFailure(Throwable cause);
    }

    interface CoreDownloadListener {
        void onDownloadStart();
        /**
         * Progress is reported as a byte-style total and current count; onInstallProgress reports
         * a single float instead.
         */
        void onDownloadProgress(long total, long current);
        void onDownloadSuccess(String path);
        void onDownloadFailure(Throwable cause);
        void onDownloadRetry(int retry);
    }
}
