package com.nearme.play.sdk.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.nearme.play.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The game's web page slot, started by an Intent as Android starts it, loads the url it is given. */
@RunWith(RobolectricTestRunner.class)
public class H5WebActivityTest {
    @Test
    public void loadsTheGivenUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5WebActivity.Launcher0.class)
                .putExtra(H5WebActivity.INTENT_KEY_URL, "https://game.example.com/rule.html");
        H5WebActivity activity = Robolectric.buildActivity(H5WebActivity.Launcher0.class, intent).setup().get();
        WebView webView = (WebView) ((LinearLayout) activity.findViewById(R.id.ll_web_layout)).getChildAt(0);
        assertEquals("https://game.example.com/rule.html", shadowOf(webView).getLastLoadedUrl());
    }
}
