/*
 * Cookie jar for one appId that combines an in-memory CookieStore with a CookiePersistor. On the
 * first save or load, the cached scope is replaced with the persisted cookies. After that, each
 * response's cookies go into the cache, and only persistent ones go to the persistor. Loading for
 * a request walks the cached scope, removes expired cookies from both cache and persistor, and
 * returns the rest that match the url. The public methods are synchronized on the jar, so the lazy
 * load and the cache walks don't interleave.
 */
package com.syvonix.lib.applet.store.cookie;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import com.syvonix.lib.applet.modules.log.FLog;
import com.syvonix.lib.applet.rest.cookiejar.persistence.CookiePersistor;
import com.syvonix.lib.applet.store.cookie.cache.CookieStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PersistentCookieJar implements AppletLaunchListener {
    // The cache is filled from the persistor on first use
    private boolean cacheLoaded = false;
    private final String appId;

    private final CookieStore cookieStore;
    private final CookiePersistor persistor;



    public PersistentCookieJar(@NotNull String appId, @NotNull CookieStore cookieStore, @NotNull CookiePersistor cookiePersistor) {
        this.appId = appId;
        this.cookieStore = cookieStore;
        persistor = cookiePersistor;
    }

    // Replaces the cached cookies of the scope with the persisted ones
    private void loadCache(String appId) {
        // Clearing first makes the cache equal the persisted set, which drops cookies that were
        // only cached.
        FLog.d("PersistentCookieJar", "loadCache clear cache, scope(appId)=" + appId);
        cookieStore.clearCookies(appId);

        List<Cookie> persistedCookies = persistor.loadAll(appId);
        FLog.d("PersistentCookieJar", "loadCache cache add cookies(from persistor)=" + persistedCookies + ", scope(appId)=" + appId);
        cookieStore.saveCookies(appId, persistedCookies);
    }

    @Override
    public synchronized void saveFromResponse(@NotNull HttpUrl httpUrl, @NotNull List<Cookie> cookies) {
        FLog.d("PersistentCookieJar", "saveFromResponse url=" + httpUrl + ", cookies=" + cookies + ", appId=" + appId);

        if (!cacheLoaded) {
            cacheLoaded = true;
            FLog.d("PersistentCookieJar", "saveFromResponse load cache");
            loadCache(appId);
        }

        FLog.d("PersistentCookieJar", "saveFromResponse cache add cookies=" + cookies + ", appId=" + appId);
        // Every cookie is cached, including session cookies that the persistor never receives.
        cookieStore.saveCookies(appId, cookies);

        // Filter non-persistent cookies
        List<Cookie> persistentCookies = filterPersistent(cookies);
        FLog.d("PersistentCookieJar", "saveFromResponse persistor save cookies=" + persistentCookies + ", appId=" + appId);
        persistor.saveAll(appId, persistentCookies);
    }

    /**
     * Keeps only cookies with an explicit expiry; for a response with a plain session cookie and a
     * Max-Age cookie, only the latter is kept.
     */
    private static List<Cookie> filterPersistent(List<Cookie> cookies) {
        List<Cookie> validCookies = new ArrayList<>();
        for (Cookie cookie : cookies) {
            if (cookie.persistent()) {
                validCookies.add(cookie);
            }
        }
        return validCookies;
    }

    /**
     * Returns the unexpired cookies in the CookieStore that match the url; expired ones are removed.
     *
     * @param httpUrl the url for which the cookies are requested.
     * @return the matching cookies.
     */
    @Override
    public synchronized List<Cookie> loadForRequest(@NotNull HttpUrl httpUrl) {

        FLog.d("PersistentCookieJar", "loadForRequest url=" + httpUrl + ", appId=" + appId);
        if (!cacheLoaded) {
            cacheLoaded = true;
            FLog.d("PersistentCookieJar", "loadForRequest load cache");
            loadCache(appId);
        }

        List<Cookie> cookiesToRemove = new ArrayList<>();
        List<Cookie> validCookies = new ArrayList<>();
        // Removing through the iterator deletes expired cookies from the cache during the same
        // walk.
        for (Iterator<Cookie> it = cookieStore.iteratorFor(appId); it.hasNext(); ) {
            Cookie currentCookie = it.next();

            if (isExpired(currentCookie)) {
                // Save cookies to be removed
                cookiesToRemove.add(currentCookie);

                FLog.d("PersistentCookieJar", "loadForRequest cache remove expired cookie=" + currentCookie + ", appId=" + appId);
                it.remove();
            } else if (currentCookie.matches(httpUrl)) {
                validCookies.add(currentCookie);
            }
        }

        if (!cookiesToRemove.isEmpty()) {
            FLog.d("PersistentCookieJar", "loadForRequest persistor remove expired cookies=" + cookiesToRemove + ", appId=" + appId);
        }
        // Expired cookies also leave the persistor, so a later loadCache does not read them back
        // into the cache.
        persistor.removeAll(appId, cookiesToRemove);

        FLog.d("PersistentCookieJar", "loadForRequest return cookies=" + validCookies + ", appId=" + appId);
        return validCookies;
    }

    private static boolean isExpired(Cookie cookie) {
        // expiresAt is in epoch milliseconds; a cookie expiring exactly now still counts as
        // unexpired.
        return cookie.expiresAt() < System.currentTimeMillis();
    }

    @Override
    public synchronized void clearSession(String appId) {
        FLog.d("PersistentCookieJar", "clearSession scope(appId)=" + appId);

        // Reloads the given scope from the persistor, which drops its cache-only session cookies
        // and keeps the persisted ones.
        loadCache(appId);
    }

}
