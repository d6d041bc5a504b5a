/*
 * Handles the "menuButtonList" call, which reports a tap on a custom item in the overflow menu. It
 * gathers the app info, the tapped menu id and page path, and an image for the item. It then
 * forwards them to the host side. The image comes from loadMenuImage, or is null when imageUrl is
 * a network URL. Delivery goes in order to a registered CapsuleHandler, then to a one-shot
 * callback taken from MoreMenuCallbacks, then to an IPC call on AppLoadBridge. The MenuImage*
 * helper classes use the static accessors to reach back into an instance after the image has
 * loaded.
 */
package com.syvonix.lib.applet.api.extras;

import kotlin.jvm.functions.Function5;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.RemoteException;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.syvonix.lib.applet.api.BaseApi;
import com.syvonix.lib.applet.appletdir.AbsAppletDirProvider;
import com.syvonix.lib.applet.client.FinAppInfo;
import com.syvonix.lib.applet.client.FinAppProcessClient;
import com.syvonix.lib.applet.interfaces.FinCallback;
import com.syvonix.lib.applet.interfaces.ICallback;
import com.syvonix.lib.applet.ipc.AppLoadBridge;
import com.syvonix.lib.applet.ipc.IpcCallback;
import com.syvonix.lib.applet.apppage.BasePageView;
import com.syvonix.lib.applet.main.host.Host;
import com.syvonix.lib.applet.modules.ext.StringUtils2;
import com.syvonix.lib.applet.modules.imageloader.BitmapCallback;
import com.syvonix.lib.applet.modules.imageloader.ImageLoader;
import com.syvonix.lib.applet.modules.log.FLog;
import com.syvonix.lib.applet.page.view.moremenu.MoreMenuCallbacks;
import com.syvonix.lib.applet.rest.model.WechatLoginInfo;
import com.syvonix.lib.applet.sdk.api.CapsuleHandler;
import com.syvonix.lib.applet.sdk.api.IAppletHandler;
import com.syvonix.lib.applet.utils.FinFileHelper;
import com.syvonix.lib.applet.utils.Reflections;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc overflow菜单定制化
 */
public class MenuButtonApi extends BaseApi {

    private final Host host;
    private final Activity activity;

    public MenuButtonApi(Host host) {
        super(host.getActivity());
        this.activity = host.getActivity();
        this.host = host;
    }

    /**
     * Static entry so MenuImageSuccessTask can call the private dispatchMenuItem from outside the
     * class.
     */
    public static void showMenuItem(MenuButtonApi menuButtonApi, FinAppInfo info, JSONObject param, Bitmap bitmap, ICallback callback, Function5 pw) {
        menuButtonApi.dispatchMenuItem(info, param, bitmap, callback, pw);
    }

    public static Host getHost(MenuButtonApi menuButtonApi) {
        return menuButtonApi.host;
    }

    public static Activity getHostActivity(MenuButtonApi menuButtonApi) {
        return menuButtonApi.activity;
    }

    @Override
    public String[] apis() {
        return new String[]{"menuButtonList"};
    }

    @Override
    public void invoke(String event, JSONObject param, ICallback callback) {
        if ("menuButtonList".equals(event)) {
            FLog.d("MoreMenuModule", String.format("invoke event:%s", event));
            setMenuButtonItems(event, param, callback);
        }
    }

