package app.core;

/**
 * A download callback that DownloadScheduler.getDownloadStream also tells which request a redirect
 * gave.
 */
public interface RedirectDownloadListener extends DownloadCallback {
    void onRedirect(DownloadRequest redirectTask);
}
