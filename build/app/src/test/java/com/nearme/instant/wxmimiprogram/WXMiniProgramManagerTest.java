package com.nearme.instant.wxmimiprogram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.platform.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.a.a;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXMiniProgramManagerTest {

    /** An answer as WeChat sends it to the app's entry activity, with the SDK's checksum of its content. */
    private static Intent weChatAnswer(int errCode, String errStr) {
        String content = "weixin://sendresp";
        return new Intent()
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", a.a(content, 1, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", 19)
                .putExtra("_wxapi_baseresp_errcode", errCode)
                .putExtra("_wxapi_baseresp_errstr", errStr);
    }

    @Test
    public void weChatsAnswerToTheMenuBarsMiniProgramLaunchReachesItsCallbackOnce() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setApplicationContext(app);
        // the process-wide manager may hold a receiver of an earlier test's application
        WXMiniProgramManager.instance = null;
        List<String> failures = new ArrayList<>();
        new MenubarWxMiniLauncher().launch("gh_0123", "pages/index", (code, msg) -> failures.add(code + " " + msg));

        Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer(-2, "user cancel")).create();
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer(0, "ok")).create();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList("-2 user cancel"), failures);
        assertNull(WXMiniProgramManager.getInstance().receiver);
    }
}
