package org.brivirel.webviewfeature.prompt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import app.core.ExtensionLoader;

import java.util.concurrent.TimeUnit;

import org.brivirel.bridge.AbstractExtension;
import org.brivirel.features.BridgeCall;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WebPromptTest {
    @Test
    public void aToastShowsForItsDurationAndAMistypedOneFails() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.web");
        AbstractExtension feature = new ExtensionLoader(getClass().getClassLoader()).getExtension(WebPrompt.NAME);

        feature.invoke(page.request(WebPrompt.NAME, WebPrompt.ACTION_SHOW_TOAST, "{\"title\":\"Saved\",\"duration\":3000}"));
        ShadowLooper.idleMainLooper();
        activity.getFragmentManager().executePendingTransactions();
        assertNotNull(activity.getFragmentManager().findFragmentByTag(WebPrompt.TOAST_TAG));
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        activity.getFragmentManager().executePendingTransactions();
        assertNull(activity.getFragmentManager().findFragmentByTag(WebPrompt.TOAST_TAG));
        feature.invoke(page.request(WebPrompt.NAME, WebPrompt.ACTION_SHOW_TOAST, "{\"duration\":\"soon\"}"));
        ShadowLooper.idleMainLooper();

        assertEquals(0, page.answers.get(0).getCode());
        assertEquals(200, page.answers.get(1).getCode());
    }
}
