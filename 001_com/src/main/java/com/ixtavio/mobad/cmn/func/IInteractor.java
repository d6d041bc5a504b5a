/*
 * Defines the actions an ad click can trigger: deeplinks, browser pages, an app's home screen, Wx
 * native pages and mini programs, app downloads, instant launches and in-app web or video pages.
 * Each launcher method takes a traceId and returns a boolean, while the instant flow and the web
 * pages report through callbacks. Download arguments come either as a DownloadAppParams bundle or
 * as a flat parameter list.
 */
package com.ixtavio.mobad.cmn.func;

import android.content.Context;

import com.ixtavio.mobad.AdContext;
import com.ixtavio.mobad.core.data.model.callback.IWebShowCallback;
import com.ixtavio.mobad.core.data.model.callback.IWebVideoShowCallback;
import com.ixtavio.mobad.core.data.model.data.AdItemData;

public interface IInteractor {

    /**
     * Result callback for executeInstant: onSucc on success, or onFail with a code and a message.
     */
    interface InstantCallback {
        void onSucc();

        void onFail(int code, String msg);
    }

    class DownloadAppParams {

        /**
         * Sets only four fields. The others start as null and atd as true, and callers assign them
         * directly before passing the object to executeDownloadApp.
         */
        public DownloadAppParams(String pkgName, String posId, String channelPkg, String traceId) {
            this.pkgName = pkgName;
            this.posId = posId;
            this.channelPkg = channelPkg;
            this.traceId = traceId;
        }

        public String pkgName;
        public String posId;
        public String token;
        public String channelPkg;
        public String traceId;
        public String style;
        public String clkScore;
        public String tkExt;// 追踪扩展字段
        public String trackReference;// 追踪点参考值
        public String trackContent; // 追踪点内容
        public String subCaller; // 唤起方标识
        /**
         * Starts true in every new instance unless the caller clears it.
         */
        public boolean atd = true; // 默认开启
    }

    boolean executeDeeplink(Context context, String deeplink, String traceId);

    boolean executeDeeplinkDownloadApp(Context context, String deeplink, String traceId);

    boolean executeDeeplinkDownloadAppForSafe(Context context, String deeplink, String traceId);

    boolean executeBrowser(Context context, String url, String traceId);

    boolean executeAppHome(Context context, String packageName, String traceId);

    boolean executeWxNativePage(Context context, String wxPath, String wxID, String traceId);

    boolean executeWxMiniProgram(Context context, String wxPath, String wxID, String traceId);

    /**
     * Takes the bundled form, which carries channelPkg and the tracking fields.
     */
    boolean executeDownloadApp(Context context, DownloadAppParams downloadAppParams);

    /**
     * Flat form, with token, style, clkScore and a sub-caller value but no channelPkg or tracking
     * fields.
     */
    boolean executeDownloadApp(Context context, String pkg, String posId, String token, String traceId, String style, String clkScore, String subCallerParam);

    /**
     * Takes the same package, position, trace and sub-caller values as executeInstant, but no
     * callback.
     */
    void prepareInstant(Context context, String pkg, String posId, String traceId, String subCaller);

    /**
     * Returns nothing; the outcome arrives through instantCallback.
     */
    void executeInstant(Context context, String pkg, String posId, String traceId, InstantCallback instantCallback, String subCaller);

    /**
     * 应用内打开
     */
    void executeWebview(AdContext adContext, String title, String url, AdItemData adItemData,
                        String traceId, final IWebShowCallback webShowCallback);

    /**
     * 应用内打开
     */
    void executeVideoWebview(AdContext adContext, String title, String url, AdItemData adItemData,
                             String nonce, String traceId, final IWebShowCallback webShowCallback,
                             final IWebVideoShowCallback webVideoShowCallback, long beginPlayTime);
}
