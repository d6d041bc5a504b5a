package org.brivirel.webviewfeature.pay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.pm.PackageInfo;

import app.core.ConfigError;
import app.core.HybridHost;
import app.core.WebAppInfo;

import java.lang.reflect.Proxy;

import org.brivirel.bridge.HybridView;
import org.brivirel.bridge.JSEngine;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class WebAliPayTest {
    /** The pay type follows the Alipay app: its H5 page without it, the app once it is installed. */
    @Test
    public void aWebAppPaysByH5WithoutTheAlipayAppAndByTheAppWithIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConfigError rootView = new ConfigError(activity);
        HybridView page = (HybridView) Proxy.newProxyInstance(HybridView.class.getClassLoader(),
                new Class<?>[] {HybridView.class},
                (proxy, method, args) -> method.getName().equals("getWebView") ? rootView : null);
        HybridHost host = new HybridHost(activity, page, "com.example.webalipay");
        host.setAppInfo(WebAppInfo.fromJson(new JSONObject("{\"package\":\"com.example.webalipay\"}")));
        host.setContext(activity, (JSEngine) Proxy.newProxyInstance(JSEngine.class.getClassLoader(),
                new Class<?>[] {JSEngine.class}, (proxy, method, args) -> null));

        Object without = host.getExtensionManager().invoke(AliPay.FEATURE_NAME, AliPay.ACTION_GET_TYPE,
                null, "-1", -1, "").getContent();
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = AliPay.ALIPAY_PACKAGE;
        Shadows.shadowOf(activity.getPackageManager()).installPackage(alipay);
        Object with = host.getExtensionManager().invoke(AliPay.FEATURE_NAME, AliPay.ACTION_GET_TYPE,
                null, "-1", -1, "").getContent();

        assertEquals(AliPay.TYPE_H5, without);
        assertEquals(AliPay.TYPE_APP, with);
    }
}
