package org.brivirel.bridge;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What a page or link asks to open: a web address, or (HapRequest) a page of an app package.
 * Build one with the Builder from a uri and, for a path inside an app, the package.
 */
public class HybridRequest {
    public static final String SCHEMA_HAP = "hap";
    public static final String HAP_HOST_APP = "app";
    public static final String HAP_HOST_CARD = "card";
    /** A query parameter a home screen shortcut adds to its link. */
    public static final String PARAM_FROM_SHORTCUT = "__SRC__";
    public static final String FROM_SHORTCUT = "shortcut";

    private final String mUri;
    private final String mPackage;
    private final boolean mFromExternal;
    private final Map<String, String> mParams;
    private final Map<String, Object> mExtraParams = new HashMap<>();
    private Request mRequest;

    HybridRequest(String uri, String pkg, Map<String, String> params, boolean fromExternal) {
        mUri = uri;
        mPackage = pkg;
        mParams = params;
        mFromExternal = fromExternal;
    }

    public String getUri() {
        return mUri;
    }

    /** The app package, or null for a web address. */
    public String getPackage() {
        return mPackage;
    }

    /** The query parameters of the uri; null when it has none. */
    public Map<String, String> getParams() {
        return mParams;
    }

    /** Whether the request comes from outside the app (a link, a shortcut, another app). */
    public boolean isFromExternal() {
        return mFromExternal;
    }

    /** Values handed on with the request that are not part of its uri, such as a view. */
    public void putExtraParam(String key, Object value) {
        mExtraParams.put(key, value);
    }

    public Map<String, Object> getExtraParams() {
        return Collections.unmodifiableMap(mExtraParams);
    }

    /** The bridge call that made this request, if a page made it. */
    public Request getRequest() {
        return mRequest;
    }

    public void setRequest(Request request) {
        mRequest = request;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{uri=" + mUri + ", pkg=" + mPackage + "}";
    }

    /** A page of an app package: hap://app/&lt;package&gt;/&lt;path&gt;?&lt;params&gt;. */
    public static class HapRequest extends HybridRequest {
        private final String mPagePath;
        private final String mQuery;

        HapRequest(String uri, String pkg, String pagePath, String query,
                   Map<String, String> params, boolean fromExternal) {
            super(uri, pkg, params, fromExternal);
            mPagePath = pagePath;
            mQuery = query;
        }

        /** The page's path inside the package, "/" for its entry page. */
        public String getPagePath() {
            return mPagePath;
        }

        /** The path with the leading "/" dropped; empty for the entry page. */
        public String getPageName() {
            return mPagePath.startsWith("/") ? mPagePath.substring(1) : mPagePath;
        }

        /** The path with its query, as the page was asked for. */
        public String getFullPath() {
            return TextUtils.isEmpty(mQuery) ? mPagePath : mPagePath + "?" + mQuery;
        }

        public boolean isLaunchFromShortcut() {
            Map<String, String> params = getParams();
            return params != null && FROM_SHORTCUT.equals(params.get(PARAM_FROM_SHORTCUT));
        }
    }

    /**
     * Makes a HapRequest from a hap:// uri, a bare package name, or a path with the package
     * given; any other uri (http, https, ...) gives a plain HybridRequest.
     */
    public static class Builder {
        private String mPackage;
        private String mUri;
        private boolean mFromExternal;
        private Map<String, String> mParams;
        // What a card's router.push hands the page besides its params, and how it is shown:
        // nothing in the tree reads them from the request yet.
        private Bundle mExtend;
        private Map<String, String> mDisplay;

        public Builder pkg(String pkg) {
            mPackage = pkg;
            return this;
        }

        public Builder uri(String uri) {
            mUri = uri;
            return this;
        }

        public Builder fromExternal(boolean fromExternal) {
            mFromExternal = fromExternal;
            return this;
        }

        public Builder params(Map<String, String> params) {
            mParams = params;
            return this;
        }

        public Builder extend(Bundle extend) {
            mExtend = extend;
            return this;
        }

        public Builder display(Map<String, String> display) {
            mDisplay = display;
            return this;
        }

        public HybridRequest build() {
            String uri = mUri == null ? "" : mUri.trim();
            Uri parsed = Uri.parse(uri);
            String scheme = parsed.getScheme();
            if (SCHEMA_HAP.equals(scheme)) {
                // hap://app/<pkg>/<path>: the first path segment is the package.
                String path = parsed.getPath() == null ? "" : parsed.getPath();
                String rest = path.startsWith("/") ? path.substring(1) : path;
                int slash = rest.indexOf('/');
                String pkg = slash < 0 ? rest : rest.substring(0, slash);
                String pagePath = slash < 0 ? "/" : rest.substring(slash);
                if (TextUtils.isEmpty(pkg)) {
                    pkg = mPackage;
                }
                return new HapRequest(uri, pkg, pagePath, parsed.getEncodedQuery(),
                        queryParams(parsed), mFromExternal);
            }
            if (scheme == null) {
                // No scheme: a page path of the given package, or a bare package name.
                String pkg = mPackage;
                String path = uri;
                if (TextUtils.isEmpty(pkg) && !uri.isEmpty() && !uri.startsWith("/")) {
                    int slash = uri.indexOf('/');
                    pkg = slash < 0 ? uri : uri.substring(0, slash);
                    path = slash < 0 ? "" : uri.substring(slash);
                }
                if (TextUtils.isEmpty(pkg)) {
                    return new HybridRequest(uri, null, null, mFromExternal);
                }
                Uri relative = Uri.parse("hap://app/" + pkg + (path.startsWith("/") ? path
                        : "/" + path));
                String pagePath = relative.getPath() == null ? "/"
                        : relative.getPath().substring(pkg.length() + 1);
                return new HapRequest(uri, pkg, pagePath.isEmpty() ? "/" : pagePath,
                        relative.getEncodedQuery(), queryParams(relative), mFromExternal);
            }
            return new HybridRequest(uri, mPackage, queryParams(parsed), mFromExternal);
        }

        // The uri's query parameters, then those given to params().
        private Map<String, String> queryParams(Uri uri) {
            Map<String, String> params = new LinkedHashMap<>();
            if (!uri.isOpaque()) {
                for (String name : uri.getQueryParameterNames()) {
                    params.put(name, uri.getQueryParameter(name));
                }
            }
            if (mParams != null) {
                params.putAll(mParams);
            }
            return params.isEmpty() ? null : params;
        }
    }
}
