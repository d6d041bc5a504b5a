package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A binder call asking whether a package's process runs: off the maker's system there is no OEM activity manager to
 * ask, so the answer is no.
 */
@RunWith(RobolectricTestRunner.class)
public class CardSystemServiceBinderTest {

    @Test
    public void answersNotRunningWithoutTheOemActivityManager() throws Exception {
        CardSystemServiceBinder binder = new CardSystemServiceBinder();
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("com.nearme.instant.platform.ICardSystemService");
        data.writeString("com.example.card");
        data.writeString("");

        assertTrue(binder.transact(1, data, reply, 0));
        reply.setDataPosition(0);
        reply.readException();
        assertEquals(0, reply.readInt());
        data.recycle();
        reply.recycle();
    }
}
