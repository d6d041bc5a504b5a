package app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.card.nearby.ScanParams;
import com.nearme.instant.platform.ICardNearbyScannerCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A nearby-card scan request refused before any scan starts: no request, or Bluetooth off. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothScannerTest {
    @Test
    public void startScanFailsForANullRequestAndWhileBluetoothIsOff() throws Exception {
        AppUtil.setContext(RuntimeEnvironment.getApplication());
        BluetoothManager manager = (BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE);
        shadowOf(manager.getAdapter()).setEnabled(false);
        List<String> failures = new ArrayList<>();
        ICardNearbyScannerCallback callback = new ICardNearbyScannerCallback() {
            @Override public void onScanResult(Bundle bundle) { }
            @Override public void onFailed(int code, String msg) { failures.add(code + " " + msg); }
            @Override public void onStop(int deviceType) { }
            @Override public IBinder asBinder() { return null; }
        };
        BluetoothScanner scanner = new BluetoothScanner();

        scanner.startScan2(null, callback);
        scanner.startScan2(new ScanParams(0, 1, 1000, -90, 10), callback);

        assertEquals(List.of("202 invalid request", "1003 bluetooth is off"), failures);
    }
}
