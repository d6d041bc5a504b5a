package com.heytap.tbl.webkit;

import static org.junit.Assert.assertFalse;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewClientTest {

    @Test
    public void aKeyIsLeftToThePageByDefault() {
        android.webkit.WebViewClient client = new WebViewClient();
        android.webkit.WebView page = new android.webkit.WebView(RuntimeEnvironment.getApplication());

        assertFalse(client.shouldOverrideKeyEvent(page, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
    }
}
