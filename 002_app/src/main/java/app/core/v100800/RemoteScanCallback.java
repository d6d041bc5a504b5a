/*
 * Forwards events from a remote Bluetooth scan to the callback held in the shared RemoteScanState,
 * logging each one. Stop and failure notices pass straight through; each result Bundle becomes a
 * JsonMap of converted devices, device count, current and total round, and age. The callback is
 * reread from the state on every event, and nothing is forwarded while it is null.
 */
package app.core.v100800;

import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.List;

import org.brivirel.features.nearby.bluetooth.BleScanResult;

public final class RemoteScanCallback extends RemoteScanListener {
    public final RemoteScanState scanner;

    public RemoteScanCallback(RemoteScanState scanner) {
        super();
        this.scanner = scanner;
    }

    @Override
    public final void onStop() {
        RemoteScanState state = this.scanner;
        Log.d("RemoteBluetoothScanner", "remote onStop, callback: " + state.callback);

        if (state.callback != null) {
            state.callback.onStop();
        }
    }

    @Override
    public final void onFailed(int errorCode, String msg) {
        Log.d("RemoteBluetoothScanner", "remote  onFailed, code:" + errorCode + " message:" + msg);
        if (this.scanner.callback != null) {
            this.scanner.callback.onScanFailed(errorCode, msg);
        }
    }

    @Override
    public final void onScanResult(Bundle bundle) {
        RemoteScanState state = this.scanner;
        try {
            Log.d("RemoteBluetoothScanner", "remote onScanResult, bundle: " + bundle);
            // A null bundle is only logged and dropped.
            if (bundle == null) {
                return;
            }
            if (state.callback != null) {
                List<BleScanResult> bles = BluetoothScanHelper.getDevicesFromBundle(BleScanResult.class, bundle);
                int currentRound = bundle.getInt("currentRound");
                JsonMap result = new JsonMap(new HashMap());
                JsonList devices = BluetoothScanHelper.convertScanResults(bles);
                int totalRound = bundle.getInt("totalRound");
                long age = bundle.getLong("age");

                result.putArray("devices", devices);
                // The count comes from the raw result list, 0 when it is null; putInt takes the
                // value before the key.
                result.putInt(bles != null ? bles.size() : 0, "totalCount");
                result.putInt(currentRound, "currentRound");
                result.putInt(totalRound, "totalRound");
                result.putLong(age);
                // Marks the final round when the two rounds match; Bundle.getInt returns 0 for
                // missing keys, so a bundle without either round counts as final.
                state.callback.onScanResults(result, totalRound == currentRound);
                return;
            }

            Log.d("RemoteBluetoothScanner", "remote onScanResult, bundle is null");
        } catch (Exception e) {
            Log.d("RemoteBluetoothScanner", "parse error ,", e);
            if (state.callback != null) {
                // Any parsing or conversion exception is reported as failure code 200 with its
                // message.
                state.callback.onScanFailed(200, "remote onScanResult error, " + e.getMessage());
            }
        }
    }
}
