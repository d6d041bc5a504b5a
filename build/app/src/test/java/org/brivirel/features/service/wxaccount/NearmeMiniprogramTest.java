package org.brivirel.features.service.wxaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.nearme.instant.wxmimiprogram.MiniProgramGateway;

import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NearmeMiniprogramTest {
    private ProviderManager previous;
    private Activity activity;
    private BridgeCall page;
    private final String[] pulled = new String[2];

    @Before
    public void setUp() {
        previous = BridgeCall.Providers.install();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new BridgeCall(activity, "com.example.app");
        ProviderManager.getDefault().addProvider("WXMiniProgramProvider", new MiniProgramGateway() {
            @Override
            public void pullMiniProgram(String userId, String path, PullCallback callback) {
                pulled[0] = userId;
                pulled[1] = path;
                callback.onFail(-2, "user cancelled");
            }

            @Override
            public void unRegisterReceiver() {
            }
        });
    }

    @After
    public void tearDown() {
        BridgeCall.Providers.restore(previous);
    }

    @Test
    public void aFailedPullReachesThePageWithTheGatewaysMessage() throws InterruptedException {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = NearmeMiniprogram.PACKAGE_WECHAT;
        shadowOf(activity.getPackageManager()).installPackage(weChat);

        new NearmeMiniprogram().invoke(page.request(NearmeMiniprogram.NAME,
                NearmeMiniprogram.ACTION_PULL_MINI_PROGRAM, "{\"userId\":\"gh_01\",\"path\":\"pages/index\"}"));

        assertTrue(page.awaitAnswers(1));
        assertEquals("gh_01", pulled[0]);
        assertEquals("pages/index", pulled[1]);
        assertEquals(200, page.answers.get(0).getCode());
        assertEquals("user cancelled", page.answers.get(0).getContent());
    }

    @Test
    public void withoutWeChatThePullAnswers203() throws InterruptedException {
        new NearmeMiniprogram().invoke(page.request(NearmeMiniprogram.NAME,
                NearmeMiniprogram.ACTION_PULL_MINI_PROGRAM, "{\"userId\":\"gh_01\",\"path\":\"pages/index\"}"));

        assertTrue(page.awaitAnswers(1));
        assertEquals(203, page.answers.get(0).getCode());
    }
}
