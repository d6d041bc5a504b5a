package app.core.v100800;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Results the platform scanner reports reach the scan handler's queue for the next round. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothScanHandlerTest {
    @Test
    public void aDeviceSeenTwiceInOneRoundIsQueuedOnceWithItsLatestResult() {
        LocalBluetoothScanner scanner = new LocalBluetoothScanner();
        BluetoothScanHandler handler = new BluetoothScanHandler(scanner, Looper.getMainLooper());
        ScanCallbackAdapter callback = new ScanCallbackAdapter(handler);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");

        callback.onScanResult(1, new ScanResult(device, null, -50, 1000L));
        callback.onScanResult(1, new ScanResult(device, null, -60, 2000L));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, scanner.deviceList.size());
        assertEquals(-60, ((ScanResult) scanner.deviceList.get(0)).getRssi());
    }
}
