package com.syvonix.lib.applet.store.cookie.cache;

import com.syvonix.lib.applet.f.c.l;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Cookie Key. Wraps a cookie so that cookies with the same identifying attributes are equal.
 * <p>
 * It is used internally in the cache to perform quick lookups.
 */
class CookieKey {
    private final l cookie;

    public CookieKey(l cookie) {
        this.cookie = cookie;
    }

    public l getCookie() {
        return cookie;
    }

    /**
     * Identity is e(), a(), f(), h() and c(); any other attribute may differ, which lets a newer
     * cookie stand in for an older one in a set.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CookieKey)) {
            return false;
        } else {
            CookieKey referenceCookie = (CookieKey) o;
            return referenceCookie.cookie.e().equals(cookie.e()) &&
                    referenceCookie.cookie.a().equals(cookie.a()) &&
                    referenceCookie.cookie.f().equals(cookie.f()) &&
                    referenceCookie.cookie.h() == cookie.h() &&
                    referenceCookie.cookie.c() == cookie.c();
        }
    }

    @Override
    public int hashCode() {
        // Uses the same five fields as equals, so equal keys always land in the same hash bucket.
        int hash = 17;
        hash = 31 * hash + cookie.e().hashCode();
        hash = 31 * hash + cookie.a().hashCode();
        hash = 31 * hash + cookie.f().hashCode();
        hash = 31 * hash + (cookie.h() ? 0 : 1);
        hash = 31 * hash + (cookie.c() ? 0 : 1);
        return hash;
    }

    /**
     * One key per cookie, in input order; duplicates are kept.
     */
    public static List<CookieKey> fromCookies(Collection<l> cookies) {
        List<CookieKey> keys = new ArrayList<CookieKey>(cookies.size());
        for (l cookie : cookies) {
            keys.add(new CookieKey(cookie));
        }
        return keys;
    }
}
