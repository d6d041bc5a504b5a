package app.core.v100800;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A permission dialog's result broadcast reaching the receiver registered for it (kind 1). */
@RunWith(RobolectricTestRunner.class)
public class CallbackReceiverTest {
    @Test
    public void aResultBroadcastReachesItsHostOnceAndUnregisters() {
        Application app = RuntimeEnvironment.getApplication();
        String action = "com.example.cbr.camera.request.PermissionButton";
        ResultReceiverHost host = new ResultReceiverHost();
        host.context = app;
        host.waitingForResult = true;
        host.resultReceiver = new CallbackReceiver(1, host, "com.example.cbr");
        app.registerReceiver(host.resultReceiver, new IntentFilter(action));

        app.sendBroadcast(new Intent(action).putExtra("resultCode", 2));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, host.resultCode);
        assertEquals("com.example.cbr", host.resultKey);
        assertEquals("", host.resultMessage);
        assertFalse(host.waitingForResult);
        assertNull(host.resultReceiver);
        assertEquals(0, shadowOf(app).getReceiversForIntent(new Intent(action)).size());
    }
}
