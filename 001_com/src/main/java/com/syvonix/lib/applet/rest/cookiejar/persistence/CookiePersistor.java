package com.syvonix.lib.applet.rest.cookiejar.persistence;

import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

/**
 * Cookies kept on disk per applet (appId).
 */
public interface CookiePersistor {

    List<Cookie> loadAll(String appId);

    void saveAll(String appId, Collection<Cookie> cookies);

    void removeAll(String appId, Collection<Cookie> cookies);
}
