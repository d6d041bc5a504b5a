/*
 * Contract for managing plugins. It has install-result callbacks annotated for worker threads, a
 * download with a listener that reports start, success, cancel and failure, and an update call.
 * NAME is its fixed identifier string.
 */
package com.nearme.instant.plugin;

import android.app.Activity;

import androidx.annotation.WorkerThread;

public interface IPluginManagerProvider {

    String NAME = "PluginManagerProvider";

    @WorkerThread
    void onPluginInstallSuccess(String plugin);

    @WorkerThread
    void onPluginInstallFail(String plugin);

    void downloadPlugin(Activity activity, String plugin, PluginDownloadListener listener);

    void updatePlugin(String plugin);

    interface PluginDownloadListener {

        void onDownloadStart();

        void onDownloadSuccess();

        void onDownloadCancel();

        void onDownloadFail();
    }
}
