package com.platform.usercenter.sdk.verifysystembasic.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VerifySysWebExtActivityTest {

    @Test
    public void showsTheVerifyPageItIsStartedWith() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifySysWebExtActivity.class)
                .putExtra(VerifySysWebExtActivity.KEY_WEB_URL, "https://example.com/verify?interruptbackkey=true");
        VerifySysWebExtActivity activity = Robolectric.buildActivity(VerifySysWebExtActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(
                com.platform.usercenter.sdk.verifysystembasic.R.id.fragment_container_view);
        assertTrue(fragment instanceof VerifySysBasicWebExtFragment);
        VerifySysBasicWebExtFragment page = (VerifySysBasicWebExtFragment) fragment;
        assertEquals("https://example.com/verify?interruptbackkey=true",
                Shadows.shadowOf(page.mWebView).getLastLoadedUrl());

        Shadows.shadowOf(page.mWebView).getWebViewClient().onPageFinished(page.mWebView,
                "https://example.com/verify?interruptbackkey=true");
        assertTrue(page.getCheckBackPress());
    }
}
