package com.platform.usercenter.sdk.verifysystembasic.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.platform.usercenter.country.repository.CountryRepository;
import com.platform.usercenter.sdk.verifysystembasic.di.VerifySystemAppInject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class VerifySystemBasicMainActivityTest {

    @After
    public void tearDown() {
        VerifySystemAppInject.Companion.setMHasInit(false);
        CountryRepository.sServerUrl = null;
    }

    @Test
    public void afterInitThePageShowsTheEnvironmentCheck() {
        Application app = RuntimeEnvironment.getApplication();
        VerifySystemAppInject.init(app, "https://example.com/", "https://example.com/", false);

        VerifySystemBasicMainActivity activity = Robolectric.buildActivity(VerifySystemBasicMainActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        Fragment check = activity.getSupportFragmentManager().findFragmentByTag(VerifySysCheckEnvFragment.Companion.getTAG());
        assertTrue(check instanceof VerifySysCheckEnvFragment && check.isAdded());
    }

    @Test
    public void withoutInitThePageCloses() {
        assertTrue(Robolectric.buildActivity(VerifySystemBasicMainActivity.class).setup().get().isFinishing());
    }
}
