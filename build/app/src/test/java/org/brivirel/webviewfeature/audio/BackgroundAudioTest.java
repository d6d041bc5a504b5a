package org.brivirel.webviewfeature.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;

import app.core.ExtensionLoader;

import org.brivirel.bridge.AbstractExtension;
import org.brivirel.bridge.Callback;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.InstanceManager;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.brivirel.render.jsruntime.serialize.JavaSerializeObject;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class BackgroundAudioTest {
    private BridgeCall page;
    private AbstractExtension feature;

    @Before
    public void setUp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new BridgeCall(activity, "com.example.web");
        feature = new ExtensionLoader(getClass().getClassLoader()).getExtension("system.backgroundaudio");
    }

    @Test
    public void aPlayedSourceIsReportedPlayingWithItsDurationInSeconds() throws Exception {
        String song = "https://example.com/song.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(page.applicationContext.getContext(), Uri.parse(song)),
                new ShadowMediaPlayer.MediaInfo(95500, 0));
        feature.invoke(page.request("system.backgroundaudio", "playBackgroundAudio",
                "{\"dataUrl\":\"" + song + "\",\"title\":\"Song\",\"coverImgUrl\":\"https://example.com/c.png\"}"));
        ShadowLooper.idleMainLooper();
        feature.invoke(page.request("system.backgroundaudio", "getBackgroundAudioPlayerState", "{}"));

        assertTrue(page.awaitAnswers(2));
        JSONObject state = (JSONObject) page.answers.get(1).getContent();
        assertEquals(1, state.getInt("status"));
        assertEquals(95, state.getInt("duration"));
        assertEquals(song, state.getString("dataUrl"));
    }

    @Test
    public void aPageSubscribedOnlyToThePauseEventHearsThePause() throws Exception {
        String song = "https://example.com/paused.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(page.applicationContext.getContext(), Uri.parse(song)),
                new ShadowMediaPlayer.MediaInfo(95500, 0));
        List<Response> pauses = new CopyOnWriteArrayList<>();
        Request subscribe = page.request("system.backgroundaudio", "onBackgroundAudioPause", "{}");
        subscribe.setCallback(new Callback(null, "2", Extension.Mode.CALLBACK) {
            @Override
            public void callback(Response response) {
                pauses.add(response);
            }
        });
        feature.invoke(subscribe);
        feature.invoke(page.request("system.backgroundaudio", "playBackgroundAudio",
                "{\"dataUrl\":\"" + song + "\",\"title\":\"Song\",\"coverImgUrl\":\"https://example.com/c.png\"}"));
        ShadowLooper.idleMainLooper();
        feature.invoke(page.request("system.backgroundaudio", "pauseBackgroundAudio", "{}"));

        assertTrue(page.awaitAnswers(2));
        for (int i = 0; i < 100 && pauses.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(1, pauses.size());
    }

    @Test
    public void aPlayWithoutDataUrlIsRefused() throws Exception {
        feature.invoke(page.request("system.backgroundaudio", "playBackgroundAudio", "{\"title\":\"Song\"}"));

        assertEquals(Response.CODE_ILLEGAL_ARGUMENT, page.answers.get(0).getCode());
    }

    @Test
    public void theManagerReachesThePageAsAnInstance() throws Exception {
        feature.invoke(page.request("system.backgroundaudio", "getBackgroundAudioManager", "{}"));

        int id = ((JavaSerializeObject) page.answers.get(0).getContent()).getInt(InstanceManager.KEY_INSTANCE_ID);
        assertNotNull(InstanceManager.getInstance().getInstance(id));
    }
}
