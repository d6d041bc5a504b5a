package com.platform.usercenter.sdk.verifysystembasic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.platform.usercenter.uws.view.UwsWebExtFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class TeenageFragmentTest {

    @Test
    public void theTeenagePageLoadsItsUrlAndRetriesOnATapOfTheErrorView() {
        UwsWebExtFragmentTest.Host host = Robolectric.buildActivity(UwsWebExtFragmentTest.Host.class).setup().get();
        TeenageFragment fragment = TeenageFragment.Companion.newFragment("https://example.com/teenage");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        assertEquals("https://example.com/teenage", Shadows.shadowOf(fragment.mWebView).getLastLoadedUrl());
        assertFalse(fragment.mErrorView.isLoading());
        fragment.mErrorView.performClick();
        assertTrue(fragment.mErrorView.isLoading());
    }
}
