package com.heytap.mspsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.heytap.msp.IMspCallback;
import com.heytap.msp.MspResponse;
import com.heytap.mspsdk.listener.Result2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class SdkRunTimeCallbackTest {

    /** The kit's side: the callback binder as another process sees it (no local interface). */
    private static IMspCallback remoteView(final IBinder callbackBinder) {
        return IMspCallback.Stub.asInterface(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return callbackBinder.transact(code, data, reply, flags);
            }
        });
    }

    @Test
    public void responseSentThroughBinderReachesListenerWithItsResultMap() throws Exception {
        final Result2[] received = new Result2[1];
        SdkRunTime$1 callback = new SdkRunTime$1(SdkRunTime.getInstance(), result -> received[0] = result);

        HashMap<String, String> map = new HashMap<>();
        map.put("token", "abc");
        MspResponse response = new MspResponse(0);
        response.code = 1001;
        response.message = "ok";
        response.data = new Bundle();
        response.data.putSerializable("result_map", map);
        remoteView(callback).callback(response);

        assertEquals(1001, received[0].code);
        assertEquals("ok", received[0].message);
        assertEquals(map, received[0].item);
    }

    @Test
    public void responseWithoutBundleGivesNoResultMap() throws Exception {
        final Result2[] received = new Result2[1];
        SdkRunTime$1 callback = new SdkRunTime$1(SdkRunTime.getInstance(), result -> received[0] = result);

        MspResponse response = new MspResponse(0);
        response.code = 30507;
        response.message = "unknown error";
        remoteView(callback).callback(response);

        assertEquals(30507, received[0].code);
        assertEquals("unknown error", received[0].message);
        assertNull(received[0].item);
    }
}
