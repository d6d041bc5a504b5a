/*
 * Implements the library's WebSettings on top of a platform android.webkit.WebSettings, with
 * nearly every getter and setter forwarding straight to the wrapped object, so values are read
 * live from it and nothing is cached here. The exceptions adapt behavior: force-dark reads and
 * writes depend on the platform level and the device maker, the plugin-path and double-tree
 * members are answered locally without the delegate, and a static helper returns the platform
 * default user agent. Members marked NewApi call newer platform methods with no version check, so
 * they depend on the caller running on a level that has them.
 */
package com.heytap.tbl.wrapper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import com.heytap.tbl.webkit.WebSettings;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class WebSettingsWrapper extends WebSettings {
    /**
     * Assigned only by the constructor; every forwarding method dereferences it, so a null
     * delegate fails on first use with NullPointerException.
     */
    private android.webkit.WebSettings delegate;

    /**
     * Holds a reference, not a copy, so changes made directly on the platform object show up
     * through this wrapper, and changes made here show up there.
     */
    public WebSettingsWrapper(android.webkit.WebSettings delegate) {
        this.delegate = delegate;
    }

    @Override
    @Deprecated
    public boolean enableSmoothTransition() {
        return delegate.enableSmoothTransition();
    }

    @Override
    public boolean getAcceptThirdPartyCookies() {
        return delegate.getAcceptThirdPartyCookies();
    }

    @Override
    public boolean getAllowContentAccess() {
        return delegate.getAllowContentAccess();
    }

    @Override
    public boolean getAllowFileAccess() {
        return delegate.getAllowFileAccess();
    }

    @Override
    public boolean getAllowFileAccessFromFileURLs() {
        return delegate.getAllowFileAccessFromFileURLs();
    }

    @Override
    public boolean getAllowUniversalAccessFromFileURLs() {
        return delegate.getAllowUniversalAccessFromFileURLs();
    }

    @Override
    public boolean getBlockNetworkImage() {
        return delegate.getBlockNetworkImage();
    }

    @Override
    public boolean getBlockNetworkLoads() {
        return delegate.getBlockNetworkLoads();
    }

    @Override
    public boolean getBuiltInZoomControls() {
        return delegate.getBuiltInZoomControls();
    }

    @Override
    @CacheMode
    public int getCacheMode() {
        // @CacheMode only labels the returned int as a cache-mode constant; the value is whatever
        // the platform object holds, and no mapping between the two APIs happens.
        return delegate.getCacheMode();
    }

    @Override
    public String getCursiveFontFamily() {
        return delegate.getCursiveFontFamily();
    }

    @Override
    public boolean getDatabaseEnabled() {
        return delegate.getDatabaseEnabled();
    }

    @Override
    @Deprecated
    public String getDatabasePath() {
        return delegate.getDatabasePath();
    }

    @Override
    public int getDefaultFixedFontSize() {
        return delegate.getDefaultFixedFontSize();
    }

    @Override
    public int getDefaultFontSize() {
        return delegate.getDefaultFontSize();
    }

    @Override
    public String getDefaultTextEncodingName() {
        return delegate.getDefaultTextEncodingName();
    }

    @Override
    @Deprecated
    public android.webkit.WebSettings.ZoomDensity getDefaultZoom() {
        // Returns the platform ZoomDensity enum as is, so callers of the library type still depend
        // on android.webkit for this value.
        return delegate.getDefaultZoom();
    }

    @Override
    @SuppressLint("NewApi")
    public int getDisabledActionModeMenuItems() {
        // Unlike getForceDark there is no SDK check here, so the caller must make sure the running
        // platform level provides this method before calling it.
        return delegate.getDisabledActionModeMenuItems();
    }

    @Override
    public boolean getDisplayZoomControls() {
        return delegate.getDisplayZoomControls();
    }

    @Override
    public boolean getDomStorageEnabled() {
        return delegate.getDomStorageEnabled();
    }

    @Override
    public String getFantasyFontFamily() {
        return delegate.getFantasyFontFamily();
    }

    @Override
    public String getFixedFontFamily() {
        return delegate.getFixedFontFamily();
    }

    @ForceDark
    @Override
    public int getForceDark() {
        // The delegate is queried only above P (API 28); at P or below the result falls back to
        // FORCE_DARK_AUTO without touching the delegate.
        int result = Build.VERSION.SDK_INT > Build.VERSION_CODES.P ? delegate.getForceDark()
                : android.webkit.WebSettings.FORCE_DARK_AUTO;
        // 华为设备上将自动模式视为关闭
        boolean isHuAwei = !(Build.MANUFACTURER == null || !Build.MANUFACTURER.contains("HUAWEI"));
        // The maker check is a case-sensitive substring test for HUAWEI that treats a null
        // manufacturer as no match. Worked cases: a Huawei device on API 28 gets AUTO from the
        // fallback and returns OFF; a Huawei device on API 30 whose delegate reports ON keeps ON;
        // any other maker on API 28 returns AUTO unchanged.
        if (isHuAwei && result == android.webkit.WebSettings.FORCE_DARK_AUTO) {
            result = android.webkit.WebSettings.FORCE_DARK_OFF;
        }
        return result;
    }

    @Override
    public boolean getJavaScriptCanOpenWindowsAutomatically() {
        return delegate.getJavaScriptCanOpenWindowsAutomatically();
    }

    @Override
    public boolean getJavaScriptEnabled() {
        return delegate.getJavaScriptEnabled();
    }

    @Override
    public android.webkit.WebSettings.LayoutAlgorithm getLayoutAlgorithm() {
        // Passes the platform LayoutAlgorithm enum through, as the other enum-typed members here
        // do; no library-side enum conversion takes place.
        return delegate.getLayoutAlgorithm();
    }

    @Deprecated
    @Override
    public boolean getLightTouchEnabled() {
        return delegate.getLightTouchEnabled();
    }

    @Override
    public boolean getLoadWithOverviewMode() {
        return delegate.getLoadWithOverviewMode();
    }

    @Override
    public boolean getLoadsImagesAutomatically() {
        return delegate.getLoadsImagesAutomatically();
    }

    @Override
    public boolean getMediaPlaybackRequiresUserGesture() {
        return delegate.getMediaPlaybackRequiresUserGesture();
    }

    @Override
    public int getMinimumFontSize() {
        return delegate.getMinimumFontSize();
    }

    @Override
    public int getMinimumLogicalFontSize() {
        return delegate.getMinimumLogicalFontSize();
    }

    @Override
    @SuppressLint("NewApi")
    public int getMixedContentMode() {
        // Returns the platform mixed-content constant unchanged, with the same platform-level
        // precondition as getDisabledActionModeMenuItems.
        return delegate.getMixedContentMode();
    }

    @Override
    @Deprecated
    public boolean getNavDump() {
        return delegate.getNavDump();
    }

    @Override
    @SuppressLint("NewApi")
    public boolean getOffscreenPreRaster() {
        // Same platform-level precondition as getDisabledActionModeMenuItems, since no version
        // check guards the call.
        return delegate.getOffscreenPreRaster();
    }

    @Override
    @Deprecated
    public android.webkit.WebSettings.PluginState getPluginState() {
        return delegate.getPluginState();
    }

    @Override
    @Deprecated
    public String getPluginsPath() {
        // Answered locally: the delegate's plugin path is never consulted, and setPluginsPath has
        // an empty body, so this value never changes.
        return "";
    }

    /**
     * Stub
     */
    @Override
    @Deprecated
    public boolean getUseDoubleTree() {
        // Always false, whatever is passed to setUseDoubleTree, whose body is empty; the delegate
        // is not involved.
        return false;
    }

    @Override
    @Deprecated
    public boolean getPluginsEnabled() {
        // Forwarded to the platform even though the plugin-path members beside it are handled
        // locally.
        return delegate.getPluginsEnabled();
    }

    @Override
    @SuppressLint("NewApi")
    public boolean getSafeBrowsingEnabled() {
        // No version check guards this call, so it relies on the caller's platform level providing
        // safe-browsing settings.
        return delegate.getSafeBrowsingEnabled();
    }

    @Override
    public String getSansSerifFontFamily() {
        return delegate.getSansSerifFontFamily();
    }

    @Override
    @Deprecated
    public boolean getSaveFormData() {
        return delegate.getSaveFormData();
    }

    @Override
    @Deprecated
    public boolean getSavePassword() {
        return delegate.getSavePassword();
    }

    @Override
    public String getSerifFontFamily() {
        return delegate.getSerifFontFamily();
    }

    @Override
    public String getStandardFontFamily() {
        return delegate.getStandardFontFamily();
    }

    @Override
    @Deprecated
    public synchronized android.webkit.WebSettings.TextSize getTextSize() {
        // synchronized locks this wrapper, so it is ordered only against setTextSize on the same
        // wrapper; calls made directly on the delegate are not covered by that lock.
        return delegate.getTextSize();
    }

    @Override
    public int getTextZoom() {
        return delegate.getTextZoom();
    }

    @Override
    @Deprecated
    public boolean getUseWebViewBackgroundForOverscrollBackground() {
        return delegate.getUseWebViewBackgroundForOverscrollBackground();
    }

    @Override
    public boolean getUseWideViewPort() {
        return delegate.getUseWideViewPort();
    }

    @Override
    @Deprecated
    public int getUserAgent() {
        return delegate.getUserAgent();
    }

    @Override
    public String getUserAgentString() {
        return delegate.getUserAgentString();
    }

    @Override
    public boolean getVideoOverlayForEmbeddedEncryptedVideoEnabled() {
        return delegate.getVideoOverlayForEmbeddedEncryptedVideoEnabled();
    }

    @Override
    public void setAcceptThirdPartyCookies(boolean accept) {
        delegate.setAcceptThirdPartyCookies(accept);
    }

    @Override
    public void setAllowContentAccess(boolean allow) {
        delegate.setAllowContentAccess(allow);
    }

    @Override
    public void setAllowFileAccess(boolean allow) {
        delegate.setAllowFileAccess(allow);
    }

    @Override
    public void setAllowFileAccessFromFileURLs(boolean flag) {
        delegate.setAllowFileAccessFromFileURLs(flag);
    }

    @Override
    public void setAllowUniversalAccessFromFileURLs(boolean flag) {
        delegate.setAllowUniversalAccessFromFileURLs(flag);
    }

    @Override
    public void setAppCacheEnabled(boolean flag) {
        delegate.setAppCacheEnabled(flag);
    }

    @Override
    @Deprecated
    public void setAppCacheMaxSize(long appCacheMaxSize) {
        delegate.setAppCacheMaxSize(appCacheMaxSize);
    }

    @Override
    public void setAppCachePath(String appCachePath) {
        delegate.setAppCachePath(appCachePath);
    }

    @Override
    public void setBlockNetworkImage(boolean flag) {
        delegate.setBlockNetworkImage(flag);
    }

    @Override
    public void setBlockNetworkLoads(boolean flag) {
        delegate.setBlockNetworkLoads(flag);
    }

    @Override
    public void setBuiltInZoomControls(boolean enabled) {
        delegate.setBuiltInZoomControls(enabled);
    }

    @Override
    public void setCacheMode(@CacheMode int mode) {
        // The mode is passed through unchecked, because @CacheMode carries no allowed values;
        // validation is left to the platform object.
        delegate.setCacheMode(mode);
    }

    @Override
    public void setCursiveFontFamily(String font) {
        delegate.setCursiveFontFamily(font);
    }

    @Override
    public void setDatabaseEnabled(boolean flag) {
        delegate.setDatabaseEnabled(flag);
    }

    @Override
    @Deprecated
    public void setDatabasePath(String databasePath) {
        delegate.setDatabasePath(databasePath);
    }

    @Override
    public void setDefaultFixedFontSize(int size) {
        delegate.setDefaultFixedFontSize(size);
    }

    @Override
    public void setDefaultFontSize(int size) {
        delegate.setDefaultFontSize(size);
    }

    @Override
    public void setDefaultTextEncodingName(String encoding) {
        delegate.setDefaultTextEncodingName(encoding);
    }

    @Override
    @Deprecated
    public void setDefaultZoom(android.webkit.WebSettings.ZoomDensity zoom) {
        delegate.setDefaultZoom(zoom);
    }

    @Override
    @SuppressLint("NewApi")
    public void setDisabledActionModeMenuItems(int menuItems) {
        // Same platform-level precondition as the getter, because the NewApi warning is suppressed
        // rather than guarded.
        delegate.setDisabledActionModeMenuItems(menuItems);
    }

    @Override
    public void setDisplayZoomControls(boolean enabled) {
        delegate.setDisplayZoomControls(enabled);
    }

    @Override
    public void setDomStorageEnabled(boolean flag) {
        delegate.setDomStorageEnabled(flag);
    }

    @Override
    @Deprecated
    public void setEnableSmoothTransition(boolean enable) {
        delegate.setEnableSmoothTransition(enable);
    }

    @Override
    public void setFantasyFontFamily(String font) {
        delegate.setFantasyFontFamily(font);
    }

    @Override
    public void setFixedFontFamily(String font) {
        delegate.setFixedFontFamily(font);
    }

    @Override
    public void setForceDark(@ForceDark int forceDark) {
        // At P or below the value is silently dropped, so a later getForceDark still reports
        // FORCE_DARK_AUTO, or FORCE_DARK_OFF on a Huawei device.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            delegate.setForceDark(forceDark);
        }
    }

    @Override
    @Deprecated
    public void setGeolocationDatabasePath(String databasePath) {
        delegate.setGeolocationDatabasePath(databasePath);
    }

    @Override
    public void setGeolocationEnabled(boolean flag) {
        // Write-only in this class: no getter here reads the geolocation flag back.
        delegate.setGeolocationEnabled(flag);
    }

    @Override
    public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
        delegate.setJavaScriptCanOpenWindowsAutomatically(flag);
    }

    @Override
    public void setJavaScriptEnabled(boolean flag) {
        delegate.setJavaScriptEnabled(flag);
    }

    @Override
    public void setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm l) {
        delegate.setLayoutAlgorithm(l);
    }

    @Deprecated
    @Override
    public void setLightTouchEnabled(boolean enabled) {
        delegate.setLightTouchEnabled(enabled);
    }

    @Override
    public void setLoadWithOverviewMode(boolean overview) {
        delegate.setLoadWithOverviewMode(overview);
    }

    @Override
    public void setLoadsImagesAutomatically(boolean flag) {
        delegate.setLoadsImagesAutomatically(flag);
    }

    @Override
    public void setMediaPlaybackRequiresUserGesture(boolean require) {
        delegate.setMediaPlaybackRequiresUserGesture(require);
    }

    @Override
    public void setMinimumFontSize(int size) {
        delegate.setMinimumFontSize(size);
    }

    @Override
    public void setMinimumLogicalFontSize(int size) {
        delegate.setMinimumLogicalFontSize(size);
    }

    @Override
    @SuppressLint("NewApi")
    public void setMixedContentMode(int mode) {
        // The mode constant is passed through as is, with no version check, like the other NewApi
        // members.
        delegate.setMixedContentMode(mode);
    }

    @Override
    @Deprecated
    public void setNavDump(boolean enabled) {
        delegate.setNavDump(enabled);
    }

    @Override
    public void setNeedInitialFocus(boolean flag) {
        // Write-only in this class: no overridden getter reads this flag back.
        delegate.setNeedInitialFocus(flag);
    }

    @Override
    @SuppressLint("NewApi")
    public void setOffscreenPreRaster(boolean enabled) {
        delegate.setOffscreenPreRaster(enabled);
    }

    @Override
    @Deprecated
    public void setPluginState(android.webkit.WebSettings.PluginState state) {
        delegate.setPluginState(state);
    }

    @Override
    @Deprecated
    public void setPluginsEnabled(boolean flag) {
        delegate.setPluginsEnabled(flag);
    }

    /**
     * Stub
     */
    @Override
    @Deprecated
    public void setPluginsPath(String flag) {

    }

    @Override
    @Deprecated
    public void setRenderPriority(android.webkit.WebSettings.RenderPriority priority) {
        delegate.setRenderPriority(priority);
    }

    @Override
    @SuppressLint("NewApi")
    public void setSafeBrowsingEnabled(boolean enabled) {
        // No version check guards this call, so it relies on the caller's platform level
        // supporting safe browsing.
        delegate.setSafeBrowsingEnabled(enabled);
    }

    @Override
    public void setSansSerifFontFamily(String font) {
        delegate.setSansSerifFontFamily(font);
    }

    @Override
    @Deprecated
    public void setSaveFormData(boolean save) {
        delegate.setSaveFormData(save);
    }

    @Override
    @Deprecated
    public void setSavePassword(boolean save) {
        delegate.setSavePassword(save);
    }

    @Override
    public void setSerifFontFamily(String font) {
        delegate.setSerifFontFamily(font);
    }

    @Override
    public void setStandardFontFamily(String font) {
        delegate.setStandardFontFamily(font);
    }

    @Override
    public void setSupportMultipleWindows(boolean support) {
        delegate.setSupportMultipleWindows(support);
    }

    @Override
    public void setSupportZoom(boolean support) {
        delegate.setSupportZoom(support);
    }

    @Override
    @Deprecated
    public synchronized void setTextSize(android.webkit.WebSettings.TextSize textSize) {
        // Shares the wrapper's monitor with getTextSize, so the two calls on one wrapper never
        // interleave.
        delegate.setTextSize(textSize);
    }

    @Override
    public void setTextZoom(int textZoom) {
        // The percentage goes through as is, with no clamping in the wrapper.
        delegate.setTextZoom(textZoom);
    }

    @Override
    @Deprecated
    public void setUseWebViewBackgroundForOverscrollBackground(boolean view) {
        delegate.setUseWebViewBackgroundForOverscrollBackground(view);
    }

    @Override
    public void setUseWideViewPort(boolean use) {
        delegate.setUseWideViewPort(use);
    }

    /**
     * Stub
     */
    @Override
    @Deprecated
    public void setUseDoubleTree(boolean use) {

    }

    @Override
    @Deprecated
    public void setUserAgent(int ua) {
        delegate.setUserAgent(ua);
    }

    @Override
    public void setUserAgentString(String ua) {
        // Passing null makes the platform fall back to its default user agent, which
        // getUserAgentString then reports.
        delegate.setUserAgentString(ua);
    }

    @Override
    public void setVideoOverlayForEmbeddedEncryptedVideoEnabled(boolean enabled) {
        delegate.setVideoOverlayForEmbeddedEncryptedVideoEnabled(enabled);
    }

    @Override
    public boolean supportMultipleWindows() {
        return delegate.supportMultipleWindows();
    }

    @Override
    public boolean supportZoom() {
        return delegate.supportZoom();
    }

    public static String getDefaultUserAgent(Context context) {
        // Static and independent of any delegate: it asks the platform for the default user agent
        // of the given context, so it works before any wrapper exists.
        return android.webkit.WebSettings.getDefaultUserAgent(context);
    }

    /**
     * Kept only in source and declaring no members, it labels the ints of getForceDark and
     * setForceDark as force-dark modes without restricting their values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ForceDark {}

    /**
     * The same kind of source-only label, used for the cache-mode ints passed through getCacheMode
     * and setCacheMode.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CacheMode {}

}
