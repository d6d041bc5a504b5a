package org.brivirel.features.service.wxaccount.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import app.core.InjectionProvider;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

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

    /** The answer intent WeChat sends back to an app (the SDK's channel extras around the answer's bundle). */
    static Intent weChatAnswer(Context context, Class<?> entry, BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        int sdkVersion = 638058496;
        return new Intent(context, entry).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_content", "")
                .putExtra("_mmessage_checksum",
                        com.tencent.mm.opensdk.channel.a.a.a("", sdkVersion, "com.tencent.mm"));
    }

    private static Activity activityWithWeChat() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = WXAccount.PACKAGE_WECHAT;
        weChat.signatures = new Signature[] {new Signature("0a0b0c")};
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        return activity;
    }

    @Test
    public void withWeChatInstalledButNoRomInjectionTheTypeIsNone() {
        Activity activity = activityWithWeChat();
        BridgeCall page = new BridgeCall(activity, "com.example.app");
        ProviderManager.getDefault().addProvider("injection", new InjectionProvider());
        WXAccount feature = new WXAccount();
        feature.setParams(Collections.singletonMap(WXAccount.PARAM_APP_ID, "wx0123456789"));

        Response type = feature.invoke(page.request(WXAccount.NAME, WXAccount.ACTION_GET_TYPE, "{}"));

        assertEquals(WXAccount.TYPE_NONE, type.getContent());
    }

    private static JSONObject signIn(Activity activity, BridgeCall page, RomInjection rom, SendAuth.Resp answer)
            throws Exception {
        ProviderManager.getDefault().addProvider("injection", rom);
        WXAccount feature = new WXAccount();
        feature.setParams(Collections.singletonMap(WXAccount.PARAM_APP_ID, "wx0123456789"));
        feature.invoke(page.request(WXAccount.NAME, WXAccount.ACTION_AUTHORIZE,
                "{\"scope\":\"snsapi_userinfo\",\"state\":\"s1\"}"));
        ShadowLooper.idleMainLooper();
        assertEquals(2, rom.rules.size());
        Robolectric.buildActivity(WXEntryActivities.WXEntryActivity0.class,
                weChatAnswer(activity, WXEntryActivities.WXEntryActivity0.class, answer)).create();
        ShadowLooper.idleMainLooper();
        assertTrue(page.awaitAnswers(1));
        return (JSONObject) page.answers.get(0).getContent();
    }

    @Test
    public void weChatsSignInAnswerReachesThePageThroughItsLauncherSlotAndTheRulesAreTakenBack() throws Exception {
        Activity activity = activityWithWeChat();
        BridgeCall page = new BridgeCall(activity, "com.example.app");
        RomInjection rom = new RomInjection();
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.errCode = BaseResp.ErrCode.ERR_OK;
        answer.code = "c0de";
        answer.state = "s1";

        JSONObject result = signIn(activity, page, rom, answer);

        assertEquals("c0de", result.getString(WXAccount.KEY_CODE));
        assertEquals("s1", result.getString(WXAccount.PARAM_STATE));
        assertTrue(rom.rules.isEmpty());
    }

    /** A sign-in the user cancels in WeChat answers code 201 under status 200, whatever its state. */
    @Test
    public void aCancelledSignInAnswers201AndTheRulesAreTakenBack() throws Exception {
        Activity activity = activityWithWeChat();
        BridgeCall page = new BridgeCall(activity, "com.example.app");
        RomInjection rom = new RomInjection();
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        answer.state = "other";

        JSONObject result = signIn(activity, page, rom, answer);

        assertEquals(200, page.answers.get(0).getCode());
        assertEquals(201, result.getInt(WXAccount.KEY_CODE));
        assertTrue(rom.rules.isEmpty());
    }
}
