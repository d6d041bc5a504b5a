package org.brivirel.features.service.wxpay.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;

import app.core.InjectionProvider;

import java.util.HashMap;
import java.util.Map;

import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.MetaDataSet;
import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXPayAdapterTest {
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
    public void withTheAppsWeChatPackageButNoRomInjectionPayTakesTheWebPage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.shop");
        ProviderManager.getDefault().addProvider("injection", new InjectionProvider());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = WXPay.WECHAT_PACKAGE;
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        FeatureExtension feature = (FeatureExtension) Class.forName(
                MetaDataSet.getInstance().getFeatureMetaData(WXPay.FEATURE_NAME).getModule())
                .getDeclaredConstructor().newInstance();
        Map<String, String> params = new HashMap<>();
        params.put("package", "com.example.shop.pay");
        params.put("sign", "0a1b2c");
        feature.setParams(params);

        Object type = feature.invoke(page.request(WXPay.FEATURE_NAME, WXPay.ACTION_GET_TYPE, "{}")).getContent();

        assertEquals(WXPay.class, feature.getClass());
        assertEquals(WXPay.TYPE_H5, type);
    }
}
