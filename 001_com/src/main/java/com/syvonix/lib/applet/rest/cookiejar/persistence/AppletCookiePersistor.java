package com.syvonix.lib.applet.rest.cookiejar.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the applets' cookies in shared preferences, one entry per cookie under a key made of the
 * appId and the cookie's identity (scheme, domain, path, name), so a newer cookie overwrites the
 * older one of the same identity.
 */
public class AppletCookiePersistor implements CookiePersistor {

    private static final String PREFS_NAME = "fin_applet_cookie_persistence";

    private final SharedPreferences preferences;

    public AppletCookiePersistor(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public List<Cookie> loadAll(String appId) {
        List<Cookie> cookies = new ArrayList<>();
        String prefix = keyPrefix(appId);
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            if (entry.getKey().startsWith(prefix) && entry.getValue() instanceof String) {
                Cookie cookie = decode((String) entry.getValue());
                if (cookie != null) {
                    cookies.add(cookie);
                }
            }
        }
        return cookies;
    }

    @Override
    public void saveAll(String appId, Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Cookie cookie : cookies) {
            editor.putString(key(appId, cookie), encode(cookie));
        }
        editor.apply();
    }

    @Override
    public void removeAll(String appId, Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Cookie cookie : cookies) {
            editor.remove(key(appId, cookie));
        }
        editor.apply();
    }

    /**
     * Drops every cookie kept for the applet.
     */
    public void removeCookies(String appId) {
        String prefix = keyPrefix(appId);
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : preferences.getAll().keySet()) {
            if (key.startsWith(prefix)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    /**
     * Drops the cookies of all applets.
     */
    public void clear() {
        preferences.edit().clear().apply();
    }

    private static String keyPrefix(String appId) {
        return appId + "|";
    }

    private static String key(String appId, Cookie cookie) {
        return keyPrefix(appId) + (cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path() + "|" + cookie.name();
    }

    private static String encode(Cookie cookie) {
        JSONObject json = new JSONObject();
        try {
            json.put("name", cookie.name());
            json.put("value", cookie.value());
            json.put("expiresAt", cookie.expiresAt());
            json.put("domain", cookie.domain());
            json.put("path", cookie.path());
            json.put("secure", cookie.secure());
            json.put("httpOnly", cookie.httpOnly());
            json.put("hostOnly", cookie.hostOnly());
            json.put("persistent", cookie.persistent());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    private static Cookie decode(String text) {
        try {
            JSONObject json = new JSONObject(text);
            Cookie.Builder builder = new Cookie.Builder()
                    .name(json.getString("name"))
                    .value(json.getString("value"))
                    .path(json.getString("path"));
            String domain = json.getString("domain");
            if (json.getBoolean("hostOnly")) {
                builder.hostOnlyDomain(domain);
            } else {
                builder.domain(domain);
            }
            if (json.getBoolean("persistent")) {
                builder.expiresAt(json.getLong("expiresAt"));
            }
            if (json.getBoolean("secure")) {
                builder.secure();
            }
            if (json.getBoolean("httpOnly")) {
                builder.httpOnly();
            }
            return builder.build();
        } catch (JSONException | IllegalArgumentException | NullPointerException e) {
            return null;
        }
    }
}
