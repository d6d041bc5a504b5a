package org.brivirel.features.service.wbaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;

import app.core.InjectionProvider;

import java.util.Collections;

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
public class WBAccountTest {
    private ProviderManager previous;
    private BridgeCall page;
    private WBAccount feature;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new BridgeCall(activity, "com.example.app");
        previous = BridgeCall.Providers.install();
        ProviderManager.getDefault().addProvider("injection", new InjectionProvider());
        feature = new org.brivirel.features.service.wbaccount.adapter.WBAccount();
        feature.setParams(Collections.singletonMap(WBAccount.PARAM_APP_KEY, "123456"));
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = WBAccount.PACKAGE_WEIBO;
        shadowOf(activity.getPackageManager()).installPackage(weibo);
    }

    @After
    public void tearDown() {
        BridgeCall.Providers.restore(previous);
    }

    @Test
    public void withWeiboInstalledButNoRomInjectionTheSignInIsTheWebOne() {
        Response type = feature.invoke(page.request(WBAccount.NAME, WBAccount.ACTION_GET_TYPE, "{}"));

        assertEquals(WBAccount.TYPE_WEB, type.getContent());
    }

    @Test
    public void aSignInThatIsNotCompletedAnswersCancel() throws InterruptedException {
        feature.invoke(page.request(WBAccount.NAME, WBAccount.ACTION_AUTHORIZE, "{\"scope\":\"all\"}"));

        assertTrue(page.awaitAnswers(1));
        assertSame(Response.CANCEL, page.answers.get(0));
    }
}
