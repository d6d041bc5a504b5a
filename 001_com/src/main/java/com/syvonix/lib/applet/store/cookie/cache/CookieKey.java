/*
 * Wraps an OkHttp cookie so that hash sets treat cookies with the same name, domain, path, secure
 * flag and host-only flag as one entry, whatever their value or expiry. fromCookies wraps a
 * collection in iteration order for the store's lookups.
 */
package com.syvonix.lib.applet.store.cookie.cache;

import okhttp3.Cookie;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Cookie Key. Wraps a cookie so that cookies with the same identifying attributes are equal.
 * <p>
 * It is used internally in the cache to perform quick lookups.
 */
class CookieKey {
    private final Cookie cookie;

    public CookieKey(Cookie cookie) {
        this.cookie = cookie;
    }

    public Cookie getCookie() {
        return cookie;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CookieKey)) {
            return false;
        } else {
            CookieKey referenceCookie = (CookieKey) o;
            // Value and expiry are not compared, so a newer cookie with the same identity equals
            // the old one, which lets a set find and replace it.
            return referenceCookie.cookie.name().equals(cookie.name()) &&
                    referenceCookie.cookie.domain().equals(cookie.domain()) &&
                    referenceCookie.cookie.path().equals(cookie.path()) &&
                    referenceCookie.cookie.secure() == cookie.secure() &&
                    referenceCookie.cookie.hostOnly() == cookie.hostOnly();
        }
    }

    @Override
    public int hashCode() {
        int hash = 17;
        hash = 31 * hash + cookie.name().hashCode();
        hash = 31 * hash + cookie.domain().hashCode();
        hash = 31 * hash + cookie.path().hashCode();
        // Booleans map to 0 for true and 1 for false; the hash uses the same five attributes that
        // equals compares.
        hash = 31 * hash + (cookie.secure() ? 0 : 1);
        hash = 31 * hash + (cookie.hostOnly() ? 0 : 1);
        return hash;
    }

    public static List<CookieKey> fromCookies(Collection<Cookie> cookies) {
        List<CookieKey> keys = new ArrayList<CookieKey>(cookies.size());
        for (Cookie cookie : cookies) {
            keys.add(new CookieKey(cookie));
        }
        return keys;
    }
}
