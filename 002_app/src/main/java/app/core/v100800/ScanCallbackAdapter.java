package app.core.v100800;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Bundle;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.brivirel.bridge.Response;

/** The system scanner's callback: results go to the scan handler as message 3 ("result" or a batch "results"); a failure is reported. */
public final class ScanCallbackAdapter extends ScanCallback {
    public final BluetoothScanHandler handler;

    public ScanCallbackAdapter(BluetoothScanHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        Bundle data = new Bundle();
        data.putParcelable("result", result);
        send(data);
    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {
        Bundle data = new Bundle();
        data.putParcelableArrayList("results", new ArrayList<>(results));
        send(data);
    }

    @Override
    public void onScanFailed(int errorCode) {
        handler.scanner.reportScanResultError(new Response(errorCode, "scan failed"));
    }

    private void send(Bundle data) {
        Message message = handler.obtainMessage(3);
        message.setData(data);
        handler.sendMessage(message);
    }
}
