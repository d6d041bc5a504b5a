package app.core;

import android.webkit.WebSettings;

import app.core.v100800.AppContext;

/**
 * The User-Agent the app's own web pages send: the device's default web view User-Agent.
 */
public final class UserAgentHelper {

    private UserAgentHelper() {
    }

    public static String getUserAgent() {
        return WebSettings.getDefaultUserAgent(AppContext.get());
    }
}
