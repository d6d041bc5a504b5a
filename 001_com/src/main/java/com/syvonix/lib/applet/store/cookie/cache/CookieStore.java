package com.syvonix.lib.applet.store.cookie.cache;

import java.util.Collection;
import java.util.Iterator;

import okhttp3.Cookie;

/**
 * Cookies held per applet (appId); a saved cookie replaces an earlier one of the same identity.
 */
public interface CookieStore {

    void saveCookies(String appId, Collection<Cookie> cookies);

    /**
     * Its remove() drops the current cookie from the store.
     */
    Iterator<Cookie> iteratorFor(String appId);

    void clearCookies(String appId);
}
