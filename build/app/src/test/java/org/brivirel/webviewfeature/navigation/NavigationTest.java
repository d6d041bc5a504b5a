package org.brivirel.webviewfeature.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.core.ExtensionLoader;

import org.brivirel.bridge.AbstractExtension;
import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    @Test
    public void aWebPageOpensAQuickAppPageByItsLinkAndGoesBack() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.pwa");
        AbstractExtension feature = new ExtensionLoader(getClass().getClassLoader()).getExtension(Navigation.FEATURE_NAME);

        feature.invoke(page.request(Navigation.FEATURE_NAME, Navigation.ACTION_NAVIGATE_TO_QUICKAPP,
                "{\"packageName\":\"com.example.target\",\"path\":\"detail?id=3\"}"));
        feature.invoke(page.request(Navigation.FEATURE_NAME, Navigation.ACTION_NAVIGATE_TO_QUICKAPP, "{}"));
        feature.invoke(page.request(Navigation.FEATURE_NAME, Navigation.ACTION_NAVIGATE_BACK_QUICKAPP, "{}"));

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("hap://app/com.example.target/detail?id=3", opened.getDataString());
        assertEquals(activity.getPackageName(), opened.getPackage());
        assertEquals(Response.CODE_ILLEGAL_ARGUMENT, page.answers.get(1).getCode());
        assertTrue(activity.isFinishing());
    }
}
