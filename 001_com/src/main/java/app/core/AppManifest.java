/*
 * Builds an app manifest from a JSON object: parse fills the background, a page map, an entry
 * page, two error pages and a widget map, and the lookup methods then search those maps. Pages and
 * widgets are keyed by their JSON key, while findPageByPath and findCardByPath compare each item's
 * own path in a linear scan. A null object yields a manifest whose maps are null, which is why the
 * lookups check for null before searching.
 */
package app.core;

import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.brivirel.bridge.HybridRequest;
import org.brivirel.model.CardInfo;
import org.json.JSONObject;

/**
 * Pages and widgets parsed from a JSON object.
 *
 */
public class AppManifest {
    public static final String ENTRY_KEY = "entry";
    public static final String PAGES_KEY = "pages";
    public static final String ERROR_PAGE_KEY = "errorPage";
    public static final String WIDGETS_KEY = "widgets";

    public static final String BACKGROUND_KEY = "background";

    public String background;
    // section <pages>
    public Map<String, PageConfig> pages;
    public PageConfig entryPage;
    /**
     * Points to the manifest's own error page when the errorPage value names a key in pages,
     * otherwise to defaultErrorPage, so after parsing a non-null object it is never null.
     */
    public PageConfig errorPageRoute;
    /**
     * Built-in error page served from the app assets, created on every parse of a non-null object
     * whatever the JSON contains.
     */
    public PageConfig defaultErrorPage;

    public Map<String, CardInfo> widgets;

    public static AppManifest parse(JSONObject obj) {
        AppManifest config = new AppManifest();
        if (obj == null) {
            return config;
        }
        String entry = obj.optString(ENTRY_KEY);
        config.background = obj.optString(BACKGROUND_KEY);
        config.pages = parsePages(obj.optJSONObject(PAGES_KEY));
        // Resolves entry against page keys, not page paths; if no page has that key, entryPage
        // stays null.
        config.entryPage = config.pages.get(entry);
        config.defaultErrorPage = new PageConfig(ERROR_PAGE_KEY,
                null, "file:///android_asset/app/error-page.js",
                "error-page", null, "singleTask");
        String errorPath = obj.optString(ERROR_PAGE_KEY);
        // Example: errorPage set to err with no page keyed err, or no errorPage at all, both fall
        // back to defaultErrorPage.
        PageConfig errorPage = TextUtils.isEmpty(errorPath) ? null : config.pages.get(errorPath);
        if (errorPage == null) {
            config.errorPageRoute = config.defaultErrorPage;
        } else {
            config.errorPageRoute = errorPage;
        }
        config.widgets = parseWidgets(obj.optJSONObject(WIDGETS_KEY));
        return config;
    }

    public static Map<String, CardInfo> parseWidgets(JSONObject obj) {
        if (obj == null) {
            return Collections.emptyMap();
        }
        Iterator<String> it = obj.keys();
        Map<String, CardInfo> result = new HashMap<>();
        while (it.hasNext()) {
            String name = it.next();
            // optJSONObject yields null when the value is missing or not an object, and that null
            // is passed on to CardInfo.parse unchecked; parsePages does the same for
            // PageConfig.parse.
            CardInfo info = CardInfo.parse(name, obj.optJSONObject(name));
            result.put(name, info);
        }
        return result;
    }

    public static Map<String, PageConfig> parsePages(JSONObject obj) {
        if (obj == null) {
            // Collections.emptyMap is immutable, so a later put into the returned map would throw
            // UnsupportedOperationException.
            return Collections.emptyMap();
        }
        Iterator<String> it = obj.keys();
        Map<String, PageConfig> result = new HashMap<>();
        while (it.hasNext()) {
            String name = it.next();
            PageConfig pageConfig = PageConfig.parse(name, obj.optJSONObject(name));
            result.put(name, pageConfig);
        }
        return result;
    }

    public CardInfo findCardByPath(String path) {
        if (widgets == null || path == null) {
            return null;
        }

        // HashMap iteration order is unspecified, so if two cards share a path the one returned is
        // not fixed; the same holds for the page scans below.
        for (CardInfo c : widgets.values()) {
            if (path.equals(c.getPath())) {
                return c;
            }
        }
        return null;
    }

    public String getBackground() {
        return background;
    }

    public Map<String, CardInfo> getWidgets() {
        return widgets;
    }

    public Map<String, PageConfig> getPages() {
        return pages;
    }

    public PageConfig getEntryPage() {
        return entryPage;
    }

    /**
     * Passing true returns the built-in page even when the manifest names its own error page;
     * false returns errorPageRoute.
     */
    public PageConfig getErrorPage(boolean isDefaultError) {
        if (isDefaultError) {
            return defaultErrorPage;
        } else {
            return errorPageRoute;
        }
    }

    public PageConfig findPageByRequest(HybridRequest request) {
        if (pages == null) {
            return null;
        }

        for (PageConfig pageConfig : pages.values()) {
            if (pageConfig.matches(request)) {
                return pageConfig;
            }
        }
        return null;
    }

    public PageConfig findPageByPath(String path) {
        if (pages == null || path == null) {
            return null;
        }

        // The root path maps straight to entryPage, returning it even when it is null and without
        // scanning page paths.
        if ("/".equals(path)) {
            return entryPage;
        }

        for (PageConfig page : pages.values()) {
            if (path.equals(page.getPath())) {
                return page;
            }
        }
        return null;
    }

    /**
     * Looks a page up by its JSON key, unlike findPageByPath, which compares each page's own path.
     */
    public PageConfig getPage(String path) {
        if (pages != null) {
            return pages.get(path);
        }
        return null;
    }
}
