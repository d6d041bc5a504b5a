package org.brivirel.features.nearby.bluetooth;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.os.ParcelUuid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A scanned device crosses to the card process in a parcel. */
@RunWith(RobolectricTestRunner.class)
public class BleScanResultTest {
    @Test
    public void uuidsWithAnEmptyEntryComeBackWholeAndTheParcelStaysInStep() {
        ParcelUuid battery = ParcelUuid.fromString("0000180f-0000-1000-8000-00805f9b34fb");
        BleScanResult sent = new BleScanResult("00:11:22:33:44:55", "band", -50, new byte[] {2, 1, 6}, 4,
                new ParcelUuid[] {null, battery});
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.writeInt(7);
        parcel.setDataPosition(0);

        assertEquals(sent, BleScanResult.CREATOR.createFromParcel(parcel));
        assertEquals(7, parcel.readInt());
        parcel.recycle();
    }
}
