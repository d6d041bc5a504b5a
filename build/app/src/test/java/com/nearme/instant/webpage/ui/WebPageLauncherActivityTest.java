package com.nearme.instant.webpage.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nearme.instant.webpage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A web page app's launch (the extras WebPageLauncherClient fills in) opens its page under its name. */
@RunWith(RobolectricTestRunner.class)
public class WebPageLauncherActivityTest {

    private static WebPageLauncherActivity launch(Intent intent) {
        return Robolectric.buildActivity(WebPageLauncherActivity.Launcher0.class, intent).setup().get();
    }

    @Test
    public void opensThePageUnderItsName() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebPageLauncherActivity.Launcher0.class)
                .putExtra("launcher_app_id", "80000001").putExtra("launcher_name", "Weather")
                .putExtra("launcher_url", "https://page.example/weather").putExtra("launcher_icon_url", "https://page.example/icon.png");

        WebPageLauncherActivity screen = launch(intent);

        assertEquals("Weather", ((TextView) screen.findViewById(R.id.webpage_titlebar_name)).getText().toString());
        WebRootView page = (WebRootView) ((ViewGroup) screen.findViewById(R.id.main)).getChildAt(3);
        assertEquals("https://page.example/weather", shadowOf(page.getWebView()).getLastLoadedUrl());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.loading_layout).getVisibility());
    }

    @Test
    public void aLaunchTheServerCouldNotAnswerShowsNotFound() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebPageLauncherActivity.Launcher0.class)
                .putExtra("launcher_app_id", "80000001").putExtra("launcher_error_code", 1);

        WebPageLauncherActivity screen = launch(intent);

        assertEquals(screen.getString(R.string.service_not_found),
                ((TextView) screen.findViewById(R.id.error_summary)).getText().toString());
    }

    @Test
    public void aVolumeKeyLeavesThePageShown() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebPageLauncherActivity.Launcher0.class)
                .putExtra("launcher_app_id", "80000001").putExtra("launcher_name", "Weather")
                .putExtra("launcher_url", "https://page.example/weather").putExtra("launcher_icon_url", "https://page.example/icon.png");
        WebPageLauncherActivity screen = launch(intent);
        screen.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE; // a release install

        screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));

        assertEquals(View.VISIBLE, screen.findViewById(R.id.loading_layout).getVisibility());
    }
}
