package org.brivirel.card.api;

/** The outcome of a card package install: a status and, on failure, an error code. */
public interface InstallListener {
    void onInstallResult(String pkg, int statusCode, int errorCode);
}
