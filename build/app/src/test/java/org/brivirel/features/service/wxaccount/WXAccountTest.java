package org.brivirel.features.service.wxaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;

import java.util.Collections;

import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXAccountTest {
    private Activity activity;
    private BridgeCall page;
    private WXAccount feature;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new BridgeCall(activity, "com.example.app");
        feature = new WXAccount();
        feature.setParams(Collections.singletonMap(WXAccount.PARAM_APP_ID, "wx0123456789"));
    }

    @Test
    public void getTypeIsAppOnlyWithWeChatInstalled() {
        Response none = feature.invoke(page.request(WXAccount.NAME, WXAccount.ACTION_GET_TYPE, "{}"));
        assertEquals(WXAccount.TYPE_NONE, none.getContent());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = WXAccount.PACKAGE_WECHAT;
        shadowOf(activity.getPackageManager()).installPackage(weChat);

        Response app = feature.invoke(page.request(WXAccount.NAME, WXAccount.ACTION_GET_TYPE, "{}"));
        assertEquals(WXAccount.TYPE_APP, app.getContent());
    }

    @Test
    public void authorizeWithoutWeChatAnswers203() throws InterruptedException {
        feature.invoke(page.request(WXAccount.NAME, WXAccount.ACTION_AUTHORIZE,
                "{\"scope\":\"snsapi_userinfo\",\"state\":\"s1\"}"));

        assertTrue(page.awaitAnswers(1));
        assertEquals(203, page.answers.get(0).getCode());
    }
}
