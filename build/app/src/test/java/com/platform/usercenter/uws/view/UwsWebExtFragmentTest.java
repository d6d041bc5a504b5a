package com.platform.usercenter.uws.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.platform.usercenter.bizuws.view.BizUwsWebExtFragment;
import com.platform.usercenter.bizuws.view.BizUwsWebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class UwsWebExtFragmentTest {

    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }
    }

    @Test
    public void aPageLoadShowsTheLoadingViewUntilThePageIsFinished() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        BizUwsWebExtFragment fragment = new BizUwsWebExtFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        WebViewClient client = Shadows.shadowOf(fragment.mWebView).getWebViewClient();
        assertTrue(client instanceof BizUwsWebViewClient);
        client.onPageStarted(fragment.mWebView, "https://example.com/a", null);
        assertTrue(fragment.mErrorView.isLoading());
        assertEquals(View.VISIBLE, fragment.mErrorView.getVisibility());

        fragment.mContentLayout.setVisibility(View.GONE);
        client.onPageFinished(fragment.mWebView, "https://example.com/a");
        assertFalse(fragment.mErrorView.isLoading());
        assertEquals(View.GONE, fragment.mErrorView.getVisibility());
        assertEquals(View.VISIBLE, fragment.mContentLayout.getVisibility());
    }
}
