package com.platform.usercenter.sdk.verifysystembasic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.platform.usercenter.country.repository.CountryRepository;
import com.platform.usercenter.sdk.verifysystembasic.di.VerifySystemAppInject;
import com.platform.usercenter.sdk.verifysystembasic.opensdk.VerifyAgent;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class TeenageAuthActivityTest {

    @After
    public void tearDown() {
        VerifySystemAppInject.Companion.setMHasInit(false);
        CountryRepository.sServerUrl = null;
    }

    @Test
    public void withNoSignedInAccountTheTeenageCheckAnswersNoTokenAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        VerifySystemAppInject.init(app, "https://example.com/", "https://example.com/", false);
        List<String> results = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                results.add(msg.getData().getString("KEY_REQUEST_INTENT_EXTRA_VERIFY_RESULT"));
            }
        };
        VerifyAgent.startTeenageVerifyForResult(app, "com.example.teen", "login", handler);
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();

        TeenageAuthActivity activity = Robolectric.buildActivity(TeenageAuthActivity.class, intent).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(1, results.size());
        assertTrue(results.get(0), results.get(0).contains("noToken") && results.get(0).contains("VERIFY_RESULT_CODE_FAILED"));
    }
}
