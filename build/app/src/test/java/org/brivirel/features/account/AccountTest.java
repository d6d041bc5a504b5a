package org.brivirel.features.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import com.nearme.instant.account.AccountService;
import com.nearme.instant.account.AuthInfo;

import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.MetaDataSet;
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
public class AccountTest {
    private ProviderManager previous;

    @Before
    public void setUp() {
        previous = BridgeCall.Providers.install();
    }

    @After
    public void tearDown() {
        BridgeCall.Providers.restore(previous);
    }

    @Test
    public void tokenAuthorizeAnswersTheTokenOfTheAccountServiceTheAppRegisters() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.app");
        ProviderManager.getDefault().addProvider("AccountProvider", new TokenIssuer());
        FeatureExtension feature = (FeatureExtension) Class.forName(
                MetaDataSet.getInstance().getFeatureMetaData(Account.SERVICE_NAME).getModule())
                .getDeclaredConstructor().newInstance();

        feature.invoke(page.request(Account.SERVICE_NAME, Account.ACTION_AUTHORIZE,
                "{\"type\":\"token\",\"scope\":\"openid\",\"state\":\"s2\"}"));

        page.awaitAnswers(1);
        JSONObject content = (JSONObject) page.answers.get(0).getContent();
        assertEquals("token-for-com.example.app", content.getString(Account.ACCESS_TOKEN_KEY));
        assertEquals("s2", content.getString(Account.STATE_RESULT_KEY));
    }

    /** What the app registers as "AccountProvider" is an AccountService; this one gives a token at once. */
    private static final class TokenIssuer implements AccountService {
        @Override
        public boolean startAuthorize(Context context, String packageName, String type, String scope, String state,
                String redirectUri, String prompt, String loginType, AuthorizeCallback callback) {
            AuthInfo authInfo = new AuthInfo();
            authInfo.setAccessToken("token-for-" + packageName);
            authInfo.setState(state);
            callback.onToken(authInfo);
            return true;
        }

        @Override
        public boolean getProfile(Context context, String packageName, String token, ProfileCallback callback) {
            return false;
        }

        @Override
        public void oneKeyLogin(Context context, String partnerPackage, boolean isShowAcPage, String scope,
                boolean hideOtherLogin) {
        }

        @Override
        public boolean isLogin() {
            return true;
        }

        @Override
        public void clean() {
        }

        @Override
        public void getPhoneNumber(Context context, String packageName, boolean decrypt, PhoneCallback callback) {
        }
    }
}
