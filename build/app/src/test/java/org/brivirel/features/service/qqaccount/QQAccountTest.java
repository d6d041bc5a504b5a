package org.brivirel.features.service.qqaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;

import app.core.InjectionProvider;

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
public class QQAccountTest {
    private ProviderManager previous;
    private BridgeCall page;
    private QQAccount feature;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new BridgeCall(activity, "com.example.app");
        previous = BridgeCall.Providers.install();
        ProviderManager.getDefault().addProvider("injection", new InjectionProvider());
        feature = new org.brivirel.features.service.qqaccount.adapter.QQAccount();
        PackageInfo qq = new PackageInfo();
        qq.packageName = QQAccount.PACKAGE_QQ;
        shadowOf(activity.getPackageManager()).installPackage(qq);
    }

    @After
    public void tearDown() {
        BridgeCall.Providers.restore(previous);
    }

    @Test
    public void withQQInstalledButNoRomInjectionTheSignInIsTheWebOne() {
        Response type = feature.invoke(page.request(QQAccount.NAME, QQAccount.ACTION_GET_TYPE, "{}"));

        assertEquals(QQAccount.TYPE_WEB, type.getContent());
    }

    @Test
    public void authorizeWithoutAnAppIdAnswers202() throws InterruptedException {
        feature.invoke(page.request(QQAccount.NAME, QQAccount.ACTION_AUTHORIZE, "{\"scope\":\"all\"}"));

        assertTrue(page.awaitAnswers(1));
        assertEquals(Response.CODE_ILLEGAL_ARGUMENT, page.answers.get(0).getCode());
    }
}
