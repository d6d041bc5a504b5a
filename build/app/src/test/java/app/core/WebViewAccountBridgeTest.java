package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;

import com.nearme.instant.account.AccountService;
import com.nearme.instant.account.AuthInfo;

import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class WebViewAccountBridgeTest {

    private static String answer(WebView webView, String function) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        String script = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith(function + "(") && script.endsWith(")"));
        return script.substring(function.length() + 1, script.length() - 1);
    }

    @Test
    public void authorizeAnswersThePageWithTheCodeTheAccountServiceIssues() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        ProviderManager previous = BridgeCall.Providers.install();
        try {
            ProviderManager.getDefault().addProvider("AccountProvider", new CodeIssuer());

            new WebViewAccountBridge(activity, webView)
                    .authorize("{\"type\":\"code\",\"scope\":\"openid\",\"state\":\"s1\",\"callbackFunc\":\"onAuth\"}");

            JSONObject result = new JSONObject(answer(webView, "onAuth"));
            assertEquals(200, result.getInt("code"));
            JSONObject data = new JSONObject(result.getString("data"));
            assertEquals("code-for-" + activity.getPackageName(), data.getString("code"));
            assertEquals("s1", data.getString("state"));
        } finally {
            BridgeCall.Providers.restore(previous);
        }
    }

    @Test
    public void authorizeRefusesATypeOtherThanCodeOrToken() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);

        new WebViewAccountBridge(activity, webView).authorize("{\"type\":\"password\",\"callbackFunc\":\"onAuth\"}");

        JSONObject result = new JSONObject(answer(webView, "onAuth"));
        assertEquals(400, result.getInt("code"));
        assertEquals("unsupported type", result.getString("msg"));
    }

    /** What the app registers as "AccountProvider"; this one issues a code at once. */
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
