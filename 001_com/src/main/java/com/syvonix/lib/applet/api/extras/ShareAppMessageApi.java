/*
 * Handles the applet's "shareAppMessage" call by checking the parameters, choosing a preview
 * bitmap, and handing the share over to the main process through the host. A network imageUrl
 * skips bitmap loading and sends a null bitmap. Any other imageUrl goes through loadBitmap, which
 * falls back to a screenshot of the current page. ShareAppMessageInvoker builds the JSON and makes
 * the IPC call, and ShareResultCallback receives the result and calls reportEvent on success.
 */
package com.syvonix.lib.applet.api.extras;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.syvonix.lib.applet.api.BaseApi;
import com.syvonix.lib.applet.api.CallbackHandlerKt;
import com.syvonix.lib.applet.appletdir.AbsAppletDirProvider;
import com.syvonix.lib.applet.apppage.BasePageView;
import com.syvonix.lib.applet.client.FinAppInfo;
import com.syvonix.lib.applet.core.ftpkg.CoreInitializer;
import com.syvonix.lib.applet.interfaces.FinCallback;
import com.syvonix.lib.applet.interfaces.ICallback;
import com.syvonix.lib.applet.main.host.Host;
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback;
import com.syvonix.lib.applet.modules.common.CommonKt;
import com.syvonix.lib.applet.modules.ext.StringUtils2;
import com.syvonix.lib.applet.modules.imageloader.BitmapCallback;
import com.syvonix.lib.applet.modules.imageloader.ImageLoader;
import com.syvonix.lib.applet.modules.log.FLog;
import com.syvonix.lib.applet.utils.FinFileHelper;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

public class ShareAppMessageApi extends BaseApi {

    /**
     * Supplies the activity, current page, app config and main-process entry point;
     * ShareAppMessageInvoker and ShareResultCallback read this field directly, so it stays
     * package-visible.
     */
    final Host host;

    public ShareAppMessageApi(Host host) {
        super(host.getActivity());
        this.host = host;
    }

