/*
 * Converts objects between the system android.webkit types and this package's TBL subclasses, in
 * both directions. Toward TBL, most methods map null to null. An object that already is the TBL
 * subtype is returned by cast, and anything else is wrapped in a matching class from the wrapper
 * package. JsResult, JsPromptResult, PermissionRequest and CustomViewCallback are always wrapped,
 * and WebView is only ever cast. Toward the system side, most methods just upcast, since each TBL
 * type extends its system type. WebChromeClient and WebView route their callback arguments and
 * getter results through these methods, so a conversion runs on every such call.
 */
package com.heytap.tbl.webkit;

import android.content.Intent;
import android.graphics.Picture;

import com.heytap.tbl.wrapper.CookieManagerWrapper;
import com.heytap.tbl.wrapper.CustomViewCallbackWrapper;
import com.heytap.tbl.wrapper.DownloadListenerWrapper;
import com.heytap.tbl.wrapper.JsPromptResultWrapper;
import com.heytap.tbl.wrapper.JsResultWrapper;
import com.heytap.tbl.wrapper.PermissionRequestWrapper;
import com.heytap.tbl.wrapper.PictureListenerWrapper;
import com.heytap.tbl.wrapper.ResultReceiverWrapper;
import com.heytap.tbl.wrapper.WebBackForwardListWrapper;
import com.heytap.tbl.wrapper.WebChromeClientWrapper;
import com.heytap.tbl.wrapper.WebIconDatabaseWrapper;
import com.heytap.tbl.wrapper.WebResourceResponseWrapper;
import com.heytap.tbl.wrapper.WebSettingsWrapper;
import com.heytap.tbl.wrapper.WebViewClientWrapper;

public class TypeConversionUtils {
    /**
     * Compile-time constant true, so any code that tests it has its branch fixed when compiled.
     */
    public static final boolean isSdk = true;

    public static JsResult toTblJsResult(android.webkit.JsResult sysJsResult) {
        if (sysJsResult == null) {
            return null;
        } else {
            // A new wrapper is made on every call, so two conversions of one system result give
            // two distinct objects.
            return new JsResultWrapper(sysJsResult);
        }
    }

    /**
     * Builds a system prompt result whose receiver is a ResultReceiverWrapper around the TBL
     * prompt result, then hands that new object to the TBL result through setSysJsPromptResult so
     * the TBL side is given its system counterpart. A plain JsResult, or null, fails the
     * instanceof test and yields null.
     */
    public static android.webkit.JsPromptResult toSysJsPromptResult(JsResult tblJsResult) {
        if (tblJsResult instanceof JsPromptResult) {
            android.webkit.JsPromptResult jsPromptResult = new android.webkit.JsPromptResult(new ResultReceiverWrapper((JsPromptResult) tblJsResult));
            tblJsResult.setSysJsPromptResult(jsPromptResult);
            return jsPromptResult;
        } else {
            return null;
        }
    }

    public static JsPromptResult toTblJsPromptResult(android.webkit.JsPromptResult sysJsPromptResult) {
        if (sysJsPromptResult == null) {
            return null;
        } else {
            return new JsPromptResultWrapper(sysJsPromptResult);
        }
    }

    public static WebResourceResponse toTblWebResourceResponse(android.webkit.WebResourceResponse sysWebResourceResponse) {
        if (sysWebResourceResponse == null) {
            return null;
        }
        // An object already of the TBL subclass is returned as is, so it is never wrapped twice.
        if (sysWebResourceResponse instanceof WebResourceResponse) {
            return (WebResourceResponse) sysWebResourceResponse;
        }
        // The three null arguments only satisfy the constructor; the system response is supplied
        // afterwards through init.
        WebResourceResponseWrapper wrapper = new WebResourceResponseWrapper(null, null, null);
        wrapper.init(sysWebResourceResponse);
        return wrapper;
    }

    /**
     * Plain upcasts: each TBL type here extends its system type, so the object, or a null, passes
     * through unchanged.
     */
    public static android.webkit.WebResourceRequest toSysWebResourceRequest(WebResourceRequest tblWebResourceRequest) {
        return tblWebResourceRequest;
    }

    public static android.webkit.WebView toSysWebView(WebView tblWebView) {
        return tblWebView;
    }

    public static android.webkit.WebViewClient toSysWebViewClient(WebViewClient tblWebViewClient) {
        return tblWebViewClient;
    }

