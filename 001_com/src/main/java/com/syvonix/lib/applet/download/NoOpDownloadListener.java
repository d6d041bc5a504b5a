/*
 * Implements TbsCoreDownloader.TbsCallback with empty methods for callers that ignore all
 * progress, finish and install notices.
 */
package com.syvonix.lib.applet.download;

public class NoOpDownloadListener implements TbsCoreDownloader.TbsCallback {

    @Override
    public void onDownloadProgress(int i) {}

    @Override
    public void onDownloadFinish(boolean b) {}

    @Override
    public void onInstallFinish() {}
}
