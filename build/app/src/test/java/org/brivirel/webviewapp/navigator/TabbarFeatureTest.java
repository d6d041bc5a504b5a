package org.brivirel.webviewapp.navigator;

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
public class TabbarFeatureTest {
    @Test
    public void withoutATabPageTheBadgeCallFails() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.web");
        AbstractExtension feature = new ExtensionLoader(getClass().getClassLoader()).getExtension(TabbarFeature.FEATURE_NAME);

        feature.invoke(page.request(TabbarFeature.FEATURE_NAME, "setTabBarBadge", "{\"index\":0,\"text\":\"3\"}"));

        assertTrue(page.awaitAnswers(1));
        assertEquals(Response.CODE_GENERIC_ERROR, page.answers.get(0).getCode());
        assertEquals("not TabBar page", page.answers.get(0).getContent());
    }
}
