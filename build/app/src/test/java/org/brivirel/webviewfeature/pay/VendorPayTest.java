package org.brivirel.webviewfeature.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.core.ConfigError;
import app.core.HybridHost;
import app.core.LocalStatistics;
import app.core.ProcessLauncherRouter;
import app.core.StatisticsProviderImpl;
import app.core.WebAppInfo;
import com.nearme.instant.oms.pay.Pay;
import com.nearme.instant.oms.pay.PayActivity;

import java.lang.reflect.Proxy;

import org.brivirel.bridge.Callback;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.HybridView;
import org.brivirel.bridge.JSEngine;
import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VendorPayTest {
    private final ProviderManager previous = BridgeCall.Providers.install();

    @After
    public void tearDown() {
        BridgeCall.Providers.restore(previous);
    }

    /** A web app's vendor payment opens the vendor's cashier with its order's pay info. */
    @Test
    public void aWebAppsVendorPaymentOpensTheVendorsCashier() throws Exception {
        BridgeCall.useSharedPreferencesStore();
        // As AppProviderManager registers them.
        ProviderManager.getDefault().addProvider("statistics", new StatisticsProviderImpl());
        ProviderManager.getDefault().addProvider("CompatComponentProvider", new ProcessLauncherRouter());
        LocalStatistics.register("OPPOAccountProvider", ProviderManager.getDefault());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConfigError rootView = new ConfigError(activity);
        HybridView page = (HybridView) Proxy.newProxyInstance(HybridView.class.getClassLoader(),
                new Class<?>[] {HybridView.class},
                (proxy, method, args) -> method.getName().equals("getWebView") ? rootView : null);
        HybridHost host = new HybridHost(activity, page, "com.example.webshop");
        host.setAppInfo(WebAppInfo.fromJson(new JSONObject("{\"package\":\"com.example.webshop\"}")));
        host.setContext(activity, (JSEngine) Proxy.newProxyInstance(JSEngine.class.getClassLoader(),
                new Class<?>[] {JSEngine.class}, (proxy, method, args) -> null));
        String order = new JSONObject().put("orderinfo", new JSONObject().put("payinfo",
                new JSONObject().put("prePayToken", "pt-1").put("detailCode", "dc-1")).toString()).toString();

        host.getExtensionManager().invokeWithCallback(VendorPay.FEATURE_NAME, VendorPay.ACTION_REQUEST_PAY, order,
                null, -1, new Callback(null, "1", Extension.Mode.ASYNC));
        // The io thread takes the call and opens the cashier.
        Intent cashier = null;
        for (long end = System.currentTimeMillis() + 10_000; cashier == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            cashier = shadowOf(activity).peekNextStartedActivity();
        }

        assertEquals(PayActivity.class.getName(), cashier.getComponent().getClassName());
        assertEquals("pt-1", cashier.getBundleExtra(Pay.extraParamsKey).getString(Pay.prePayTokenKey));
        assertEquals("com.example.webshop", cashier.getBundleExtra(Pay.extraParamsKey).getString("pkgName"));
    }
}
