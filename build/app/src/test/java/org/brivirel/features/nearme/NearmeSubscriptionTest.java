package org.brivirel.features.nearme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.oplus.assistantscreen.subscribe.internal.SubscribeLauncher;

import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NearmeSubscriptionTest {
    private static final String ASSISTANT_SCREEN = "com.coloros.assistantscreen";

    private Activity activity;
    private BridgeCall page;
    private final NearmeSubscription feature = new NearmeSubscription();

    @Before
    public void setUp() {
        // The launcher remembers a successful install check for the whole process.
        SubscribeLauncher.installChecked.set(false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new BridgeCall(activity, "com.example.weather");
    }

    @Test
    public void deeplinkSupportIsReadFromTheAssistantScreensMetaData() throws Exception {
        feature.invoke(page.request("nearme.subscription", "isSupportDeeplink", "{}"));
        PackageInfo info = new PackageInfo();
        info.packageName = ASSISTANT_SCREEN;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = ASSISTANT_SCREEN;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putInt("oplus.assistantscreen.support.deeplink", 1);
        shadowOf(activity.getPackageManager()).installPackage(info);
        feature.invoke(page.request("nearme.subscription", "isSupportDeeplink", "{}"));

        assertTrue(page.awaitAnswers(2));
        assertSame(Response.ERROR, page.answers.get(0));
        assertTrue(((JSONObject) page.answers.get(1).getContent()).getBoolean("result"));
    }

    @Test
    public void subscribeErrorsOfTheSdkReachThePageAsHapCodesWithTheirText() throws Exception {
        feature.invoke(page.request("nearme.subscription", "isSubscribeEnabled", "{\"serviceId\":\"s1\"}"));
        feature.invoke(page.request("nearme.subscription", "isSubscribeEnabled",
                "{\"serviceId\":\"s1\",\"cardId\":\"c1\",\"subscribeScene\":\"lockscreen\"}"));
        feature.invoke(page.request("nearme.subscription", "isSubscribeEnabled",
                "{\"serviceId\":\"s1\",\"cardId\":\"c1\",\"subscribeScene\":\"launcher\"}"));

        assertTrue(page.awaitAnswers(3));
        assertEquals(1011, page.answers.get(0).getCode());
        assertEquals("serviceId or cardId is empty", page.answers.get(0).getContent());
        assertEquals(1006, page.answers.get(1).getCode());
        assertEquals("invalid subscribe data", page.answers.get(1).getContent());
        assertEquals(1002, page.answers.get(2).getCode());
        assertEquals("assistant screen not installed", page.answers.get(2).getContent());
    }
}