    private void setMenuButtonItems(String event, JSONObject param,
                                    ICallback callback) {
        // A missing or empty param object fails at once, since menuId and path come from it.
        if (param == null || param.length() == 0) {
            callback.onFail();
            return;
        }

        FinAppInfo finAppInfo = host.getFinAppInfo();
        String menuDataCallbackId = param.optString("miniProgramTypeMenuDataCallbackId");
        Function5<String, String, String, String, Bitmap, Unit> pw = null;
        // The callback id is removed from param and from the shared MoreMenuCallbacks registry, so
        // each registered callback is used at most once and is not forwarded in appInfo.
        if (!menuDataCallbackId.isEmpty()) {
            param.remove("miniProgramTypeMenuDataCallbackId");
            pw = (Function5) MoreMenuCallbacks.getCallbacks().get(menuDataCallbackId);
            MoreMenuCallbacks.getCallbacks().remove(menuDataCallbackId);
        }
        String imageUrl = param.optString("imageUrl");
        // For a network imageUrl the item is sent without a bitmap and no download is started;
        // every other value goes through loadMenuImage first.
        if (URLUtil.isNetworkUrl(imageUrl)) {
            dispatchMenuItem(finAppInfo, param, null, callback, pw);
        } else {
            loadMenuImage(imageUrl, new MenuImageCallback(this, finAppInfo, param, callback, pw));
        }
    }


    private void dispatchMenuItem(final FinAppInfo info, JSONObject param, Bitmap bitmap, ICallback callback, final Function5<String, String, String, String, Bitmap, Unit> pw) {
        String appId = info.getAppId();
        String menuId = param.optString("menuId");
        String path = StringUtils2.removeHtmlSuffix(param.optString("path"));

        JSONObject appInfo = buildAppInfoJson(info);

        if (appInfo == null) {
            callback.onFail();
            return;
        }

        CapsuleHandler capsuleHandler = FinAppProcessClient.INSTANCE.getCapsuleHandler();
        // The capsule route is taken only when the handler exists and Reflections reports
        // getRegisteredMoreMenuItems as implemented. The result callback passed to it ignores
        // every outcome.
        boolean capsuleHandlerMethodExists = Reflections.isMethodImplemented(capsuleHandler, "getRegisteredMoreMenuItems");

        if (capsuleHandler != null && capsuleHandlerMethodExists) {
            capsuleHandler.onRegisteredMoreMenuItemClicked(
                    host.getActivity(),
                    appId,
                    path,
                    menuId,
                    appInfo.toString(),
                    bitmap,
                    new IAppletHandler.IAppletCallback() {
                        @Override
                        public void onSuccess(JSONObject data) {
                        }

                        @Override
                        public void onFailure() {

                        }

                        @Override
                        public void onCancel() {

                        }
                    }
            );
            // Success is reported right after handing off to the capsule handler, without waiting
            // for its result.
            callback.onSuccess(null);
            return;
        }

        host.invokeIpc("onRegisteredMoreMenuItemClicked", new Function1<AppLoadBridge, Object>() {
            @Override
            public Object invoke(final AppLoadBridge bridge) {
                try {
                    // With a one-shot callback, the applet is told of success before the callback
                    // runs, and the host task is then moved to the front.
                    if (pw != null) {
                        callback.onSuccess(null);

                        pw.invoke(appId, path, menuId, appInfo.toString(), bitmap);

                        getHost(MenuButtonApi.this).moveTaskToFront();

                        return null;
                    }

                    bridge.onRegisteredMoreMenuItemClicked(appId, path, menuId, appInfo.toString(), bitmap, new IpcCallback.IpcCallbackStub() {
                        @Override
                        public void onSuccess(String data) {

                            // Whatever the IPC outcome, the host task is brought back to the
                            // front.
                            bringHostToFront();
                        }

                        @Override
                        public void onFailure(int errCode, String errMsg) {
                            bringHostToFront();
                        }

                        @Override
                        public void onCancel() {
                            bringHostToFront();
                        }

                        private void bringHostToFront() {
                            getHost(MenuButtonApi.this).moveTaskToFront();
                        }
                    });
                    // The applet's success does not wait for the remote result; only a
                    // RemoteException while sending turns into a failure.
                    callback.onSuccess(null);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    callback.onFail();
                }
                return null;
            }
        });
    }


