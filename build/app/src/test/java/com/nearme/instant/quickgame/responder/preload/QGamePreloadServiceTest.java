package com.nearme.instant.quickgame.responder.preload;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.heytap.gameunion.predownload.IBgPreDownloadServer;
import com.heytap.gameunion.predownload.IPreDownloadCallback;
import com.nearme.common.util.AppUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A game launch (HapGameLauncher's postState(2)) stops the store's bound preload, which it hears of as onFail with the paused code. */
@RunWith(RobolectricTestRunner.class)
public class QGamePreloadServiceTest {
    @Test
    public void gameLaunchStopsThePreload() throws Exception {
        AppUtil.setContext(RuntimeEnvironment.getApplication());
        IBgPreDownloadServer server = IBgPreDownloadServer.Stub.asInterface(
                Robolectric.buildService(QGamePreloadService.class).create().get().onBind(new Intent()));
        List<String> events = new ArrayList<>();
        server.registerPreDownloadEventCallback(new IPreDownloadCallback.Stub() {
            @Override
            public void onEvent(String event, String json) {
                events.add(event + " " + json);
            }
        });
        QGamePreloadService.Companion.postState(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onFail {\"errorCode\":3,\"delaySeconds\":180}"), events);
    }
}