    public static android.webkit.WebView.PictureListener toSysPictureListener(WebView.PictureListener l) {
        if (l == null) {
            return null;
        } else {
            // The adapter translates the system view back to the TBL WebView; toTblWebView gives
            // null when that view is not a TBL WebView, so the listener can then receive a null
            // view.
            return new android.webkit.WebView.PictureListener() {
                @Override
                public void onNewPicture(android.webkit.WebView view, Picture picture) {
                    l.onNewPicture(TypeConversionUtils.toTblWebView(view), picture);
                }
            };
        }
    }

    public static WebView.PictureListener toTblPictureListener(android.webkit.WebView.PictureListener sysPictureListener) {
        if (sysPictureListener == null) {
            return null;
        } else {
            return new PictureListenerWrapper(sysPictureListener);
        }
    }

    public static DownloadListener toTblDownloadListener(android.webkit.DownloadListener sysDownloadListener) {
        if (sysDownloadListener == null) {
            return null;
        } else {
            // The instanceof test avoids wrapping an object that already is a TBL
            // DownloadListener; the same pattern recurs in the conversions below.
            return sysDownloadListener instanceof DownloadListener
                    ? (DownloadListener)sysDownloadListener : new DownloadListenerWrapper(sysDownloadListener);
        }
    }

    public static WebChromeClient toTblWebChromeClient(android.webkit.WebChromeClient sysWebChromeClient) {
        if (sysWebChromeClient == null) {
            return null;
        } else {
            return sysWebChromeClient instanceof WebChromeClient
                    ? (WebChromeClient)sysWebChromeClient : new WebChromeClientWrapper(sysWebChromeClient);
        }
    }

    public static WebViewClient toTblWebViewClient(android.webkit.WebViewClient sysWebViewClient) {
        if (sysWebViewClient == null) {
            return null;
        } else {
            return sysWebViewClient instanceof WebViewClient
                    ? (WebViewClient)sysWebViewClient : new WebViewClientWrapper(sysWebViewClient);
        }
    }

    public static WebSettings toTblWebSettings(android.webkit.WebSettings sysWebSettings) {
        return sysWebSettings instanceof WebSettings ? (WebSettings)sysWebSettings : new WebSettingsWrapper(sysWebSettings);
    }

    public static CookieManager toTblCookieManager(android.webkit.CookieManager sysCookieManager) {
        if (sysCookieManager == null) {
            return null;
        } else {
            return sysCookieManager instanceof CookieManager
                    ? (CookieManager)sysCookieManager : new CookieManagerWrapper(sysCookieManager);
        }
    }

    public static WebBackForwardList toTblWebBackForwardList(android.webkit.WebBackForwardList sysWebBackForwardList) {
        if (sysWebBackForwardList == null) {
            return null;
        } else {
            return sysWebBackForwardList instanceof WebBackForwardList
                    ? (WebBackForwardList)sysWebBackForwardList : new WebBackForwardListWrapper(sysWebBackForwardList);
        }
    }

    public static WebIconDatabase toTblWebIconDatabase(android.webkit.WebIconDatabase sysWebIconDatabase) {
        if (sysWebIconDatabase == null) {
            return null;
        } else {
            return sysWebIconDatabase instanceof WebIconDatabase
                    ? (WebIconDatabase)sysWebIconDatabase : new WebIconDatabaseWrapper(sysWebIconDatabase);
        }
    }

    public static android.webkit.WebView.PrivateAccess toTblPrivateAccess(android.webkit.WebView.PrivateAccess sysPrivateAccess) {
        // The argument's static type already matches the instanceof target, so this returns the
        // argument itself when non-null and null otherwise.
        return sysPrivateAccess instanceof android.webkit.WebView.PrivateAccess
                ? sysPrivateAccess : null;
    }

    public static PermissionRequest toTblPermissionRequest(android.webkit.PermissionRequest sysPermissionRequest) {
        if (sysPermissionRequest == null) {
            return null;
        } else {
            return new PermissionRequestWrapper(sysPermissionRequest);
        }
    }

    public static WebView toTblWebView(android.webkit.WebView sysWebView) {
        // No wrapper exists for WebView: a TBL instance is cast, and a plain system WebView
        // becomes null.
        return sysWebView instanceof WebView ? (WebView)sysWebView : null;
    }

    public static WebChromeClient.CustomViewCallback toTblCustomViewCallback(android.webkit.WebChromeClient.CustomViewCallback sysCustomViewCallback) {
        if (sysCustomViewCallback == null) {
            return null;
        } else {
            return new CustomViewCallbackWrapper(sysCustomViewCallback);
        }
    }

    public static class GlueApiHelperForN {
        public static void super_startActivityForResult(android.webkit.WebView.PrivateAccess privateAccess, Intent intent, int requestCode) {
            // Always throws a RuntimeException; the arguments are ignored.
            throw new RuntimeException("No Reach");
        }
    }

}
