package org.brivirel.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;

import org.brivirel.bridge.Response;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PackageFeatureTest {
    @Test
    public void installedAppsAreFoundWithTheirVersion() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.example.maps";
        maps.versionName = "2.1";
        shadowOf(activity.getPackageManager()).installPackage(maps);
        BridgeCall page = new BridgeCall(activity, "com.example.pkg");

        page.invoke(PackageFeature.FEATURE_NAME, "getInfo", "{\"package\":\"com.example.maps\"}");
        assertTrue(page.awaitAnswers(1));
        page.invoke(PackageFeature.FEATURE_NAME, "appsInstalled", "{\"packages\":[\"com.example.maps\",\"com.example.none\"]}");
        assertTrue(page.awaitAnswers(2));
        page.invoke(PackageFeature.FEATURE_NAME, "getInfo", "{\"package\":\"com.example.none\"}");
        assertTrue(page.awaitAnswers(3));

        assertEquals("2.1", ((JSONObject) page.answers.get(0).getContent()).getString("versionName"));
        JSONObject installed = (JSONObject) page.answers.get(1).getContent();
        assertTrue(installed.getBoolean("com.example.maps"));
        assertFalse(installed.getBoolean("com.example.none"));
        assertEquals(Response.CODE_GENERIC_ERROR, page.answers.get(2).getCode());
    }
}
