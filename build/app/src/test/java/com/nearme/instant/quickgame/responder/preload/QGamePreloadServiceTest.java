package com.nearme.instant.quickgame.responder.preload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.heytap.gameunion.predownload.IBgPreDownloadServer;
import com.heytap.gameunion.predownload.IPreDownloadCallback;
import com.nearme.common.util.AppUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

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

    @Test
    public void aConfigWithoutGamesIsReportedComplete() throws Exception {
        AppUtil.setContext(RuntimeEnvironment.getApplication());
        ShadowBinder.setCallingUid(10123);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackagesForUid(10123, "com.heytap.htms");
        IBgPreDownloadServer server = IBgPreDownloadServer.Stub.asInterface(
                Robolectric.buildService(QGamePreloadService.class).create().get().onBind(new Intent()));
        List<String> events = new CopyOnWriteArrayList<>();
        server.registerPreDownloadEventCallback(new IPreDownloadCallback.Stub() {
            @Override
            public void onEvent(String event, String json) {
                events.add(event + " " + json);
            }
        });
        server.startPreDownload("{\"canDownloadMobile\":true,\"ext\":\"{\\\"games\\\":[]}\"}");
        String complete = "onComplete {\"state\":1}";
        for (int i = 0; i < 100 && !events.contains(complete); i++) {
            Thread.sleep(50L);
        }
        assertTrue(events.toString(), events.contains(complete));
    }
}
