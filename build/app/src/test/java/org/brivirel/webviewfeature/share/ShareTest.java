package org.brivirel.webviewfeature.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.core.ExtensionLoader;

import org.brivirel.bridge.AbstractExtension;
import org.brivirel.features.BridgeCall;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @Test
    public void aWebPageSharesALinkThroughTheSystemChooser() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.webshare");
        AbstractExtension feature = new ExtensionLoader(getClass().getClassLoader()).getExtension(Share.FEATURE_NAME);

        feature.invoke(page.request(Share.FEATURE_NAME, Share.ACTION_SERVICE_SHARE,
                "{\"title\":\"Hi\",\"targetUrl\":\"https://example.com/w\"}"));

        assertTrue(page.awaitAnswers(1));
        assertEquals("SYSTEM", ((JSONObject) page.answers.get(0).getContent()).getString("platform"));
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Hi\nhttps://example.com/w", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
