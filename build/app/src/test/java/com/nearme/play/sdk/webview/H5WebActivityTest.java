package com.nearme.play.sdk.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.nearme.play.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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

    @Test
    public void closingThePageDestroysItsWebView() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5WebActivity.Launcher0.class)
                .putExtra(H5WebActivity.INTENT_KEY_URL, "https://game.example.com/rule.html");
        ActivityController<H5WebActivity.Launcher0> controller = Robolectric.buildActivity(H5WebActivity.Launcher0.class, intent).setup();
        WebView webView = (WebView) ((LinearLayout) controller.get().findViewById(R.id.ll_web_layout)).getChildAt(0);
        controller.pause().stop().destroy();
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }

    @Test
    public void deniedPicturePermissionAnswersThePageFileInput() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5WebActivity.Launcher0.class)
                .putExtra(H5WebActivity.INTENT_KEY_URL, "https://game.example.com/rule.html");
        H5WebActivity activity = Robolectric.buildActivity(H5WebActivity.Launcher0.class, intent).setup().get();
        boolean[] answered = {false};
        activity.h5ImagePickPresenter.openFileChooser(uri -> answered[0] = uri == null, "*/*", null);
        activity.onRequestPermissionsResult(4, new String[] {Manifest.permission.READ_MEDIA_IMAGES},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(answered[0]);
    }
}
