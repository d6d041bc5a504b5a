package com.heytap.tbl.webkit;

/**
 * The engine-neutral form of a download listener.
 */
public interface DownloadListener extends android.webkit.DownloadListener {
}
