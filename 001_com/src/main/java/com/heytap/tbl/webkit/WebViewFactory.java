/*
 * Locates and builds the TBL WebView provider and exposes a few engine-wide operations.
 * getProvider loads the Chromium factory provider class through ClassLoaderHelper, creates it once
 * under a lock and caches it. The prediction and preconnect helpers first call
 * getProvider().getStatics(), then invoke static methods on a reflection class loaded the same
 * way; failures are logged, not thrown. Package info and the performance client are also cached in
 * static fields.
 */
package com.heytap.tbl.webkit;

import tbl.core.loader.ClassLoaderHelper;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.AndroidRuntimeException;
import android.util.Log;
import android.webkit.WebViewDelegate;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class WebViewFactory {
    /**
     * Guards creation of the provider and the package info.
     */
    private static final Object lock = new Object();
    private static Class<WebViewFactoryProvider> providerClass;
    private static WebViewFactoryProvider provider;
    private static PackageInfo loadedPackageInfo;
    private static WebPerformanceClient performanceClient;

    /**
     * Builds a platform WebViewDelegate through its no-arg constructor. Any reflection failure
     * becomes a RuntimeException that carries no cause.
     */
    private static Object createWebViewDelegate() {
        try {
            Class clazz = Class.forName("android.webkit.WebViewDelegate");
            Constructor constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("failed to load android.webkit.WebViewDelegate");
        }
    }

    public static WebViewFactoryProvider getProvider() {
        Class providerClass;
        synchronized (lock) {
            if (provider != null) {
                return provider;
            }

            try {
                Log.i("TBLSdk.WebViewFactory", "Creating TBL WebView Provider...");
                providerClass = getWebViewProviderClass();

                Method staticCreate;
                // The check is strictly greater than LOLLIPOP, so API 22 and up use the static
                // create(WebViewDelegate) factory. On API 21 and below, the class's no-arg
                // constructor is used.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    staticCreate = providerClass.getMethod("create", WebViewDelegate.class);
                    provider = (WebViewFactoryProvider) staticCreate.invoke((Object) null, createWebViewDelegate());
                } else {
                    provider = (WebViewFactoryProvider) providerClass.newInstance();
                }
                return provider;
            } catch (Exception e) {
                Log.e("TBLSdk.WebViewFactory", "Failed to instantiate TBL WebView Provider: ", e);
                // Any failure is rethrown. Since provider is assigned only after a successful
                // create, it stays null and the next call tries again.
                throw new AndroidRuntimeException(e);
            }
        }
    }

    public static String getDataDirectorySuffix() {
        // Below API 28 no suffix exists and null is returned. Otherwise the platform
        // WebViewFactory's non-public static method is called reflectively, and a failure is
        // rethrown with its cause.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return null;
        }
        try {
            Class webViewFactoryClass = Class.forName("android.webkit.WebViewFactory");
            Method getDataDirectorySuffix = webViewFactoryClass.getDeclaredMethod("getDataDirectorySuffix");
            getDataDirectorySuffix.setAccessible(true);
            return (String) getDataDirectorySuffix.invoke(null);
        } catch (Exception e) {
            throw new RuntimeException("Invalid reflection", e);
        }
    }

    public static PackageInfo getLoadedPackageInfo() {
        synchronized (lock) {
            if (loadedPackageInfo == null) {
                PackageInfo packageInfo = new PackageInfo();
                // The package name is this class's Java package, with versionCode 0 and a fixed
                // versionName.
                packageInfo.packageName = WebViewFactory.class.getPackage().getName();
                packageInfo.versionCode = 0;
                packageInfo.versionName = "TBLWebView";
                loadedPackageInfo = packageInfo;
            }
            return loadedPackageInfo;
        }
    }

    public static WebPerformanceClient getWebPerformanceClient() {
        // Lazily creates a default client on first use.
        if (performanceClient == null) {
            performanceClient = new WebPerformanceClient();
        }
        return performanceClient;
    }

    public static Class<WebViewFactoryProvider> getWebViewProviderClass() throws ClassNotFoundException {
        if (providerClass == null) {
            // Loaded once and cached. A ClassNotFoundException propagates and leaves the field
            // null, so a later call retries.
            providerClass = (Class<WebViewFactoryProvider>) ClassLoaderHelper.loadClass("com.heytap.tbl.chromium.WebViewChromiumFactoryProvider");
        }
        return providerClass;
    }

    public static void predictWithUrls(String[] urls, int type) {
        try {
            // Forces the provider to be created before the reflective call. Any exception from
            // either step, including AndroidRuntimeException from getProvider, is caught and only
            // logged.
            getProvider().getStatics();
            Class<?> clazz = ClassLoaderHelper.loadClass("com.heytap.tbl.chromium.TBLReflection");
            Method method = clazz.getDeclaredMethod("predictWithUrls", String[].class, int.class);
            method.setAccessible(true);
            method.invoke(null, urls, type);
        } catch (Exception e) {
            Log.e("TBLSdk.WebViewFactory", "No predictWithUrls method: " + e);
        }
    }

    public static void setWebPerformanceClient(WebPerformanceClient client) {
        // Replacing the client immediately fires both init callbacks on it: init first, then
        // init-finished.
        performanceClient = client;
        performanceClient.onWebViewInitCallback();
        performanceClient.onWebViewInitFinishedCallback();
    }


    public static void startPreconnectPredictorInitialization() {
        try {
            // Same pattern as predictWithUrls: the provider is created first, and every failure is
            // logged and swallowed.
            getProvider().getStatics();
            Class<?> clazz = ClassLoaderHelper.loadClass("com.heytap.tbl.chromium.TBLReflection");
            Method method = clazz.getDeclaredMethod("startPreconnectPredictorInitialization");
            method.setAccessible(true);
            method.invoke(null);
        } catch (Exception e) {
            Log.e("TBLSdk.WebViewFactory", "No startPreconnectPredictorInitialization method: " + e);
        }
    }


}
