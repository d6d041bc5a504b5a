package com.platform.usercenter.sdk.verifysystembasic.webview.executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.oplus.web.container.comunication.jsapi.JsApiManager;
import com.platform.usercenter.country.repository.CountryRepository;
import com.platform.usercenter.sdk.verifysystembasic.di.VerifySystemAppInject;
import com.platform.usercenter.sdk.verifysystembasic.opensdk.VerifyAgent;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

/** The verify page reads the device id the host handed to the verify SDK through the bridge. */
@RunWith(RobolectricTestRunner.class)
public class GetSensitiveInfoExecutorTest {

    @After
    public void tearDown() {
        VerifySystemAppInject.Companion.setMHasInit(false);
        CountryRepository.sServerUrl = null;
        VerifyAgent.INSTANCE.setVerifySensitiveInfoInterface(() -> "");
    }

    @Test
    public void thePageGetsTheDeviceIdTheHostHandedIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VerifySystemAppInject.init(app, "https://example.com/", "https://example.com/", false);
        VerifyAgent.INSTANCE.setVerifySensitiveInfoInterface(() -> "duid-1");
        VerifyAgent.init(app, true);
        ApplicationIsEnabledExecutorTest.Page page = new ApplicationIsEnabledExecutorTest.Page();
        ApplicationIsEnabledExecutorTest.Answer answer = new ApplicationIsEnabledExecutorTest.Answer();

        new JsApiManager(page).execute("verify_sys:get_sensitive_info", "{}", answer);

        assertTrue(answer.done.await(30, TimeUnit.SECONDS));
        assertEquals(0, answer.status);
        assertEquals("duid-1", answer.data.getString("X_Client_DUID"));
    }

    @Test
    public void eachSimSlotIsAnsweredWithItsOwnImsi() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VerifySystemAppInject.init(app, "https://example.com/", "https://example.com/", false);
        VerifyAgent.init(app, true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(2).setSimSlotIndex(1).buildSubscriptionInfo());
        for (int id = 1; id <= 2; id++) {
            TelephonyManager sim = Shadow.newInstanceOf(TelephonyManager.class);
            shadowOf(sim).setSubscriberId("imsi-" + id);
            shadowOf(app.getSystemService(TelephonyManager.class)).setTelephonyManagerForSubscriptionId(id, sim);
        }
        ApplicationIsEnabledExecutorTest.Answer answer = new ApplicationIsEnabledExecutorTest.Answer();

        new JsApiManager(new ApplicationIsEnabledExecutorTest.Page()).execute("verify_sys:get_sensitive_info", "{}", answer);

        assertTrue(answer.done.await(30, TimeUnit.SECONDS));
        assertEquals("imsi-1", answer.data.getString("X_Client_IMSI0"));
        assertEquals("imsi-2", answer.data.getString("X_Client_IMSI1"));
    }
}