    /**
     * Flattens FinAppInfo into the JSON string sent to the host. wechatLoginInfo is always present
     * and is an empty object when the app has none. A JSONException returns null, which
     * dispatchMenuItem treats as failure.
     */
    private JSONObject buildAppInfoJson(FinAppInfo info) {
        JSONObject appInfo = new JSONObject();
        try {
            appInfo.put("appTitle", info.getAppTitle());
            appInfo.put("appAvatar", info.getAppAvatar());
            appInfo.put("appId", info.getAppId());
            appInfo.put("appType", info.getAppType());
            appInfo.put("userId", info.getUserId());
            appInfo.put("cryptInfo", info.getCryptInfo());
            JSONObject wechatLoginInfo = new JSONObject();
            if (info.getWechatLoginInfo() != null) {
                WechatLoginInfo x = info.getWechatLoginInfo();
                wechatLoginInfo.put("phoneUrl", x.getPhoneUrl());
                wechatLoginInfo.put("profileUrl", x.getProfileUrl());
                wechatLoginInfo.put("wechatOriginId", x.getWechatOriginId());
            }
            appInfo.put("wechatLoginInfo", wechatLoginInfo);
            return appInfo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Resolves imageUrl to a bitmap, using a screenshot of the current page as fallback whenever
     * the lookup gives nothing. An error is reported only when both the image and the fallback are
     * null.
     */
    private void loadMenuImage(String imageUrl, FinCallback<Bitmap> callback) {
        Bitmap fallback = getCachedBitmap(host.getCurrentPageView());
        if (TextUtils.isEmpty(imageUrl)) {
            if (fallback == null) {
                callback.onError(-1, "");
            } else {
                callback.onSuccess(fallback);
            }
        } else if (URLUtil.isNetworkUrl(imageUrl)) {
            ImageLoader.Companion.get(activity)
                    .load(imageUrl, new BitmapCallback() {
                        @Override
                        public void onLoadSuccess(Bitmap bitmap) {
                            callback.onSuccess(bitmap);
                        }

                        @Override
                        public void onLoadFailure() {
                            if (fallback == null) {
                                callback.onError(-1, "");
                            } else {
                                callback.onSuccess(fallback);
                            }
                        }
                    });
        } else if (imageUrl.startsWith("finfile://")) {
            Bitmap bitmap = BitmapFactory.decodeFile(AbsAppletDirProvider.convertFinFilePath(activity, host.getAppConfig(), imageUrl));
            if (bitmap == null) {
                bitmap = fallback;
            }
            if (bitmap == null) {
                callback.onError(-1, "");
            } else {
                callback.onSuccess(bitmap);
            }
        } else { // relative to the mini-program source directory
            // A leading slash is dropped so the path joins onto the source directory; "/img/a.png"
            // becomes sourcePath + "img/a.png".
            if (imageUrl.startsWith("/")) {
                imageUrl = imageUrl.substring(1);
            }
            String sourcePath = host.getAppConfig().getMiniAppSourcePath(activity);
            String filePath = sourcePath + imageUrl;
            Bitmap bitmap = null;
            // Files that resolve outside the source directory, such as through "../", are not
            // decoded and fall back to the screenshot.
            if (isInsideDir(sourcePath, filePath)) {
                // When the flag is on for this app, the file is resolved through FinFileHelper
                // before decoding.
                if (com.syvonix.lib.applet.core.ftpkg.CoreInitializer.isFlagEnabled(host.getAppId())) {
                    FinFileHelper.resolveFile(host, imageUrl);
                }
                bitmap = BitmapFactory.decodeFile(filePath);
            }
            if (bitmap == null) {
                bitmap = fallback;
            }
            if (bitmap == null) {
                callback.onError(-1, "");
            } else {
                callback.onSuccess(bitmap);
            }
        }
    }

    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved first. Appending the
     * separator stops "/data/app" from matching "/data/app2/x", while "/data/app/x" passes. An
     * IOException from resolving either path counts as outside.
     */
    private static boolean isInsideDir(String baseDir, String filePath) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(filePath).getCanonicalPath();
            return target.equals(base) || target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * A missing page view gives null, which leaves loadMenuImage with no fallback.
     */
    private Bitmap getCachedBitmap(BasePageView pageView) {
        if (pageView == null) {
            return null;
        }

        return pageView.captureScreenshot(false);
    }
}
