package app.core;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceResponse;

import java.io.InputStream;
import java.net.URLDecoder;

import org.brivirel.bridge.ApplicationContext;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.storage.file.InternalUriUtils;
import org.brivirel.common.utils.UriUtils;
import org.brivirel.runtime.HapEngine;

public class WebResourceDelegate {
    public static String TAG = "WebAppResourceDelegate";

    public static String SERVER_PREFIX = "https://quickapp-server/";

    public static String ASSETS_PREFIX = "assets://";

    public static String INTERNAL_PREFIX = "internal://";

    public static String WEBAPP_PREFIX = "webapp://";

    public static String getOverrideUrl(String url, String packageName, ApplicationContext applicationContext) {
        if (applicationContext == null) {
            applicationContext = HapEngine.getInstance(packageName).getApplicationContext();
        }
        try {
            if (url.startsWith(SERVER_PREFIX)) {
                String str = url.substring(SERVER_PREFIX.length());
                Uri uri = HapEngine.getInstance(packageName).getResourceManager().getResource(str);
                Log.d(TAG, "getOverrideUrl  = " + uri.toString());
                return uri.toString();
            } else if (url.startsWith(INTERNAL_PREFIX)) {
                // The whole URL, prefix included, is percent-decoded before getUnderlyingUri sees
                // it.
                url = URLDecoder.decode(url, "UTF-8");
                Uri internalUri = applicationContext.getUnderlyingUri(url);
                Log.d(TAG, "getOverrideUrl  = " + internalUri.toString());
                return internalUri.toString();
            } else if (url.startsWith(WEBAPP_PREFIX)) {
                // replace removes every occurrence of the prefix, not only the leading one; the
                // split pattern is the regex escape for a literal '?'.
                String str = url.replace(WEBAPP_PREFIX, "");
                String[] array = str.split("\\u003F");
                // A string made only of '?' splits into an empty array, so the length test leaves
                // str unchanged in that case.
                if (array.length > 0) {
                    str = array[0];
                }
                Uri uri = HapEngine.getInstance(packageName).getResourceManager().getResource(str);
                Log.d(TAG, "getOverrideUrl  = " + uri.toString());
                return uri.toString();
            } else {
                return null;
            }
        } catch (Exception e) {
            Log.e(TAG, "failed to load local resource", e);
            return null;
        }
    }

    public static WebResourceResponse openWebResponse(String url, String packageName, ApplicationContext applicationContext) {
        if (applicationContext == null) {
            applicationContext = HapEngine.getInstance(packageName).getApplicationContext();
        }

        Context context = applicationContext.getContext();
        try {
            String cleanUrl;
            int separatorIndex = url.indexOf("?");
            if (separatorIndex != -1) {
                cleanUrl = url.substring(0, separatorIndex);
            } else {
                cleanUrl = url;
            }
            InputStream inputStream;
            if (cleanUrl.startsWith(SERVER_PREFIX)) {
                cleanUrl = cleanUrl.substring(SERVER_PREFIX.length());
                if ("template.html".equals(cleanUrl)) { //特殊资源，专门针对web模板资源的处理
                    inputStream = context.getAssets().open(cleanUrl);
                } else {
                    Uri uri = HapEngine.getInstance(packageName).getResourceManager().getResource(cleanUrl);
                    inputStream = org.brivirel.runtime.Runtime.getInstance().getContext().getContentResolver()
                            .openInputStream(uri);
                }
            } else if (cleanUrl.startsWith(INTERNAL_PREFIX)) {
                // Decoding comes after the query was cut, so an encoded '?' stays in the decoded
                // path.
                cleanUrl = URLDecoder.decode(cleanUrl, "UTF-8");

                Uri uri = applicationContext.getUnderlyingUri(cleanUrl);
                inputStream = context.getContentResolver().openInputStream(uri);
            } else if (cleanUrl.startsWith(ASSETS_PREFIX)) {
                cleanUrl = cleanUrl.replace(ASSETS_PREFIX, "");
                String[] array = cleanUrl.split("\\u003F");
                if (array.length > 0) {
                    cleanUrl = array[0];
                }
                // Only three asset names are served: renderer.js and base.css through
                // ConfigProvider, eruda.js from the app assets. Matching is by suffix, so
                // "x/renderer.js" also opens renderer.js.
                if (cleanUrl.endsWith("renderer.js")) {
                    inputStream = ConfigProvider.getInstance().openAsset(context, "renderer.js");
                } else if (cleanUrl.endsWith("base.css")) {
                    inputStream = ConfigProvider.getInstance().openAsset(context, "base.css");
                } else if (cleanUrl.endsWith("eruda.js")) {
                    inputStream = context.getAssets().open(cleanUrl);
                } else {
                    Log.i(TAG, "Assets-schema not endswith ren.js");
                    inputStream = null;
                }
            } else if (cleanUrl.startsWith(WEBAPP_PREFIX)) {
                cleanUrl = cleanUrl.replace(WEBAPP_PREFIX, "");
                String[] array = cleanUrl.split("\\u003F");
                if (array.length > 0) {
                    cleanUrl = array[0];
                }
                Uri uri = HapEngine.getInstance(packageName).getResourceManager().getResource(cleanUrl);
                inputStream = org.brivirel.runtime.Runtime.getInstance().getContext().getContentResolver().openInputStream(uri);
            } else {
                inputStream = null;
                Log.e(TAG, "open a invalid file: " + cleanUrl);
            }

            if (inputStream != null) {
                // The open stream goes to the response; each response is declared UTF-8, and
                // unknown extensions get an empty MIME type.
                return new WebResourceResponse(getMimeType(cleanUrl), "UTF-8", inputStream);
            } else {
                return null;
            }
        } catch (Exception e) {
            Log.e(TAG, "failed to load local resource", e);
            return null;
        }
    }

