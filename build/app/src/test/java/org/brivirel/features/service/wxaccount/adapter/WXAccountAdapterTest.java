package org.brivirel.features.service.wxaccount.adapter;

import static org.junit.Assert.assertEquals;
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
public class WXAccountAdapterTest {
    private ProviderManager previous;

    @Before
    public void setUp() {
        previous = BridgeCall.Providers.install();
    }

    @After
    public void tearDown() {
        BridgeCall.Providers.restore(previous);
    }

    @Test
    public void withWeChatInstalledButNoRomInjectionTheTypeIsNone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.app");
        ProviderManager.getDefault().addProvider("injection", new InjectionProvider());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = WXAccount.PACKAGE_WECHAT;
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        WXAccount feature = new WXAccount();
        feature.setParams(Collections.singletonMap(WXAccount.PARAM_APP_ID, "wx0123456789"));

        Response type = feature.invoke(page.request(WXAccount.NAME, WXAccount.ACTION_GET_TYPE, "{}"));

        assertEquals(WXAccount.TYPE_NONE, type.getContent());
    }
}
