package com.heytap.tbl.webkit;

/**
 * Told when the TBL engine has started.
 */
public interface StartupCallback {
    void onSuccess();

    void onFailure();
}
