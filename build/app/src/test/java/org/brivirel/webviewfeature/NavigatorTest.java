package org.brivirel.webviewfeature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
public class NavigatorTest {
    @Test
    public void theCapsuleRectIsAnsweredAndBarCallsNeedAPage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.web");
        AbstractExtension feature = new ExtensionLoader(getClass().getClassLoader()).getExtension(Navigator.FEATURE_NAME);

        JSONObject rect = (JSONObject) feature.invoke(page.request(Navigator.FEATURE_NAME,
                Navigator.ACTION_GET_MENU_BUTTON_RECT, "{}")).getContent();
        feature.invoke(page.request(Navigator.FEATURE_NAME, "setNavigationBarTitle", "{\"title\":\"Home\"}"));

        assertTrue(rect.getInt("width") > 0);
        assertEquals(rect.getInt("width"), rect.getInt("right") - rect.getInt("left"), 1);
        assertTrue(rect.getInt("bottom") - rect.getInt("top") >= rect.getInt("height") - 1);
        assertTrue(page.awaitAnswers(1));
        assertEquals(Response.CODE_GENERIC_ERROR, page.answers.get(0).getCode());
    }
}
