package org.brivirel.features.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.nearme.instant.platform.account.AccountProviderProxy;

import java.lang.reflect.Proxy;

import org.brivirel.bridge.HybridView;
import org.brivirel.bridge.Request;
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

@RunWith(RobolectricTestRunner.class)
public class NearmeAccountTest {
    private ProviderManager previous;
    private BridgeCall page;
    private Activity activity;
    private final NearmeAccount feature = new NearmeAccount();

    @Before
    public void setUp() {
        previous = BridgeCall.Providers.install();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new BridgeCall(activity, "com.example.app");
        ProviderManager.getDefault().addProvider("AccountProvider", new AccountProviderProxy());
    }

    @After
    public void tearDown() {
        BridgeCall.Providers.restore(previous);
    }

    /** oneKeyLogin as a page shown in its root view calls it. */
    private Request oneKeyLogin() {
        Request request = page.request(NearmeAccount.SERVICE_NAME, NearmeAccount.ACTION_ONE_KEY_LOGIN,
                "{\"isShowAcPage\":true,\"scope\":\"openid\"}");
        HybridView view = request.getView();
        View rootView = new View(activity);
        request.setView((HybridView) Proxy.newProxyInstance(HybridView.class.getClassLoader(),
                new Class<?>[] {HybridView.class},
                (proxy, method, args) -> method.getName().equals("getWebView") ? rootView : method.invoke(view, args)));
        return request;
    }

    @Test
    public void theLoginPagesAnswerGivesThePageItsAccessToken() throws Exception {
        feature.invoke(oneKeyLogin());
        page.hybridManager.onActivityResult(1, Activity.RESULT_OK,
                new Intent().putExtra("code", 0).putExtra("data", "t0ken"));

        assertEquals(1, page.answers.size());
        assertEquals("t0ken", ((JSONObject) page.answers.get(0).getContent()).getString("accessToken"));
    }

    /** A second oneKeyLogin within a second is refused; a failed login answers its code and message. */
    @Test
    public void aRepeatedLoginIsRefusedAndAFailedOneAnswersItsCode() {
        feature.invoke(oneKeyLogin());
        feature.invoke(oneKeyLogin());
        page.hybridManager.onActivityResult(1, Activity.RESULT_OK,
                new Intent().putExtra("code", 3).putExtra("message", "cancelled"));

        assertSame(Response.TOO_MANY_REQUEST, page.answers.get(0));
        assertEquals(3, page.answers.get(1).getCode());
        assertEquals("cancelled", page.answers.get(1).getContent());
    }
}
