package com.platform.usercenter.sdk.verifysystembasic.webview.executor;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.oplus.web.container.comunication.jsapi.JsApiManager;
import com.platform.usercenter.country.repository.CountryRepository;
import com.platform.usercenter.country.ui.CountryActivity;
import com.platform.usercenter.sdk.verifysystembasic.di.VerifySystemAppInject;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The verify page asks through the bridge for the country of an area; with no area it gets the default country. */
@RunWith(RobolectricTestRunner.class)
public class GetSupportCountryExecutorTest {

    @After
    public void tearDown() {
        VerifySystemAppInject.Companion.setMHasInit(false);
        CountryRepository.sServerUrl = null;
    }

    @Test
    public void aCountryAskedForNoAreaIsTheDefaultCountry() throws Exception {
        VerifySystemAppInject.init(RuntimeEnvironment.getApplication(), "https://example.com/", "https://example.com/", false);
        ApplicationIsEnabledExecutorTest.Page page = new ApplicationIsEnabledExecutorTest.Page();
        ApplicationIsEnabledExecutorTest.Answer answer = new ApplicationIsEnabledExecutorTest.Answer();

        new JsApiManager(page).execute("verify_sys:getCountryCallingCode", "{\"getCountryByArea\":true}", answer);
        for (int i = 0; i < 3000 && answer.done.getCount() > 0; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }

        assertEquals(0, answer.status);
        assertEquals("China", answer.data.getString("name"));
        assertEquals("+86", answer.data.getString("mobilePrefix"));
    }

    @Test
    public void aPageAskingForTheListOpensTheCountryPicker() {
        VerifySystemAppInject.init(RuntimeEnvironment.getApplication(), "https://example.com/", "https://example.com/", false);
        ApplicationIsEnabledExecutorTest.Page page = new ApplicationIsEnabledExecutorTest.Page();

        new JsApiManager(page).execute("verify_sys:getCountryCallingCode", "{\"openCountryListPage\":true}",
                new ApplicationIsEnabledExecutorTest.Answer());
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals(CountryActivity.class.getName(),
                Shadows.shadowOf(page.activity).getNextStartedActivity().getComponent().getClassName());
    }
}
