package app.core.v100800;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import org.brivirel.features.nearby.wifi.WifiScanManager;

/** Receives the system's Wi-Fi scan results and answers the manager's waiting scans with them. */
public final class WifiReceiver extends BroadcastReceiver {
    public final WifiScanManager manager;
    public final WifiManager wiFiManager = (WifiManager) AppContext.get().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    public boolean registered;

    public WifiReceiver(WifiScanManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        manager.dispatchResponse(WifiScanManager.buildScanResponse(wiFiManager != null ? wiFiManager.getScanResults() : null));
    }
}
