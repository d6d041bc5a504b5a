package org.brivirel.webviewfeature.audio;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.net.Uri;

import app.core.ExtensionLoader;

import org.brivirel.bridge.AbstractExtension;
import org.brivirel.bridge.InstanceManager;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.brivirel.render.jsruntime.serialize.JavaSerializeObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class InnerAudioContextTest {
    @Test
    public void aContextPlaysItsSourceAndTellsItsCanplayListener() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.web");
        AbstractExtension feature = new ExtensionLoader(getClass().getClassLoader()).getExtension("system.audio");
        String song = "https://example.com/song.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(song)),
                new ShadowMediaPlayer.MediaInfo(3000, 0));

        Response created = feature.invoke(page.request("system.audio", "createInnerAudioContext", "{}"));
        int id = ((JavaSerializeObject) created.getContent()).getInt(InstanceManager.KEY_INSTANCE_ID);
        feature.invoke(call(page, "__setSrc", "{\"value\":\"" + song + "\"}", id));
        feature.invoke(call(page, "onCanplay", "{}", id));
        feature.invoke(call(page, "play", "{}", id));
        ShadowLooper.idleMainLooper();

        assertEquals(2, page.answers.size());
        assertEquals(3.0f, (Float) feature.invoke(call(page, "__getDuration", "{}", id)).getContent(), 0f);
        assertEquals(false, feature.invoke(call(page, "__getPaused", "{}", id)).getContent());
    }

    @Test
    public void playOnADestroyedContextAnswersThePageThatItIsGone() throws Exception {
        BridgeCall page = new BridgeCall(Robolectric.buildActivity(Activity.class).setup().get(), "com.example.web");
        AbstractExtension feature = new ExtensionLoader(getClass().getClassLoader()).getExtension("system.audio");
        Response created = feature.invoke(page.request("system.audio", "createInnerAudioContext", "{}"));
        int id = ((JavaSerializeObject) created.getContent()).getInt(InstanceManager.KEY_INSTANCE_ID);

        feature.invoke(call(page, "destroy", "{}", id));
        feature.invoke(call(page, "play", "{}", id));

        assertEquals(2, page.answers.size());
        assertEquals(Response.CODE_ILLEGAL_ARGUMENT, page.answers.get(1).getCode());
    }

    private static Request call(BridgeCall page, String action, String params, int id) {
        Request request = page.request("system.audio", action, params);
        request.setInstanceId(id);
        return request;
    }
}
