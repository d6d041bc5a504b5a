package com.heytap.webview.extension.theme;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Sets a web page's theme to the system's: a page that supports the dark theme is shown dark while
 * the system is in night mode; one that does not is always shown light.
 */
public final class H5ThemeHelper {

    private H5ThemeHelper() {
    }

    public static void initTheme(WebView webView, boolean supportDarkTheme) {
        // WebView's forced dark needs Android Q or later; older versions show every page light.
        if (webView == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        int nightMode = webView.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        boolean dark = supportDarkTheme && nightMode == Configuration.UI_MODE_NIGHT_YES;
        webView.getSettings().setForceDark(dark ? WebSettings.FORCE_DARK_ON : WebSettings.FORCE_DARK_OFF);
    }

    /** Whether the activity is in night mode, where the status bar gets light text. */
    public static boolean c(Activity activity) {
        return (activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * After a configuration change the status bar's text follows the new night mode: light text in
     * night mode, dark text otherwise.
     */
    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        boolean night = (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        decor.setSystemUiVisibility(night ? flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
