package org.brivirel.webviewfeature.authsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import app.core.ExtensionLoader;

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
public class AuthSettingTest {
    @Test
    public void getSettingAnswersEachScopesGrantAndAuthorizeKnowsOnlyItsScopes() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        BridgeCall page = new BridgeCall(activity, "com.example.auth");
        AbstractExtension feature = new ExtensionLoader(getClass().getClassLoader()).getExtension(AuthSetting.FEATURE_NAME);
        // No "permission" provider: the platform's grant decides.
        ProviderManager previous = BridgeCall.Providers.install();
        try {
            feature.invoke(page.request(AuthSetting.FEATURE_NAME, AuthSetting.ACTION_GET_SETTING, "{}"));
            feature.invoke(page.request(AuthSetting.FEATURE_NAME, AuthSetting.ACTION_AUTHORIZE, "{\"scope\":\"scope.unknown\"}"));
        } finally {
            BridgeCall.Providers.restore(previous);
        }

        assertTrue(page.awaitAnswers(2));
        JSONObject setting = ((JSONObject) page.answers.get(0).getContent()).getJSONObject("authSetting");
        assertTrue(setting.getBoolean("scope.camera"));
        assertFalse(setting.getBoolean("scope.record"));
        assertEquals(4, setting.length());
        assertEquals(Response.CODE_ILLEGAL_ARGUMENT, page.answers.get(1).getCode());
    }
}
