package org.brivirel.webviewfeature.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.core.ExtensionLoader;

import org.brivirel.bridge.AbstractExtension;
import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PageExtensionTest {
    @Test
    public void pullDownRefreshNeedsAWebPage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.web");
        AbstractExtension feature = new ExtensionLoader(getClass().getClassLoader()).getExtension(PageExtension.FEATURE_NAME);

        feature.invoke(page.request(PageExtension.FEATURE_NAME, "startPullDownRefresh", "{}"));

        assertTrue(page.awaitAnswers(1));
        assertEquals(Response.CODE_GENERIC_ERROR, page.answers.get(0).getCode());
        assertEquals("no page", page.answers.get(0).getContent());
    }
}
