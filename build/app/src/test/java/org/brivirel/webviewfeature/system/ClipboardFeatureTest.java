package org.brivirel.webviewfeature.system;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import app.core.ExtensionLoader;

import org.brivirel.bridge.AbstractExtension;
import org.brivirel.features.BridgeCall;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClipboardFeatureTest {
    @Test
    public void dataSetIsReadBack() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.web");
        AbstractExtension feature = new ExtensionLoader(getClass().getClassLoader()).getExtension(ClipboardFeature.FEATURE_NAME);

        feature.invoke(page.request(ClipboardFeature.FEATURE_NAME, ClipboardFeature.ACTION_SET, "{\"data\":\"code 7\"}"));
        feature.invoke(page.request(ClipboardFeature.FEATURE_NAME, ClipboardFeature.ACTION_GET, "{}"));

        assertEquals("code 7", ((JSONObject) page.answers.get(1).getContent()).getString("data"));
    }
}
