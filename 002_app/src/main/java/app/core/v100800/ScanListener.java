/*
 * Relays Bluetooth scan events to the callback of the current request held by the manager. A
 * failure sends the error code and message to that callback and resets scanning state with true.
 * Results go to the callback wrapped in a Response, and a complete batch resets state with false.
 * onStop reports error 1007 with "scanning aborted" only if a scan was running, and resets state
 * in every case.
 */
package app.core.v100800;

import android.util.Log;

import org.brivirel.bridge.Callback;
import org.brivirel.bridge.Response;
import org.brivirel.features.nearby.bluetooth.BluetoothManager;

public final class ScanListener {
    public final BluetoothManager manager;

    public ScanListener(BluetoothManager mgr) {
        this.manager = mgr;
    }

    public final void onScanFailed(int errorCode, String errMsg) {
        Log.d("BluetoothManager", "onScanFailed, errorCode: " + errorCode + ", msg: " + errMsg);
        BluetoothManager manager = this.manager;
        ScanRequest request = manager.getScanRequest().get();
        // Without a current request the failure is only logged, and the scanning state is not
        // reset.
        if (request != null) {
            Callback callback = request.callback;
            if (callback != null) {
                CallbackResponses.callbackError(errorCode, errMsg, callback);
            }

            manager.resetScanningState(true);
        }
    }

    public final void onScanResults(JsonMap results, boolean isComplete) {
        BluetoothManager manager = this.manager;
        Log.d("BluetoothManager", "bluetooth onScanResults, isComplete:" + isComplete + ",  mAtomicRequest: " + manager.getScanRequest());
        ScanRequest request = manager.getScanRequest().get();
        if (request != null) {
            Callback callback = request.callback;
            if (callback != null) {
                callback.callback(new Response(results));
            }
        }

        // State is reset on completion even when there was no request or callback.
        if (isComplete) {
            manager.resetScanningState(false);
        }
    }

    public final void onStop() {
        BluetoothManager manager = this.manager;
        boolean isScanning = manager.isScanning().get();
        Log.d("BluetoothManager", "onStop isScanning: " + isScanning);
        if (isScanning) {
            ScanRequest request = manager.getScanRequest().get();
            if (request != null) {
                Callback callback = request.callback;
                if (callback != null) {
                    CallbackResponses.callbackError(1007, "scanning aborted", callback);
                }
            }
        }

        manager.resetScanningState(false);
    }
}