    @Override
    public void invoke(String event, JSONObject param, ICallback callback) {
        // Events other than "shareAppMessage" are ignored, and the callback is never called for
        // them.
        if ("shareAppMessage".equals(event)) {
            handleShare(event, param, callback);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    private void handleShare(String event, JSONObject param, ICallback callback) {
        FLog.d("ShareAppMessageModule", String.format("invoke event:%s", event));
        // A null or empty param object fails at once, before any host lookup.
        if (param == null || param.length() == 0) {
            callback.onFail();
            return;
        }

        // When "isCheck" is true, the call is ended through cancelAsFail and nothing is shared.
        if (param.optBoolean("isCheck")) {
            CallbackHandlerKt.cancelAsFail(callback);
            return;
        }

        // Read once here so that the async bitmap callback and the invoker both use the same app
        // info.
        FinAppInfo info = host.getFinAppInfo();

        String imageUrl = param.optString("imageUrl");
        // optString returns "" when imageUrl is missing, and "" is not a network URL, so that case
        // goes to loadBitmap and ends up with the page screenshot.
        if (URLUtil.isNetworkUrl(imageUrl)) {
            shareViaIpc(info, param, null, callback);
        } else {
            loadBitmap(imageUrl, new FinSimpleCallback<Bitmap>() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    shareViaIpc(info, param, bitmap, callback);
                }

                @Override
                public void onError(int code, String message) {
                    // The error may arrive off the main thread, so the failure is posted to the UI
                    // thread before the callback runs.
                    host.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFail();
                        }
                    });
                }
            });
        }
    }

    private void shareViaIpc(FinAppInfo info, JSONObject params, Bitmap bitmap, ICallback callback) {
        // The invoker runs against the main-process bridge, and it completes the applet callback
        // there.
        host.invokeMainProcess("shareAppMessage", new ShareAppMessageInvoker(this, info, params, callback, bitmap));
    }

    /**
     * Called from ShareResultCallback only after a successful share. Null strings become empty so
     * the recorder gets non-null text, and the timestamp is taken when the report is made.
     */
    void reportEvent(FinAppInfo info) {
        CommonKt.getEventRecorder().saveEvent(StringUtils2.nullToEmpty(info.getAppId()),
                StringUtils2.nullToEmpty(info.getAppVersion()),
                info.getSequence(),
                info.isGrayVersion(),
                StringUtils2.nullToEmpty(info.getFrameworkVersion()),
                StringUtils2.nullToEmpty(info.getGroupId()), //保证该值不会为null
                host.getFinStoreConfig().getApiServer(),
                System.currentTimeMillis());
    }

    /**
     * The screenshot is taken first on every path, so it is the fallback whenever the source
     * cannot be loaded or decoded. Each path ends in exactly one onSuccess or onError, and every
     * error uses code -1 with an empty message.
     */
    @SuppressLint("CheckResult")
    private void loadBitmap(String src, FinCallback<Bitmap> callback) {
        Bitmap bitmap = captureSnapshot(host.getCurrentPageView());
        // When the source is empty, the screenshot alone decides the result.
        if (TextUtils.isEmpty(src)) {
            if (bitmap == null) {
                callback.onError(-1, "");
            } else {
                callback.onSuccess(bitmap);
            }
            return;
        }

        Context context = getContext();

        if (URLUtil.isNetworkUrl(src)) {
            Bitmap captureBitmap = bitmap;
            // For a remote image, a load failure falls back to the screenshot, which is copied
            // into an effectively final local so the anonymous class can use it.
            ImageLoader.Companion.get(context).load(src, new BitmapCallback() {
                @Override
                public void onLoadFailure() {
                    if (captureBitmap == null) {
                        callback.onError(-1, "");
                    } else {
                        callback.onSuccess(captureBitmap);
                    }
                }

                @Override
                public void onLoadSuccess(Bitmap bitmap) {
                    callback.onSuccess(bitmap);
                }
            });
        } else {
            if (src.startsWith("finfile://")) {
                Bitmap b = BitmapFactory.decodeFile(AbsAppletDirProvider.convertFinFilePath(context,
                        host.getAppConfig(), src));
                if (b != null) {
                    bitmap = b;
                }
                if (bitmap == null) {
                    callback.onError(-1, "");
                } else {
                    callback.onSuccess(bitmap);
                }
            } else {
                // One leading slash is dropped so that "/img/a.png" becomes "img/a.png" and joins
                // as sourcePath + "img/a.png".
                if (src.startsWith("/")) {
                    src = src.substring(1);
                }

                String sourcePath = host.getAppConfig().getMiniAppSourcePath(context);
                // Only a file whose canonical path stays inside the package source directory is
                // decoded. A src such as "../x.png" that resolves outside it is skipped, and the
                // screenshot is used instead.
                if (isInsideDir(new File(sourcePath + src), sourcePath)) {
                    // With the flag on, resolveFile is called before decoding, and its return
                    // value is not used here.
                    if (CoreInitializer.isFlagEnabled(host.getAppId())) {
                        FinFileHelper.resolveFile(host, src);
                    }

                    Bitmap b = BitmapFactory.decodeFile(sourcePath + src);
                    if (b != null) {
                        bitmap = b;
                    }
                }
                if (bitmap == null) {
                    callback.onError(-1, "");
                } else {
                    callback.onSuccess(bitmap);
                }

            }
        }
    }

    /**
     * Both paths are canonicalised so that ".." and symlinks are resolved before comparing.
     * Appending the separator stops "/a/bc" from matching base "/a/b", while "/a/b/c.png" starts
     * with "/a/b/" and passes. Any IOException counts as outside.
     */
    private static boolean isInsideDir(File file, String baseDir) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.equals(base) || target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns null when there is no current page; otherwise returns that page's screenshot, with
     * false passed through unchanged.
     */
    private Bitmap captureSnapshot(BasePageView pageView) {
        if (pageView == null) {
            return null;
        } else {
            return pageView.captureScreenshot(false);
        }
    }

    @Override
    public String[] apis() {
        return new String[]{"shareAppMessage"};
    }
}
