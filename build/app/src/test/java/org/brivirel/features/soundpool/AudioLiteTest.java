package org.brivirel.features.soundpool;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.MetaDataSet;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.brivirel.render.jsruntime.serialize.JavaSerializeObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioLiteTest {

    @Test
    public void aNewPlayerRefusesToPlayUntilASourceIsLoaded() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.game");
        FeatureExtension feature = (FeatureExtension) Class.forName(
                MetaDataSet.getInstance().getFeatureMetaData(AudioLite.FEATURE_NAME).getModule())
                .getDeclaredConstructor().newInstance();

        Response created = feature.invoke(page.request(AudioLite.FEATURE_NAME, AudioLite.METHOD_CREATE_INSTANCE_2, "{}"));
        Request play = page.request(AudioLite.FEATURE_NAME, AudioLite.ACTION_PLAY, "{}");
        play.setInstanceId(((JavaSerializeObject) created.getContent()).getInt("instId"));
        Response played = feature.invoke(play);

        assertEquals(AudioLite.ERROR_NOT_LOADED, played.getCode());
    }

    @Test
    public void aPlayerReleasedBeforeASourceIsLoadedIsGone() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.game");
        FeatureExtension feature = (FeatureExtension) Class.forName(
                MetaDataSet.getInstance().getFeatureMetaData(AudioLite.FEATURE_NAME).getModule())
                .getDeclaredConstructor().newInstance();

        Response created = feature.invoke(page.request(AudioLite.FEATURE_NAME, AudioLite.METHOD_CREATE_INSTANCE_2, "{}"));
        int id = ((JavaSerializeObject) created.getContent()).getInt("instId");
        Request release = page.request(AudioLite.FEATURE_NAME, AudioLite.ACTION_RELEASE, "{}");
        release.setInstanceId(id);
        Response released = feature.invoke(release);
        Request play = page.request(AudioLite.FEATURE_NAME, AudioLite.ACTION_PLAY, "{}");
        play.setInstanceId(id);
        Response played = feature.invoke(play);

        assertEquals(Response.CODE_SUCCESS, released.getCode());
        // A released player is no longer there: play on it is a no-op success, not "must first be loaded".
        assertEquals(Response.CODE_SUCCESS, played.getCode());
    }
}
