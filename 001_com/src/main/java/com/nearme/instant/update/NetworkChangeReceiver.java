/*
 * Starts a configuration update check when a connectivity broadcast arrives and the device is
 * online. Before calling ConfigManager2.startUpdateCheck(true), onReceive passes through a chain
 * of guards in a fixed order: the replayed sticky broadcast is skipped, then CTA must be passed,
 * an app or game must have been used, the network-state permission must be granted, and there must
 * be a connected active network. The first guard that fails ends the call, and it logs a warning
 * or error unless the broadcast was the sticky replay.
 */
package com.nearme.instant.update;

import app.core.AppPrefs;
import app.core.ConfigManager2;
import app.core.CtaManager;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.content.ContextCompat;

import com.nearme.instant.common.utils.LogUtility;

public class NetworkChangeReceiver extends BroadcastReceiver {
    public static final String TAG = "NetworkChangeReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (isInitialStickyBroadcast()) { // ignore the sticky broadcast replayed on registration
            return;
        }
        CtaManager cm = CtaManager.getInstance();
        if (!cm.isPassed()) {
            LogUtility.w(TAG, "cta not pass,or no networking,return");
            return;
        }
        //if app have not been used,do not trigger update
        if (!AppPrefs.hasUseAppGame()) {
            LogUtility.w(TAG, "app have not been used");
            return;
        }
        ConnectivityManager cmanager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cmanager != null) {
            try {
                // The permission is checked before getActiveNetworkInfo because that call needs
                // it. Any exception from the lookup or from starting the update is caught and only
                // logged.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
                    LogUtility.e(TAG, "ACCESS_NETWORK_STATE permission denied");
                    return;
                }
                NetworkInfo activeNetInfo = cmanager.getActiveNetworkInfo();
                // A null network means there is no active network. Both that case and a network
                // that is not yet connected skip the update without logging.
                if (activeNetInfo != null && activeNetInfo.isConnected()) {
                    ConfigManager2.getInstance(context).startUpdateCheck(true);
                }
            } catch (Exception e) {
                LogUtility.w(TAG, e.getMessage());
            }
        }
    }
}
