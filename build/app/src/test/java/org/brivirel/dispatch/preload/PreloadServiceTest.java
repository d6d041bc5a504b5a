package org.brivirel.dispatch.preload;

import static org.junit.Assert.assertEquals;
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

    @Test
    public void answersAGameLinkWithTheGamePreloadResult() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreloadService.class);
        IBinder binder = Robolectric.buildService(PreloadService.class, intent).create().get().onBind(intent);
        List<Message> replies = new ArrayList<>();
        Message request = Message.obtain(null, PreloadService.MSG_PRELOAD);
        request.getData().putString(PreloadService.KEY_URI, "hap://game/com.example.preloadgame");
        request.arg2 = 7;
        request.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                replies.add(Message.obtain(msg));
            }
        });

        new Messenger(binder).send(request);
        for (int i = 0; i < 300 && replies.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }

        assertEquals(1, replies.size());
        assertEquals(7, replies.get(0).arg2);
        assertEquals(PreloadService.MSG_PRELOAD, replies.get(0).what);
        // no game server answers here: the game core's request for the game's info fails, RESULT_FAIL
        assertEquals(app.core.PreloadTask.FAIL, replies.get(0).arg1);
        assertEquals("RESULT_FAIL", replies.get(0).getData().getString(PreloadService.KEY_RESULT));
    }
}
