package app.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

import org.brivirel.bridge.HybridRequest;
import org.json.JSONObject;

/**
 * One page of a manifest's router: its name, path, script uri, component and launch mode, the uri
 * patterns (by action) it answers, and whether pull-down refresh is on.
 */
public class PageConfig {
    public String name;
    public String path;
    public String uri;
    public String component;
    public Map<String, String> filters;
    public String launchMode;
    public boolean refreshEnabled;

    public PageConfig(String name, String path, String uri, String component,
                      Map<String, String> filters, String launchMode) {
        this.name = name;
        this.path = path;
        this.uri = uri;
        this.component = component;
        this.filters = filters;
        this.launchMode = launchMode;
    }

    /** A null object gives a page of that name at "/name". */
    public static PageConfig parse(String name, JSONObject obj) {
        if (obj == null) {
            return new PageConfig(name, "/" + name, null, null, null, null);
        }
        Map<String, String> filters = null;
        JSONObject filter = obj.optJSONObject("filter");
        if (filter != null) {
            filters = new HashMap<>();
            Iterator<String> it = filter.keys();
            while (it.hasNext()) {
                String action = it.next();
                JSONObject f = filter.optJSONObject(action);
                if (f != null) {
                    filters.put(action, f.optString("uri"));
                }
            }
        }
        return new PageConfig(name, obj.optString("path", "/" + name), obj.optString("uri", null),
                obj.optString("component", null), filters, obj.optString("launchMode", null));
    }

    /** The web app's pages: each takes the global pull-down refresh unless it sets its own. */
    public static Map<String, PageConfig> parseRouterPages(JSONObject pages, GlobalConfig global) {
        Map<String, PageConfig> result = new HashMap<>();
        if (pages == null) {
            return result;
        }
        Iterator<String> it = pages.keys();
        while (it.hasNext()) {
            String name = it.next();
            JSONObject obj = pages.optJSONObject(name);
            PageConfig page = parse(name, obj);
            boolean globalRefresh = global != null && global.enablePullDownRefresh;
            page.refreshEnabled = obj == null ? globalRefresh : obj.optBoolean("enablePullDownRefresh", globalRefresh);
            result.put(name, page);
        }
        return result;
    }

    public static Map<String, PageConfig> parsePages(JSONObject page, GlobalConfig global) {
        return parseRouterPages(page, global);
    }

    /** True when the request's uri matches one of the page's filter patterns. */
    public boolean matches(HybridRequest request) {
        if (filters == null || request == null || request.getUri() == null) {
            return false;
        }
        for (String pattern : filters.values()) {
            if (pattern != null && !pattern.isEmpty() && Pattern.matches(pattern, request.getUri())) {
                return true;
            }
        }
        return false;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }
}
