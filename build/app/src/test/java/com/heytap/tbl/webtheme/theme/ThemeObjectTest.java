package com.heytap.tbl.webtheme.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;

import com.heytap.tbl.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The page's isNight() bridge follows the theme, and only a real change reaches the page. */
@RunWith(RobolectricTestRunner.class)
public class ThemeObjectTest {

    @Test
    public void themeChangeReachesThePageOnceAndTheBridgeReportsIt() {
        WebView view = new WebView(RuntimeEnvironment.getApplication());
        ShadowWebView page = shadowOf(view);
        ThemeObject theme = new ThemeObject(view, true);

        theme.onThemeChanged(true);
        assertTrue(theme.isNight());
        assertEquals("javascript:if(window.applyNightMode){window.applyNightMode();}", page.getLastLoadedUrl());
        assertEquals(Color.BLACK, page.getBackgroundColor());

        view.loadUrl("about:blank");
        theme.onThemeChanged(true);
        assertEquals("about:blank", page.getLastLoadedUrl());

        theme.onThemeChanged(false);
        assertFalse(theme.isNight());
        assertEquals("javascript:if(window.removeNightMode){window.removeNightMode();}", page.getLastLoadedUrl());
        assertEquals(Color.WHITE, page.getBackgroundColor());
    }
}
