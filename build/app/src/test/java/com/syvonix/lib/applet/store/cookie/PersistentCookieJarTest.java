package com.syvonix.lib.applet.store.cookie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syvonix.lib.applet.rest.cookiejar.persistence.AppletCookiePersistor;
import com.syvonix.lib.applet.store.cookie.cache.MemoryCookieStore;

import java.util.Arrays;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PersistentCookieJarTest {

    private static final HttpUrl URL = HttpUrl.get("https://store.example.com/api/list");

    private final AppletCookiePersistor persistor = new AppletCookiePersistor(RuntimeEnvironment.getApplication());

    private PersistentCookieJar newJar(String appId) {
        return new PersistentCookieJar(appId, new MemoryCookieStore(), persistor);
    }

    @Test
    public void persistentCookiesOutliveTheJarAndSessionCookiesDoNot() {
        Cookie persistent = Cookie.parse(URL, "token=abc; Max-Age=3600; Path=/");
        Cookie session = Cookie.parse(URL, "sid=xyz; Path=/");
        newJar("app1").saveFromResponse(URL, Arrays.asList(persistent, session));

        // a new jar (a new launch) starts from what was kept on disk
        List<Cookie> loaded = newJar("app1").loadForRequest(URL);

        assertEquals(1, loaded.size());
        assertEquals("token", loaded.get(0).name());
        assertEquals("abc", loaded.get(0).value());
    }

    @Test
    public void cookiesAreKeptPerAppletAndMatchedAgainstTheUrl() {
        Cookie cookie = Cookie.parse(URL, "token=abc; Max-Age=3600; Path=/api");
        PersistentCookieJar jar = newJar("app1");
        jar.saveFromResponse(URL, Arrays.asList(cookie));

        assertEquals(1, jar.loadForRequest(URL).size());
        assertTrue(jar.loadForRequest(HttpUrl.get("https://store.example.com/other")).isEmpty());
        assertTrue(newJar("app2").loadForRequest(URL).isEmpty());
    }

    @Test
    public void expiredCookiesAreDroppedFromStoreAndDisk() {
        Cookie expired = new Cookie.Builder().name("old").value("1").domain("store.example.com")
                .expiresAt(System.currentTimeMillis() - 1000).build();
        newJar("app3").saveFromResponse(URL, Arrays.asList(expired));

        assertTrue(newJar("app3").loadForRequest(URL).isEmpty());
        assertTrue(persistor.loadAll("app3").isEmpty());
    }
}
