package org.brivirel.features.service.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.GridView;

import app.core.InjectionProvider;

import java.util.Collections;

import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private ProviderManager previous;
    private Activity activity;
    private BridgeCall page;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new BridgeCall(activity, "com.example.app");
        previous = BridgeCall.Providers.install();
        ProviderManager.getDefault().addProvider("injection", new InjectionProvider());
    }

    @After
    public void tearDown() {
        BridgeCall.Providers.restore(previous);
    }

    private Share qqReady() {
        PackageInfo qq = new PackageInfo();
        qq.packageName = Platform.QQ.mPackage;
        shadowOf(activity.getPackageManager()).installPackage(qq);
        Share feature = new Share();
        feature.setParams(Collections.singletonMap("qqKey", "1101"));
        return feature;
    }

    @Test
    public void aPageWithoutPlatformKeysIsOfferedTheSystemChooserOnly() throws InterruptedException {
        page.invoke(Share.NAME, Share.ACTION_GET_AVAILABLE_PLATFORMS, "{}");

        assertTrue(page.awaitAnswers(1));
        assertEquals("[\"SYSTEM\"]", page.answers.get(0).getContent().toString());
    }

    @Test
    public void aPageSharesThroughTheSystemChooser() throws Exception {
        page.invoke(Share.NAME, Share.ACTION_SHARE,
                "{\"title\":\"Hi\",\"summary\":\"A game\",\"targetUrl\":\"https://example.com/g\"}");

        assertTrue(page.awaitAnswers(1));
        assertEquals("SYSTEM", ((JSONObject) page.answers.get(0).getContent()).getString(Share.KEY_PLATFORM));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Hi\nA game\nhttps://example.com/g", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void anInstalledAppIsOfferedOnlyWhenTheManifestGivesItsKey() throws InterruptedException {
        Share feature = qqReady();
        feature.invoke(page.request(Share.NAME, Share.ACTION_GET_AVAILABLE_PLATFORMS, "{}"));
        feature.setParams(Collections.<String, String>emptyMap());
        feature.invoke(page.request(Share.NAME, Share.ACTION_GET_AVAILABLE_PLATFORMS, "{}"));

        assertTrue(page.awaitAnswers(2));
        assertEquals("[\"QQ\",\"SYSTEM\"]", page.answers.get(0).getContent().toString());
        assertEquals("[\"SYSTEM\"]", page.answers.get(1).getContent().toString());
    }

    @Test
    public void aShareNamingOneAppGoesToThatApp() throws Exception {
        qqReady().invoke(page.request(Share.NAME, Share.ACTION_SHARE, "{\"title\":\"Hi\",\"platforms\":[\"QQ\"]}"));

        assertTrue(page.awaitAnswers(1));
        assertEquals("QQ", ((JSONObject) page.answers.get(0).getContent()).getString(Share.KEY_PLATFORM));
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Platform.QQ.mPackage, send.getPackage());
        assertEquals("Hi", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void withSeveralPlatformsTheOnePickedInTheChooserIsUsed() throws Exception {
        qqReady().invoke(page.request(Share.NAME, Share.ACTION_SHARE, "{\"title\":\"Hi\"}"));
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = dialog.findViewById(R.id.share_gird);
        assertEquals(2, grid.getAdapter().getCount());

        grid.performItemClick(null, 1, 1);

        assertTrue(page.awaitAnswers(1));
        assertEquals("SYSTEM", ((JSONObject) page.answers.get(0).getContent()).getString(Share.KEY_PLATFORM));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void aShareFailsWithNoPlatformLeftOrNoImage() throws InterruptedException {
        Share feature = new Share();
        feature.invoke(page.request(Share.NAME, Share.ACTION_SHARE, "{\"platforms\":[\"WEIBO\"]}"));
        feature.invoke(page.request(Share.NAME, Share.ACTION_SHARE,
                "{\"shareType\":2,\"imagePath\":\"internal://cache/none.png\"}"));

        assertTrue(page.awaitAnswers(2));
        assertEquals(Response.CODE_GENERIC_ERROR, page.answers.get(0).getCode());
        assertEquals(Response.CODE_IO_ERROR, page.answers.get(1).getCode());
    }
}
