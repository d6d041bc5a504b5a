package org.brivirel.webviewfeature;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import app.core.ExtensionLoader;

import com.nearme.instant.account.AccountService;
import com.nearme.instant.account.AuthInfo;
import com.nearme.instant.common.utils.ProviderUtil;

import org.brivirel.bridge.AbstractExtension;
import org.brivirel.bridge.Response;
import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void aWebPageAskingForTheAccountProviderGetsTheDevicesOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.web");
        AbstractExtension feature = new ExtensionLoader(getClass().getClassLoader()).getExtension(Account.FEATURE_NAME);

        Object provider = feature.invoke(page.request(Account.FEATURE_NAME, Account.ACTION_GET_ACCOUNT_PROVIDER, "{}"))
                .getContent();

        assertEquals(ProviderUtil.getProvider(), provider);
    }

    @Test
    public void authorizeAnswersTheCodeOfTheAccountServiceTheAppRegisters() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeCall page = new BridgeCall(activity, "com.example.web");
        ProviderManager previous = BridgeCall.Providers.install();
        try {
            ProviderManager.getDefault().addProvider("AccountProvider", new CodeIssuer());
            AbstractExtension feature = new ExtensionLoader(getClass().getClassLoader()).getExtension(Account.FEATURE_NAME);

            feature.invoke(page.request(Account.FEATURE_NAME, Account.ACTION_ACCOUNT_AUTHORIZE,
                    "{\"type\":\"code\",\"scope\":\"openid\",\"state\":\"s1\"}"));

            page.awaitAnswers(1);
            Response answer = page.answers.get(0);
            JSONObject content = (JSONObject) answer.getContent();
            assertEquals("code-for-com.example.web", content.getString(Account.CODE_KEY));
            assertEquals("s1", content.getString(Account.STATE_KEY));
        } finally {
            BridgeCall.Providers.restore(previous);
        }
    }

    /** What the app registers as "AccountProvider" is an AccountService; this one issues a code at once. */
    private static final class CodeIssuer implements AccountService {
        @Override
        public boolean startAuthorize(Context context, String packageName, String type, String scope, String state,
                String redirectUri, String prompt, String loginType, AuthorizeCallback callback) {
            AuthInfo authInfo = new AuthInfo();
            authInfo.setCode("code-for-" + packageName);
            authInfo.setState(state);
            callback.onCode(authInfo);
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
            return false;
        }

        @Override
        public void clean() {
        }

        @Override
        public void getPhoneNumber(Context context, String packageName, boolean decrypt, PhoneCallback callback) {
        }
    }
}
