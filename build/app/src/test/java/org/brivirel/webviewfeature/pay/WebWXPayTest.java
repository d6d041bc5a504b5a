package org.brivirel.webviewfeature.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import app.core.ConfigError;
import app.core.HybridHost;
import app.core.InjectionProvider;
import app.core.WebAppInfo;

import com.tencent.mm.opensdk.modelpay.PayResp;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.brivirel.bridge.Callback;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.HybridView;
import org.brivirel.bridge.JSEngine;
import org.brivirel.bridge.Response;
import org.brivirel.features.service.wxpay.H5PayResultCallback;
import org.brivirel.runtime.ProviderManager;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WebWXPayTest {
    /** A ROM whose injection service takes the rules, keeping what is in force. */
    static final class RomInjection extends InjectionProvider {
        final List<String> rules = new ArrayList<>();

        @Override
        public boolean canInjectPackageInfo() {
            return true;
        }

        @Override
        public boolean canInjectRedirectRule() {
            return true;
        }

        @Override
        public boolean injectPackageInfo(String packageName, String replacePackage, String signature) {
            return rules.add("package " + packageName);
        }

        @Override
        public void removePackageInfo(String packageName) {
            rules.remove("package " + packageName);
        }

        @Override
        public boolean injectRedirectRule(String caller, String srcPackage, String srcActivity, String dstPackage,
                String dstActivity) {
            return rules.add("redirect " + srcActivity + " -> " + dstActivity);
        }

        @Override
        public void removeRedirectRule(String caller, String srcPackage, String srcActivity) {
            rules.removeIf(rule -> rule.startsWith("redirect " + srcActivity + " "));
        }
    }

    private static HybridHost webApp(Activity activity, InjectionProvider injection, String manifest) throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = WXPay.WECHAT_PACKAGE;
        weChat.signatures = new Signature[] {new Signature("0a0b0c")};
        Shadows.shadowOf(activity.getPackageManager()).installPackage(weChat);
        ProviderManager.getDefault().addProvider("injection", injection);
        ConfigError rootView = new ConfigError(activity);
        HybridView hybridView = (HybridView) Proxy.newProxyInstance(HybridView.class.getClassLoader(),
                new Class<?>[] {HybridView.class},
                (proxy, method, args) -> method.getName().equals("getWebView") ? rootView : null);
        HybridHost host = new HybridHost(activity, hybridView, "com.example.webpay");
        host.setAppInfo(WebAppInfo.fromJson(new JSONObject(manifest)));
        host.setContext(activity, (JSEngine) Proxy.newProxyInstance(JSEngine.class.getClassLoader(),
                new Class<?>[] {JSEngine.class}, (proxy, method, args) -> null));
        return host;
    }

    @Test
    public void aWebAppAsksItsPayTypeAndGetsH5PayWhenWeChatIsThereWithoutOsInjection() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HybridHost host = webApp(activity, new InjectionProvider(), "{\"package\":\"com.example.webpay\"}");

        Response response = host.getExtensionManager().invoke(WXPay.FEATURE_NAME, WXPay.ACTION_GET_TYPE,
                null, "-1", -1, "");

        assertEquals(WXPay.TYPE_H5, response.getContent());
    }

    /** The app payment: WeChat's answer for the payment lands in the launcher's pay slot and reaches the page. */
    @Test
    public void anAppPaymentIsAnsweredThroughThePaySlotAndTheRulesAreTakenBack() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RomInjection rom = new RomInjection();
        HybridHost host = webApp(activity, rom, "{\"package\":\"com.example.webpay\","
                + "\"wxpay\":{\"package\":\"com.example.shop\",\"sign\":\"0a0b0c\"}}");
        List<Response> answers = new CopyOnWriteArrayList<>();
        Callback page = new Callback(null, "1", Extension.Mode.ASYNC) {
            @Override
            public void callback(Response response) {
                answers.add(response);
            }
        };

        ShadowLooper.idleMainLooper();
        Response type = host.getExtensionManager().invoke(WXPay.FEATURE_NAME, WXPay.ACTION_GET_TYPE,
                null, "-1", -1, "");
        host.getExtensionManager().invokeWithCallback(WXPay.FEATURE_NAME, WXPay.ACTION_REQUEST_PAY,
                "{\"prepayid\":\"wx42\",\"extra\":{\"app_id\":\"wxapp\",\"partner_id\":\"p1\","
                        + "\"package_value\":\"Sign=WXPay\",\"nonce_str\":\"n1\",\"time_stamp\":\"1700000000\","
                        + "\"order_sign\":\"s1\"}}", null, -1, page);
        // The io thread puts the rules in, then hands the payment to the main thread.
        long end = System.currentTimeMillis() + 10_000;
        while ((rom.rules.size() < 2 || Shadows.shadowOf(Looper.getMainLooper()).isIdle())
                && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        PayResp answer = new PayResp();
        answer.errCode = -1;
        answer.prepayId = "wx42";
        Robolectric.buildActivity(WXPayEntryActivities.WXPayEntryActivity0.class,
                weChatAnswer(activity, WXPayEntryActivities.WXPayEntryActivity0.class, answer)).create();
        ShadowLooper.idleMainLooper();

        assertEquals(WXPay.TYPE_APP, type.getContent());
        assertEquals(1, answers.size());
        assertEquals(2001, answers.get(0).getCode());
        assertEquals("prepayId:wx42", answers.get(0).getContent());
        assertTrue(rom.rules.isEmpty());
    }

    /** An app payment whose order lacks its signature is answered at once with a parameter error; no rule stays. */
    @Test
    public void anAppPaymentWithoutItsOrderSignIsRefused() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RomInjection rom = new RomInjection();
        HybridHost host = webApp(activity, rom, "{\"package\":\"com.example.webpay\","
                + "\"wxpay\":{\"package\":\"com.example.shop\",\"sign\":\"0a0b0c\"}}");
        List<Response> answers = new CopyOnWriteArrayList<>();
        Callback page = new Callback(null, "1", Extension.Mode.ASYNC) {
            @Override
            public void callback(Response response) {
                answers.add(response);
            }
        };

        ShadowLooper.idleMainLooper();
        host.getExtensionManager().invokeWithCallback(WXPay.FEATURE_NAME, WXPay.ACTION_REQUEST_PAY,
                "{\"prepayid\":\"wx43\",\"extra\":{\"app_id\":\"wxapp\",\"partner_id\":\"p1\","
                        + "\"package_value\":\"Sign=WXPay\",\"nonce_str\":\"n1\",\"time_stamp\":\"1700000000\"}}",
                null, -1, page);
        long end = System.currentTimeMillis() + 10_000;
        while (answers.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }

        assertEquals(1, answers.size());
        assertEquals(Response.CODE_ILLEGAL_ARGUMENT, answers.get(0).getCode());
        assertTrue(rom.rules.isEmpty());
    }

    /** The H5 pay dialog tells the page it closed when its screen is recreated, and does not come back empty. */
    @Test
    public void theH5PayDialogClosesWhenItsScreenIsRecreated() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        List<Integer> results = new ArrayList<>();
        H5PayDialogHelper.show(screen.get(), "https://pay.example.com/h5", null, new H5PayResultCallback() {
            @Override
            public void onResultFromJump(int resultCode, long duration) {
                results.add(resultCode);
            }
        });
        ShadowLooper.idleMainLooper();

        FragmentActivity recreated = screen.recreate().get();
        ShadowLooper.idleMainLooper();

        assertNull(recreated.getSupportFragmentManager().findFragmentByTag(H5PayDialogHelper.DIALOG_TAG));
        assertEquals(List.of(H5PayResultCallback.RESULT_USER_CLOSE), results);
    }

    /** The answer intent WeChat sends back to an app (the SDK's channel extras around the answer's bundle). */
    static Intent weChatAnswer(Activity activity, Class<?> entry, PayResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        int sdkVersion = 638058496;
        return new Intent(activity, entry).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_content", "")
                .putExtra("_mmessage_checksum",
                        com.tencent.mm.opensdk.channel.a.a.a("", sdkVersion, "com.tencent.mm"));
    }
}
