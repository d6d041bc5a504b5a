package org.brivirel.features.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.nearme.instant.oppoaccount.AccountProvider;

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
public class OPPOAccountTest {
    private ProviderManager previousProxy;
    private BridgeCall page;
    private final OPPOAccount feature = new OPPOAccount();
    private String token = "T-1";
    private boolean loginSucceeds = true;

    /** The host's account, as the platform registers it under "OPPOAccountProvider". */
    private final AccountProvider account = new AccountProvider() {
        @Override
        public void login(LoginCallback2 callback) {
            if (loginSucceeds) {
                callback.onLoginSuccess();
            } else {
                callback.onLoginFail(3, "cancelled");
            }
        }

        @Override
        public void reLogin(LoginCallback2 callback) {
            login(callback);
        }

        @Override
        public String getSsoId() {
            return "sso-9";
        }

        @Override
        public String getToken() {
            return token;
        }

        @Override
        public boolean isLogin() {
            return token != null;
        }

        @Override
        public boolean startVerify(Context context, String packageName, String bizId,
                                   String bizSecret, VerifyCallback callback) {
            callback.onSuccess("ticket-" + bizId + "-" + packageName, 0, "ok");
            return true;
        }
    };

    @Before
    public void setUp() {
        previousProxy = BridgeCall.Providers.install();
        ProviderManager.getDefault().addProvider(AccountProvider.PROVIDER_TAG, account);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new BridgeCall(activity, "com.example.shop");
    }

    @After
    public void tearDown() {
        BridgeCall.Providers.restore(previousProxy);
    }

    @Test
    public void getTokenSyncReturnsTheAccountsToken() throws Exception {
        Response response = feature.invoke(
                page.request(OPPOAccount.NAME, OPPOAccount.ACTION_GET_TOKEN_SYNC, "{}"));

        assertEquals(Response.CODE_SUCCESS, response.getCode());
        assertEquals("T-1", ((JSONObject) response.getContent()).getString("token"));
    }

    @Test
    public void aMissingOrInvalidTokenIsAnError() {
        token = "-1";
        feature.invoke(page.request(OPPOAccount.NAME, OPPOAccount.ACTION_GET_TOKEN, "{}"));
        token = "";
        Response sync = feature.invoke(
                page.request(OPPOAccount.NAME, OPPOAccount.ACTION_GET_TOKEN_SYNC, "{}"));

        assertEquals(200, page.answers.get(0).getCode());
        assertEquals("token error: -1", page.answers.get(0).getContent());
        assertEquals(200, sync.getCode());
        assertEquals("token error: null", sync.getContent());
    }

    @Test
    public void loginAnswersThePageWithTheAccountsResult() throws Exception {
        feature.invoke(page.request(OPPOAccount.NAME, OPPOAccount.ACTION_LOGIN, "{}"));
        loginSucceeds = false;
        feature.invoke(page.request(OPPOAccount.NAME, OPPOAccount.ACTION_RE_LOGIN, "{}"));

        assertTrue(page.awaitAnswers(2));
        assertSame(Response.SUCCESS, page.answers.get(0));
        assertEquals(3, page.answers.get(1).getCode());
        assertEquals("cancelled", page.answers.get(1).getContent());
    }

    @Test
    public void verifyPassesTheBusinessIdAndAnswersTheTicket() throws Exception {
        feature.invoke(page.request(OPPOAccount.NAME, OPPOAccount.ACTION_VERIFY,
                "{\"businessId\":\"b7\",\"appSecret\":\"s\"}"));

        JSONObject result = (JSONObject) page.answers.get(0).getContent();
        assertEquals("ticket-b7-com.example.shop", result.getString("ticket"));
        assertEquals(0, result.getInt("code"));
    }

    @Test
    public void verifyWithBadParamsAnswersAnError() {
        feature.invoke(page.request(OPPOAccount.NAME, OPPOAccount.ACTION_VERIFY, "not json"));

        assertEquals(200, page.answers.get(0).getCode());
    }
}
