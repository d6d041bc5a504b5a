package app.core;

import android.content.Intent;

import com.heytap.upgrade.exception.UpgradeException;

/** Hears how an upgrade's install ended: installed, waiting for the user (the Intent to show), or failed. */
public interface InstallCallback {
    void onInstallSuccess();

    void onPending(Intent intent);

    void onError(UpgradeException e);
}
