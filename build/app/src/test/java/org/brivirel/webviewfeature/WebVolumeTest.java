package org.brivirel.webviewfeature;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import app.core.ExtensionLoader;

import org.brivirel.bridge.AbstractExtension;
import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebVolumeTest {
    @Test
    public void aValueInRangeIsSetAndReadBackAndOneOutsideIsRefused() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.web");
        AbstractExtension feature = new ExtensionLoader(getClass().getClassLoader()).getExtension(WebVolume.FEATURE_NAME);

        feature.invoke(page.request(WebVolume.FEATURE_NAME, WebVolume.ACTION_SET, "{\"value\":-0.2}"));
        feature.invoke(page.request(WebVolume.FEATURE_NAME, WebVolume.ACTION_SET, "{\"value\":0.6}"));
        feature.invoke(page.request(WebVolume.FEATURE_NAME, WebVolume.ACTION_GET, "{}"));

        assertEquals(Response.CODE_ILLEGAL_ARGUMENT, page.answers.get(0).getCode());
        assertEquals(0.6, ((JSONObject) page.answers.get(2).getContent()).getDouble("value"), 0.05);
    }
}
