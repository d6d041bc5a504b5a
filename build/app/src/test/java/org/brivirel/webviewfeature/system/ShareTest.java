package org.brivirel.webviewfeature.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.core.ExtensionLoader;

import org.brivirel.bridge.AbstractExtension;
import org.brivirel.features.BridgeCall;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @Test
    public void aWebPageSharesTextThroughTheSystemChooser() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.webshare");
        AbstractExtension feature = new ExtensionLoader(getClass().getClassLoader()).getExtension(Share.FEATURE_NAME);

        feature.invoke(page.request(Share.FEATURE_NAME, Share.ACTION_SHARE, "{\"type\":\"text/plain\",\"data\":\"hello\"}"));

        assertTrue(page.awaitAnswers(1));
        assertEquals(0, page.answers.get(0).getCode());
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("hello", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
