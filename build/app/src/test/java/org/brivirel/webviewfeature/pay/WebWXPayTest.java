package org.brivirel.webviewfeature.pay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.pm.PackageInfo;

import app.core.ConfigError;
import app.core.HybridHost;
import app.core.InjectionProvider;
import app.core.WebAppInfo;

import java.lang.reflect.Proxy;

import org.brivirel.bridge.HybridView;
import org.brivirel.bridge.JSEngine;
import org.brivirel.bridge.Response;
import org.brivirel.runtime.ProviderManager;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class WebWXPayTest {
    @Test
    public void aWebAppAsksItsPayTypeAndGetsH5PayWhenWeChatIsThereWithoutOsInjection() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = WXPay.WECHAT_PACKAGE;
        Shadows.shadowOf(activity.getPackageManager()).installPackage(weChat);
        ProviderManager.getDefault().addProvider("injection", new InjectionProvider());
        ConfigError rootView = new ConfigError(activity);
        HybridView hybridView = (HybridView) Proxy.newProxyInstance(HybridView.class.getClassLoader(),
                new Class<?>[] {HybridView.class},
                (proxy, method, args) -> method.getName().equals("getWebView") ? rootView : null);
        HybridHost host = new HybridHost(activity, hybridView, "com.example.webpay");
        host.setAppInfo(WebAppInfo.fromJson(new JSONObject("{\"package\":\"com.example.webpay\"}")));
        host.setContext(activity, (JSEngine) Proxy.newProxyInstance(JSEngine.class.getClassLoader(),
                new Class<?>[] {JSEngine.class}, (proxy, method, args) -> null));

        Response response = host.getExtensionManager().invoke(WXPay.FEATURE_NAME, WXPay.ACTION_GET_TYPE,
                null, "-1", -1, "");

        assertEquals(WXPay.TYPE_H5, response.getContent());
    }
}
