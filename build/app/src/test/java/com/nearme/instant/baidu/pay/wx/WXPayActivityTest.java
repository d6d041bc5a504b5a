package com.nearme.instant.baidu.pay.wx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import app.core.PayLauncher;
import app.core.common.PayCallback;
import app.core.common.WeChatPayInfo;

import com.tencent.mm.opensdk.modelpay.PayResp;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** A WeChat payment sent through PayLauncher; WeChat's answer comes back in WXPayActivity. */
@RunWith(RobolectricTestRunner.class)
public class WXPayActivityTest {
    private final List<String> answers = new ArrayList<>();
    private final PayCallback callback = new PayCallback() {
        @Override
        public void success() {
            answers.add("success");
        }

        @Override
        public void cancel() {
            answers.add("cancel");
        }

        @Override
        public void error(int code, String message) {
            answers.add("error " + code + " " + message);
        }
    };

    private static final WeChatPayInfo ORDER =
            new WeChatPayInfo("wxapp", "p1", "wx42", "Sign=WXPay", "n0nce", "1700000000", "s1gn");

    /** WeChat on the device, signed as the SDK expects it to be and naming its pay entry. */
    private static void installWeChat(Activity activity) throws Exception {
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
                .getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[] {new Signature((String) signature.get(null))};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                "com.tencent.mm.PayEntry");
        Shadows.shadowOf(activity.getPackageManager()).installPackage(weChat);
    }

    /** The answer intent WeChat sends back (the SDK's channel extras around the answer's bundle). */
    private static Intent weChatAnswer(Activity activity, int errCode, String errStr) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.errStr = errStr;
        resp.prepayId = "wx42";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        int sdkVersion = 638058496;
        return new Intent(activity, WXPayActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_content", "")
                .putExtra("_mmessage_checksum",
                        com.tencent.mm.opensdk.channel.a.a.a("", sdkVersion, "com.tencent.mm"));
    }

    private String payAndAnswer(int errCode, String errStr) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        installWeChat(activity);
        PayLauncher.payWithWeChat(activity, ORDER, callback);
        assertTrue(answers.isEmpty());
        WXPayActivity answer = Robolectric.buildActivity(WXPayActivity.class,
                weChatAnswer(activity, errCode, errStr)).create().get();
        assertTrue(answer.isFinishing());
        assertEquals(1, answers.size());
        return answers.get(0);
    }

    @Test
    public void weChatsAnswerThatThePaymentWentThroughReachesThePayment() throws Exception {
        assertEquals("success", payAndAnswer(0, null));
    }

    @Test
    public void aCancelAndAFailureAreToldApartAndWithoutWeChatNothingIsSent() throws Exception {
        assertEquals("cancel", payAndAnswer(-2, null));
        answers.clear();
        assertEquals("error -1 sign error", payAndAnswer(-1, "sign error"));

        answers.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Shadows.shadowOf(activity.getPackageManager()).deletePackage("com.tencent.mm");
        PayLauncher.payWithWeChat(activity, ORDER, callback);
        assertEquals(1, answers.size());
        assertTrue(answers.get(0), answers.get(0).startsWith("error -3 "));
    }
}
