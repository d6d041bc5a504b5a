package com.syvonix.mop.cast.apis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.syvonix.lib.applet.media.video.cast.DLNACastHandler;
import com.syvonix.lib.applet.media.video.cast.DLNACastHandlerHelper;
import com.syvonix.lib.applet.media.video.cast.bean.CastVideo;
import com.syvonix.lib.applet.media.video.cast.listener.DLNAPauseEventListener;
import com.syvonix.lib.applet.media.video.cast.listener.DLNAPlayEventListener;
import com.syvonix.mop.cast.apis.util.CastVideoResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FinDLNACastHandlerTest {

    @Test
    public void playWithNothingCastReachesOnlyThePlayListenersAsAFailure() {
        Application app = RuntimeEnvironment.getApplication();
        DLNACastHandler handler = DLNACastHandlerHelper.getDLNACastHandler();
        handler.init(app);
        handler.bindCastService(app);
        List<String> played = new ArrayList<>();
        List<String> paused = new ArrayList<>();
        handler.registerActionCallbacks(new DLNAPlayEventListener() {
            public void onSuccess(Void result) { played.add("ok"); }
            public void onFailed(String errorMessage) { played.add(errorMessage); }
        }, new DLNAPauseEventListener() {
            public void onSuccess(Void result) { paused.add("ok"); }
            public void onFailed(String errorMessage) { paused.add(errorMessage); }
        });
        handler.searchDevice(1);
        handler.play();
        handler.release();

        assertEquals(Collections.singletonList("no device is cast to"), played);
        assertTrue(paused.isEmpty());
    }

    @Test
    public void aLocalPathIsCastUnderTheServersBaseUrlAndANetworkUrlAsItIs() {
        CastVideo local = new CastVideo("/v/a.mp4", "a", "1", 0L, 0L, 0L);
        CastVideo remote = new CastVideo("https://media.invalid/b.mp4", "b", "2", 0L, 0L, 0L);
        assertEquals("http://server.invalid/v/a.mp4",
                CastVideoResolver.instance.resolveVideo(local, "http://server.invalid").getUrl());
        assertEquals("https://media.invalid/b.mp4",
                CastVideoResolver.instance.resolveVideo(remote, "http://server.invalid").getUrl());
    }
}
