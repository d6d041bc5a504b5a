package com.syvonix.lib.applet.modules.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.syvonix.lib.applet.R;
import com.syvonix.lib.applet.client.FinAppInfo;
import com.syvonix.lib.applet.client.FinStoreConfig;
import com.syvonix.lib.applet.modules.shortcut.dialog.ShortcutHintDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /** The shortcut hint's detail button opens the help page on the applet's API server, under the hint's title. */
    @Test
    public void shortcutHintOpensTheHelpPage() {
        Activity applet = Robolectric.buildActivity(Activity.class).setup().get();
        FinAppInfo info = new FinAppInfo();
        info.setFinStoreConfig(new FinStoreConfig("", "", "https://api.example.invalid", "", "", "", ""));
        ShortcutHintDialog hint = new ShortcutHintDialog(applet, info);
        hint.show();
        hint.findViewById(R.id.tvDetail).performClick();

        Intent started = shadowOf(applet).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        ViewGroup content = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(page.getString(R.string.fin_applet_more_menu_desktop), ((TextView) content.getChildAt(0)).getText().toString());
        assertEquals("https://api.example.invalid/mop/scattered-page/#/save-desktop-error",
                shadowOf((WebView) content.getChildAt(1)).getLastLoadedUrl());
    }
}
