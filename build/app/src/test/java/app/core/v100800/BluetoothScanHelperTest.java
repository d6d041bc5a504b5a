package app.core.v100800;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BluetoothScanHelperTest {

    @Test
    public void aScanResultCarriesTheDeviceNameWhenConnectIsGranted() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName("Band");
        ScanRecord record = ScanRecord.parseFromBytes(new byte[] {2, 1, 6});
        ScanResult result = new ScanResult(device, record, -60, 0L);

        JsonMap json = BluetoothScanHelper.toScanResultJson(result);

        assertEquals("Band", json.optString("name"));
        assertEquals("00:11:22:33:44:55", json.optString("address"));
    }
}
