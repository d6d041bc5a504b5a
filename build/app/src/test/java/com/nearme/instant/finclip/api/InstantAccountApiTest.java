package com.nearme.instant.finclip.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;

import com.nearme.instant.account.AccountService;
import com.nearme.instant.account.AuthInfo;
import com.nearme.instant.account.UserInfo;
import com.syvonix.lib.applet.api.AppletApiCase;
import com.syvonix.lib.applet.interfaces.ICallback;
import com.syvonix.lib.applet.model.Event;

import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/** The applets' account API over the "AccountProvider" the app registers (an AccountService), inside an applet. */
public class InstantAccountApiTest extends AppletApiCase {

    private Recorder call(String api, String params) throws Exception {
        ProviderManager previous = BridgeCall.Providers.install();
        try {
            ProviderManager.getDefault().addProvider("AccountProvider", new Issuer());
            Recorder answer = new Recorder();
            new InstantAccountApi(applet).invoke(api, new JSONObject(params), answer);
            long end = System.currentTimeMillis() + 30_000;
            while (answer.kind == null && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            return answer;
        } finally {
            BridgeCall.Providers.restore(previous);
        }
    }

    @Test
    public void codeAuthorizeAnswersTheProvidersCodeForTheApplet() throws Exception {
        Recorder answer = call("instantAuthorize", "{\"type\":\"code\",\"state\":\"s1\"}");
        assertEquals("success", answer.kind);
        assertEquals("code-for-" + APP_ID, answer.result.getString("code"));
        assertEquals("s1", answer.result.getString("state"));
    }

    @Test
    public void phoneScopeProfileAnswersThePhoneNumberAlone() throws Exception {
        Recorder answer = call("instantGetProfile", "{\"token\":\"t\"}");
        assertEquals("success", answer.kind);
        assertEquals("13800000000", answer.result.getString("phoneNumber"));
        assertFalse(answer.result.has("openid"));
    }

    private static final class Recorder implements ICallback {
        volatile String kind;
        JSONObject result;

        @Override public void onSuccess(JSONObject r) { result = r; kind = "success"; }
        @Override public void onFail() { kind = "fail"; }
        @Override public void onFail(JSONObject r) { result = r; kind = "fail"; }
        @Override public void onCancel() { kind = "cancel"; }
        @Override public void onCancel(JSONObject r) { kind = "cancel"; }
        @Override public void startActivity(Intent intent) { }
        @Override public void startActivityForResult(Intent intent, int requestCode) { }
        @Override public Event getEvent() { return null; }
    }

    /** Answers a code at once, and a profile as for a phone-only scope. */
    private static final class Issuer implements AccountService {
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
            UserInfo userInfo = new UserInfo();
            userInfo.setOpenid("o1");
            userInfo.setPhoneNumber("13800000000");
            ((ExtendedProfileCallback) callback).onPhoneProfile(userInfo);
            return true;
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
