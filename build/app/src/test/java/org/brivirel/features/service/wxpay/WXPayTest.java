package org.brivirel.features.service.wxpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import java.util.Collections;

import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WXPayTest {
    private static final String PAY_PAGE = "https://pay.example.com/h5";

    private FragmentActivity activity;
    private BridgeCall page;
    private final WXPay feature = new WXPay();

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        page = new BridgeCall(activity, "com.example.shop");
        BridgeCall.useSharedPreferencesStore();
        feature.setParams(Collections.singletonMap(WXPay.PARAM_URL, PAY_PAGE));
    }

    private void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = WXPay.WECHAT_PACKAGE;
        shadowOf(activity.getPackageManager()).installPackage(weChat);
    }

    @Test
    public void payOpensTheH5PageInTheDialogAndHandsTheWeChatLinkToWeChat() throws Exception {
        installWeChat();

        feature.invoke(page.request(WXPay.FEATURE_NAME, WXPay.ACTION_PAY,
                "{\"prepayid\":\"wx42\",\"extra\":{\"app_id\":\"wxapp\",\"nonce_str\":\"\"}}"));
        ShadowLooper.idleMainLooper();

        WxH5PayDialog dialog = (WxH5PayDialog) ShadowDialog.getLatestDialog();
        WebView webView = dialog.getWebView();
        String payUrl = PAY_PAGE + "?trade_type=MWEB&prepayid=wx42&app_id=wxapp";
        assertEquals(payUrl, shadowOf(webView).getLastLoadedUrl());

        boolean handled = shadowOf(webView).getWebViewClient()
                .shouldOverrideUrlLoading(webView, "weixin://wap/pay?prepayid%3Dwx42");
        ShadowLooper.idleMainLooper();

        assertTrue(handled);
        Intent toWeChat = shadowOf(activity).getNextStartedActivity();
        assertEquals(WXPay.WECHAT_PACKAGE, toWeChat.getPackage());
        assertEquals("weixin://wap/pay?prepayid%3Dwx42", toWeChat.getDataString());
        assertEquals(payUrl, ((JSONObject) page.answers.get(0).getContent()).getString("final_url"));
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void getTypeIsNoneWithoutWeChatAndTheWebPayWithIt() throws Exception {
        Response without = feature.invoke(page.request(WXPay.FEATURE_NAME, WXPay.ACTION_GET_TYPE, "{}"));
        installWeChat();
        Response with = feature.invoke(page.request(WXPay.FEATURE_NAME, WXPay.ACTION_GET_TYPE, "{}"));

        assertEquals(WXPay.TYPE_NONE, without.getContent());
        assertEquals(WXPay.TYPE_H5, with.getContent());
    }

    @Test
    public void payWithoutExtraOrWithoutWeChatIsRefused() throws Exception {
        feature.invoke(page.request(WXPay.FEATURE_NAME, WXPay.ACTION_PAY, "{\"prepayid\":\"wx42\"}"));
        Thread.sleep(WXPay.MIN_INTERVAL_MS + 10);
        feature.invoke(page.request(WXPay.FEATURE_NAME, WXPay.ACTION_PAY,
                "{\"prepayid\":\"wx42\",\"extra\":{\"app_id\":\"wxapp\"}}"));

        assertEquals(Response.CODE_ILLEGAL_ARGUMENT, page.answers.get(0).getCode());
        assertEquals(WXPay.ERR_NOT_AVAILABLE, page.answers.get(1).getCode());
    }

    @Test
    public void theH5PayDialogDoesNotComeBackEmptyWhenItsScreenIsRecreated() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        H5PayDialog.showDialog(screen.get(), PAY_PAGE, null, new H5PayResultCallback() {
            @Override
            public void onResultFromJump(int resultCode, long duration) {
            }
        });
        ShadowLooper.idleMainLooper();

        FragmentActivity recreated = screen.recreate().get();
        ShadowLooper.idleMainLooper();

        assertNull(recreated.getSupportFragmentManager().findFragmentByTag("H5PayDialog"));
    }
}
