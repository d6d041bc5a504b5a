package com.syvonix.lib.applet.store.cookie;

import okhttp3.CookieJar;

/**
 * An applet's cookie jar; clearSession drops what the session holds and starts again from the
 * cookies kept on disk.
 */
public interface AppletLaunchListener extends CookieJar {

    void clearSession(String appId);
}
