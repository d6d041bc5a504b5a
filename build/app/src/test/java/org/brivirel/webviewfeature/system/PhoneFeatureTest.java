package org.brivirel.webviewfeature.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
public class PhoneFeatureTest {
    @Test
    public void makePhoneCallOpensTheDialerAndAnEmptyNumberFails() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.web");
        AbstractExtension feature = new ExtensionLoader(getClass().getClassLoader()).getExtension(PhoneFeature.FEATURE_NAME);

        feature.invoke(page.request(PhoneFeature.FEATURE_NAME, PhoneFeature.ACTION_MAKE_PHONE_CALL, "{}"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        feature.invoke(page.request(PhoneFeature.FEATURE_NAME, PhoneFeature.ACTION_MAKE_PHONE_CALL, "{\"phoneNumber\":\"10086\"}"));

        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        assertEquals(Response.CODE_ILLEGAL_ARGUMENT, page.answers.get(0).getCode());
    }
}
