package com.syvonix.lib.applet.download;

/**
 * The X5 core download; here only its listener, as NoOpDownloadListener implements it.
 */
public class TbsCoreDownloader {

    public interface TbsCallback {

        void onDownloadProgress(int progress);

        void onDownloadFinish(boolean success);

        void onInstallFinish();
    }
}