    /**
     * <p>
     * 对原生组件中出现的相对路径资源做预处理，如image/a.jpg
     * <p>
     *
     * @param url
     * @param pkgName
     * @param pagePath
     * @return uri  File Uri
     */
    public static Uri getWebResourceUri(String url, String pkgName, String pagePath) {
        try {
            Uri uri = null;
            Log.d(TAG, "getWebResourceUri src=" + url + " pkgName=" + pkgName + " pagePath=" + pagePath);
            if (url.startsWith(WebResourceDelegate.WEBAPP_PREFIX)) {
                String str = url.replace(WEBAPP_PREFIX, "");
                String[] array = str.split("\\u003F");
                if (array.length > 0) {
                    str = array[0];
                }
                Log.d(TAG, "resolve webapp schema src=" + str);
                uri = HapEngine.getInstance(pkgName).getResourceManager().getResource(str);
            } else if (!TextUtils.isEmpty(pagePath)) {
                Log.d(TAG, "resolve local src=" + url + " pagePath=" + pagePath);
                uri = HapEngine.getInstance(pkgName).getResourceManager().getResource(url.startsWith("/") ? url : pagePath + "/" + url);
            } else {
                Log.e(TAG, "open a invalid file: " + url);
            }

            return uri;
        } catch (Exception e) {
            Log.e(TAG, "failed to load local resource", e);
            return null;
        }
    }

    /**
     * Any of the four prefixes counts; null or empty is not local.
     */
    public static boolean isLocalUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        return url.startsWith(SERVER_PREFIX) || url.startsWith(ASSETS_PREFIX) || url.startsWith(INTERNAL_PREFIX) || url.startsWith(WEBAPP_PREFIX);
    }

    /**
     * Only the end of the string is tested, case-sensitively, so a trailing query or an upper-case
     * extension gives an empty type; openWebResponse strips the query first.
     */
    public static String getMimeType(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.endsWith(".html") || url.endsWith(".htm")) {
            return "text/html";
        } else if (url.endsWith(".js")) {
            return "text/javascript";
        } else if (url.endsWith(".css")) {
            return "text/css";
        } else if (url.endsWith(".svg")) {
            return "image/svg+xml";
        } else {
            return "";
        }
    }

    public static Uri tryParseUri(Request request, String url) {
        Log.d(TAG, "tryParseUri src=" + url);
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        Uri uri;
        if (url.startsWith(WebResourceDelegate.SERVER_PREFIX)) {
            url = url.substring(WebResourceDelegate.SERVER_PREFIX.length());
            // The request is dereferenced here, so a null request yields null on server URLs.
            if (request == null) {
                return null;
            }
            uri = HapEngine.getInstance(request.getApplicationContext().getPackage()).getResourceManager().getResource(url);
        } else {
            uri = UriUtils.computeUri(url);
        }

        if (uri == null) {
            Log.d(TAG, "computeUri get result null");
            if (request == null || request.getNativeInterface() == null) {
                Log.d(TAG, "find no NativeInterface.");
                return null;
            }
            // The cast throws ClassCastException if the native interface is not a
            // HybridNativeInterface.
            HybridNativeInterface hybridNativeInterface = (HybridNativeInterface) request.getNativeInterface();
            PageManager pageManager = hybridNativeInterface.getPageManager();
            if (pageManager == null) {
                Log.e(TAG, "find no PageManager");
                return null;
            }
            Page2 page = pageManager.getCurrentPage();
            if (page == null || TextUtils.isEmpty(page.getPath())) {
                Log.e(TAG, "find no Page");
                return null;
            }
            // Drops the last path segment: "/pages/home/index" gives "/pages/home".
            String pagePath = page.getPath().substring(0, page.getPath().lastIndexOf("/"));
            Log.d(TAG, "getCache pagePath=" + pagePath);
            uri = WebResourceDelegate.getWebResourceUri(url, pageManager.getPackage(), pagePath);
        } else if (InternalUriUtils.isInternalUri(url)) {
            Log.d(TAG, "computeUri get internalUri result=" + uri);
            if (request == null || request.getNativeInterface() == null) {
                Log.d(TAG, "find no NativeInterface.");
                return null;
            }
            // 解析internal路径到实际路径
            uri = request.getApplicationContext().getUnderlyingUri(url);
        } else {
            Log.d(TAG, "computeUri success = " + uri);
        }
        return uri;
    }
}
