package org.brivirel.dispatch.preload;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PreloadServiceTest {

    @Test
    public void dropsAPreloadRequestWithoutAUri() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreloadService.class);
        IBinder binder = Robolectric.buildService(PreloadService.class, intent).create().get().onBind(intent);
        assertNotNull(binder);
        List<Message> replies = new ArrayList<>();
        Message request = Message.obtain(null, PreloadService.MSG_PRELOAD);
        request.getData().putString(PreloadService.KEY_CALLING_PKG, "com.example.caller");
        request.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                replies.add(Message.obtain(msg));
            }
        });

        new Messenger(binder).send(request);
        ShadowLooper.idleMainLooper();

        assertTrue(replies.isEmpty());
    }
}
