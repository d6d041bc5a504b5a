package app.core;

import com.oplus.web.container.engine.config.IWebViewSettings;

/**
 * The web container's default page settings: scripts on (the JS API bridge runs in the page),
 * DOM storage and the database on, wide viewport fitted to the screen.
 */
public final class WebViewSettingsDefaults {

    private WebViewSettingsDefaults() {
    }

    public static void applyTo(IWebViewSettings settings) {
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
