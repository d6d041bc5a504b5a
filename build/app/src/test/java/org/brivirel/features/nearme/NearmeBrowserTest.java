package org.brivirel.features.nearme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import app.core.NativePackageProvider;

import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NearmeBrowserTest {
    private ProviderManager previousProxy;
    private Activity activity;
    private BridgeCall page;
    private final NearmeBrowser feature = new NearmeBrowser();

    @Before
    public void setUp() {
        previousProxy = BridgeCall.Providers.install();
        ProviderManager.getDefault().addProvider("nativePackageProvider",
                new NativePackageProvider());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new BridgeCall(activity, "com.example.news");
    }

    @After
    public void tearDown() {
        BridgeCall.Providers.restore(previousProxy);
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void openShowsTheUrlInTheFirstInstalledBrowser() {
        install("com.coloros.browser");
        install("com.android.browser");

        Response response = feature.invoke(page.request(NearmeBrowser.NAME,
                NearmeBrowser.ACTION_OPEN, "{\"url\":\"https://example.com/a\"}"));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertSame(Response.SUCCESS, response);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.com/a", started.getDataString());
        assertEquals("com.coloros.browser", started.getPackage());
    }

    @Test
    public void anotherTypeOrNoKnownBrowserLeavesTheChoiceToTheSystem() {
        feature.invoke(page.request(NearmeBrowser.NAME, NearmeBrowser.ACTION_OPEN,
                "{\"url\":\"https://example.com/a\"}"));
        install("com.heytap.browser");
        feature.invoke(page.request(NearmeBrowser.NAME, NearmeBrowser.ACTION_OPEN,
                "{\"url\":\"https://example.com/b\",\"type\":1}"));

        assertNull(shadowOf(activity).getNextStartedActivity().getPackage());
        assertNull(shadowOf(activity).getNextStartedActivity().getPackage());
    }

    @Test
    public void anEmptyUrlIsRefused() {
        Response response = feature.invoke(page.request(NearmeBrowser.NAME,
                NearmeBrowser.ACTION_OPEN, "{\"url\":\"\"}"));

        assertEquals(202, response.getCode());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
