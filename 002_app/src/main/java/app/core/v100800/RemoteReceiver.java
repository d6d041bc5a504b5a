package app.core.v100800;

import android.content.ContentProviderClient;
import android.net.Uri;
import android.os.Bundle;

import org.brivirel.features.nearby.wifi.WifiScanManager;

/**
 * The platform's nearby scanner, reached through its card provider (method createNearbyScanner;
 * a Wi-Fi request is handled there at once, e.g. method getDevices answers "devices").
 */
public final class RemoteReceiver {
    public final WifiScanManager manager;

    public RemoteReceiver(WifiScanManager manager) {
        this.manager = manager;
    }

    /** The provider's answer; null when it cannot be reached. */
    public Bundle call(Bundle extras) {
        ContentProviderClient client = null;
        try {
            client = AppContext.get().getContentResolver()
                    .acquireUnstableContentProviderClient(Uri.parse("content://com.nearme.instant.card.CardExtContentProvider"));
            return client != null ? client.call("createNearbyScanner", null, extras) : null;
        } catch (Exception e) {
            Logger2.error("RemoteReceiver", "call nearby scanner fail", e);
            return null;
        } finally {
            if (client != null) {
                client.release();
            }
        }
    }
}
