package org.brivirel.features.nearme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.core.AppEncryptionProvider;
import app.core.BooleanCallback;

import org.brivirel.bridge.MetaDataSet;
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
public class NearmeEncryptionTest {
    private ProviderManager previousProxy;
    private BridgeCall page;
    private NearmeEncryption feature;
    private String askedPkg;

    @Before
    public void setUp() throws Exception {
        previousProxy = BridgeCall.Providers.install();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new BridgeCall(activity, "com.example.app");
        feature = (NearmeEncryption) Class.forName(
                MetaDataSet.getInstance().getFeatureMetaData("nearme.appencryption").getModule())
                .getDeclaredConstructor().newInstance();
    }

    @After
    public void tearDown() {
        BridgeCall.Providers.restore(previousProxy);
    }

    @Test
    public void isAppProtectedAnswersWhatTheHostSaysOfTheNamedApp() throws Exception {
        ProviderManager.getDefault().addProvider("nearme.encryption", new AppEncryptionProvider() {
            @Override
            public boolean isAppProtected(Activity activity, String pkgName) {
                askedPkg = pkgName;
                return true;
            }

            @Override
            public boolean isProtectedSwitchOn(Activity activity) {
                return false;
            }

            @Override
            public void verifyPassword(Request request, BooleanCallback callback) {
            }
        });

        feature.invoke(page.request("nearme.appencryption", "isAppProtected", "{\"pkgName\":\"com.other.app\"}"));

        assertTrue(page.awaitAnswers(1));
        Response answer = page.answers.get(0);
        assertEquals(0, answer.getCode());
        assertTrue(((JSONObject) answer.getContent()).getBoolean("value"));
        assertEquals("com.other.app", askedPkg);
    }

    @Test
    public void withoutTheHostsProviderTheCallIsAnError() throws Exception {
        feature.invoke(page.request("nearme.appencryption", "protectedSwitchOn", "{}"));

        assertTrue(page.awaitAnswers(1));
        assertSame(Response.ERROR, page.answers.get(0));
    }
}
