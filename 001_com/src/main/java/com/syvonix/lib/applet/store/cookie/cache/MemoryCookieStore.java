/*
 * Keeps cookies in memory per appId as sets of CookieKey, so each scope holds one cookie per
 * identity. Saving replaces matching cookies. Iteration exposes the wrapped cookies and passes
 * removal through to the set. Clearing empties a scope but keeps its entry. The map and sets have
 * no locking of their own; the synchronized cookie jar serializes its calls.
 */
package com.syvonix.lib.applet.store.cookie.cache;

import okhttp3.Cookie;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemoryCookieStore implements CookieStore {
    private final Map<String, Set<CookieKey>> cookieMap = new HashMap<>();

    @Override
    public void saveCookies(String appId, Collection<Cookie> cookies) {
        Set<CookieKey> existingCookies = cookieMap.get(appId);
        if (existingCookies == null) {
            existingCookies = new HashSet<>();
            cookieMap.put(appId, existingCookies);
        }
        List<CookieKey> cookieKeys = CookieKey.fromCookies(cookies);
        for (CookieKey cookie : cookieKeys) {
            // Remove first so that the new cookie replaces an equal one
            existingCookies.remove(cookie);
            existingCookies.add(cookie);
        }

    }

    @Override
    public Iterator<Cookie> iteratorFor(String appId) {
        Set<CookieKey> existingCookies = cookieMap.get(appId);
        // An appId that was never saved gets an empty iterator, not null.
        return existingCookies != null ? new CookieIterator(existingCookies) : Collections.<Cookie>emptyIterator();
    }

    @Override
    public void clearCookies(String appId) {
        Set<CookieKey> existingCookies = cookieMap.get(appId);
        if (existingCookies != null) {
            existingCookies.clear();
        }
    }

    public static class CookieIterator implements Iterator<Cookie> {

        private final Iterator<CookieKey> delegate;

        public CookieIterator(Set<CookieKey> cookieKeys) {
            this.delegate = cookieKeys.iterator();
        }

        @Override
        public boolean hasNext() {
            return delegate.hasNext();
        }

        @Override
        public void remove() {
            delegate.remove();
        }

        @Override
        public Cookie next() {
            CookieKey next = delegate.next();
            return next.getCookie();
        }

    }
}
