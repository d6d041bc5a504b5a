/*
 * Engine-neutral set of web view settings, with setters for script, storage, file access, caching,
 * zoom, fonts, layout and user agent. LayoutAlgorithm and ZoomDensity are declared here, so
 * callers need none of an engine's own enums.
 */
package com.oplus.web.container.engine.config;

public interface IWebViewSettings {
    void applyTo();

    void clearHistory();

    String getUserAgentString();

    void removeAllViews();

    void setAllowContentAccess(boolean allow);

    void setAllowFileAccess(boolean allow);

    void setAllowFileAccessFromFileURLs(boolean allow);

    void setAllowUniversalAccessFromFileURLs(boolean allow);

    void setAppCacheEnabled(boolean enabled);

    void setAppCachePath(String appCachePath);

    void setBlockNetworkImage(boolean blocknetImage);

    void setBlockNetworkLoads(boolean flag);

    void setBuiltInZoomControls(boolean enabled);

    /**
     * The mode is a raw int and this interface declares no constants for it; setMixedContentMode
     * takes a raw int the same way.
     */
    void setCacheMode(int mode);

    void setDatabaseEnabled(boolean enabled);

    void setDatabasePath(String databasePath);

    void setDefaultFontSize(int size);

    void setDefaultZoom(ZoomDensity zoom);

    void setDisplayZoomControls(boolean enabled);

    void setDomStorageEnabled(boolean enabled);

    void setForceDarkAllowed(boolean allow);

    void setJavaScriptCanOpenWindowsAutomatically(boolean flag);

    void setJavaScriptEnabled(boolean flag);

    void setLayoutAlgorithm(LayoutAlgorithm layoutAlgorithm);

    void setLoadWithOverviewMode(boolean overview);

    void setLoadsImagesAutomatically(boolean flag);

    void setMinimumFontSize(int size);

    void setMixedContentMode(int mode);

    void setSaveFormData(boolean save);

    void setSupportMultipleWindows(boolean support);

    void setSupportZoom(boolean support);

    void setTextZoom(int textZoom);

    void setUseWideViewPort(boolean use);

    void setUserAgentString(String userAgentString);

    /**
     * Each implementation has to translate these values, and ZoomDensity below, into its own
     * engine's types.
     */
    public static enum LayoutAlgorithm {
        NORMAL,
        SINGLE_COLUMN,
        NARROW_COLUMNS,
        TEXT_AUTOSIZING
    }

    public static enum ZoomDensity {
        FAR,
        MEDIUM,
        CLOSE
    }
}
