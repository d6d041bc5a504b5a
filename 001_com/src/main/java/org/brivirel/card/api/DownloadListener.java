package org.brivirel.card.api;

/** The outcome of a card package download: a status and, on failure, an error code. */
public interface DownloadListener {
    void onDownloadResult(String pkg, int statusCode, int errorCode);
}
