/*
 * Implements the captureLongScreenshot swan API. The entry point validates optional logo and
 * banner paths, asks for the capture scope, and uses a shared atomic flag so only one capture runs
 * at a time. doLongScreenShot then requests QR codes for the page share links and, on the UI
 * thread, covers the window with a still screenshot, scrolls the page web view to the top, hides
 * the action and bottom bars, and hands the web view to SwanAppLongScreenShotUtils. Its callback
 * saves the bitmap to the temp directory, reports the result through the JS callback, calls
 * recoverView to restore the page, and clears the flag.
 */
package com.baidu.swan.apps.screenshot.capturelongscreen;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.module.interaction.ToastApi;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.core.fragment.SwanAppFragment;
import com.baidu.swan.apps.ioc.SwanAppRuntime;
import com.baidu.swan.apps.lifecycle.SwanAppController;
import com.baidu.swan.apps.res.widget.toast.UniversalToast;
import com.baidu.swan.apps.runtime.Swan;
import com.baidu.swan.apps.runtime.SwanApp;
import com.baidu.swan.apps.setting.oauth.OAuthUtils;
import com.baidu.swan.apps.setting.oauth.TaskResult;
import com.baidu.swan.apps.setting.oauth.request.Authorize;
import com.baidu.swan.apps.storage.StorageUtil;
import com.baidu.swan.apps.tabbar.controller.SwanAppBottomBarViewController;
import com.baidu.swan.apps.util.SwanAppUIUtils;
import com.baidu.swan.apps.util.SwanAppUtils;
import com.baidu.swan.apps.util.typedbox.TypedCallback;
import com.baidu.swan.apt.common.api.annotations.BindApi;
import com.baidu.webkit.sdk.WebView;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * swan api: capture the screen
 */
public class CaptureLongScreenApi extends SwanBaseApi {

    private static final String TAG = "CaptureLongScreenApi";

    private static final String CAPTURE_LONG_SCREEN_API_NAME = "captureLongScreenshot";

    // 白名单key(用于权限检测)
    private static final String WHITELIST_CAPTURE_LONG_SCREEN = "swanAPI/" +
            CAPTURE_LONG_SCREEN_API_NAME;

    private static final int ERR_CODE_CAPTURE_FAIL = 1001;
    private static final String ERR_MSG_CAPTURE_FAIL = "capture long screen fail";

    private static final int ERR_CODE_DUP_INVOKE = 1004;
    private static final String ERR_MSG_DUP_INVOKE = "duplicate invoke swan.captureLongScreen";

    /**
     * Set by compareAndSet just before a capture starts and cleared in both branches of the
     * screenshot callback. A call that arrives while it is still true gets error 1004 instead of a
     * second capture.
     */
    public static final AtomicBoolean IN_CAPTURE_ALREADY = new AtomicBoolean(false);

    /**
     * Passed to the capture builder as the banner when the caller supplies no banner path.
     */
    public static final String DEFAULT_BANNER_NAME = "defaultBanner";

    private static final String PARAMS_KEY_LOGO = "logo";
    private static final String PARAMS_KEY_BANNER = "banner";

    private static final String KEY_IMAGE_FILE_PATH = "tempFilePath";
    private static final String IMAGE_SUFFIX = ".png";
    private static final String IMG_PREFIX = "screenshot_";

    private static final String MSG_LOADING_IMG = "分享图生成中";

    // 不同性能等级对应的最大滚动次数分别为3 5 8
    private static final int MAX_COUNT_LOW_PERFORMANCE = 3;
    private static final int MAX_COUNT_MIDULE_PERFORMANCE = 5;
    private static final int MAX_COUNT_HIGH_PERFORMANCE = 8;

    // 当前页面分享链接生成的二维码
    public static Bitmap sShortLinkQrCode;
    /**
     * Both QR bitmaps are static, so every instance shares them. Each constructor resets them to
     * null, and they are filled only when the share runtime calls back from doLongScreenShot.
     */
    public static Bitmap sOriginLinkQrCode;

    private WebView mWebView;
    private View mActionBar;
    /**
     * Side length and margin in pixels (53dp and 3dp) passed to generateQRCode for both share
     * links.
     */
    private final int mQrSize = SwanAppUIUtils.dp2px(53);
    private final int mQrMargin = SwanAppUIUtils.dp2px(3);
    /**
     * Frozen full-screen image laid over the decor view while the web view scrolls underneath,
     * then removed by recoverView. It is recreated in doLongScreenShot if it is null.
     */
    private ImageView mCoverImgView;
    /**
     * Static scrollY of the web view, saved before it is scrolled to the top and written back by
     * recoverView.
     */
    private static int sViewPosition;

    /**
     * Constructor
     *
     * @param context the context of swan api
     */
    public CaptureLongScreenApi(@NonNull ISwanApiContext context) {
        super(context);
        mCoverImgView = new ImageView(context.getContext());
        sShortLinkQrCode = null;
        sOriginLinkQrCode = null;
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public String getApiModule() {
        return "Utils";
    }

    /**
     * Writes into the app's temp directory under the name prefix plus current millis plus .png.
     * Returns null when saveBitmap returns null, which the success callback turns into error 1001.
     */
    private String saveScreenshotToFile(Bitmap bitmap) {
        String appId = Swan.get().getAppId();
        String tmpDir = StorageUtil.getSwanAppTmpDirectory(appId);
        String fileName = IMG_PREFIX + System.currentTimeMillis() + IMAGE_SUFFIX;

        File file = new File(tmpDir, fileName);
        file = SwanAppLongScreenShotUtils.saveBitmap(bitmap, file);

        if (null != file) {
            String path = file.getAbsolutePath();
            // Converts the absolute file path into the app's scheme form before it is returned to
            // the JS side.
            return StorageUtil.path2Scheme(path, appId);
        }

        return null;
    }

    /**
     * 截取长屏并保存图片
     *
     * @param params 输入参数
     * @return 错误码
     */
    @BindApi(module = "Utils", name = CAPTURE_LONG_SCREEN_API_NAME, whitelistName =
            WHITELIST_CAPTURE_LONG_SCREEN)
    public SwanApiResult captureLongScreen(String params) {
        logInfo("#captureLongScreen", false);
        // The handler receives the parsed params as JSON and the callback name cb. The real result
        // is delivered later through cb.
        return handleParseCommonParam(params, true, true, true,
                new CommonApiHandler() {
                    @Override
                    public SwanApiResult handle(SwanApp swanApp, Activity activity,
                                                @NonNull JSONObject jsonObject, String cb) {
                        final SwanApiResult errorResult;
                        final Application context = SwanAppRuntime.getAppContext();
                        String logoOriPath = jsonObject.optString(PARAMS_KEY_LOGO);
                        // An empty logo stays empty and is passed on unchanged. A non-empty logo
                        // must resolve to a real path that exists, otherwise the call returns 202
                        // at once without asking for authorization.
                        if (!TextUtils.isEmpty(logoOriPath)) {
                            logoOriPath = SwanAppController
                                    .getInstance()
                                    .getSwanFilePaths()
                                    .relativeToRealPath(logoOriPath);
                            if (null == logoOriPath || !new File(logoOriPath).exists()) {
                                errorResult = new SwanApiResult(
                                        202, "logo path invalid");
                                return errorResult;
                            }
                        }
                        final String finalLogoPath = logoOriPath;

                        String bannerOriPath = jsonObject.optString(PARAMS_KEY_BANNER);
                        final String finalBannerPath;
                        // A missing or empty banner falls back to DEFAULT_BANNER_NAME. A given
                        // banner is checked the same way as the logo, and a bad path returns 202.
                        if (TextUtils.isEmpty(bannerOriPath)) {
                            finalBannerPath = DEFAULT_BANNER_NAME;
                        } else {
                            bannerOriPath = SwanAppController
                                    .getInstance()
                                    .getSwanFilePaths()
                                    .relativeToRealPath(bannerOriPath);
                            if (null == bannerOriPath || !new File(bannerOriPath).exists()) {
                                errorResult = new SwanApiResult(
                                        202, "banner path invalid");
                                return errorResult;
                            }
                            finalBannerPath = bannerOriPath;
                        }

                        // Both branches call recoverView and reset IN_CAPTURE_ALREADY, so
                        // whichever way a capture ends, the page is restored and the next call can
                        // run.
                        final OnSwanAppLongScreenShotCallback screenShotCallback =
                                new OnSwanAppLongScreenShotCallback() {
                                    @Override
                                    public void onFail(@NonNull SwanApiResult result) {
                                        // The detailed result from the capture utilities is
                                        // dropped, so the JS side always sees code 1001 with the
                                        // generic message.
                                        invokeCallback(cb, new SwanApiResult(
                                                ERR_CODE_CAPTURE_FAIL,
                                                ERR_MSG_CAPTURE_FAIL));
                                        recoverView();
                                        IN_CAPTURE_ALREADY.set(false);
                                    }

                                    @Override
                                    public void onSuccess(@NonNull Bitmap bitmap) {
                                        SwanApiResult result;
                                        // The file is saved before recoverView is posted. An empty
                                        // path from saveScreenshotToFile is reported as 1001, not
                                        // as success.
                                        String tempFilePath = saveScreenshotToFile(bitmap);
                                        recoverView();
                                        if (!TextUtils.isEmpty(tempFilePath)) {
                                            result = new SwanApiResult(0);
                                            result.putData(KEY_IMAGE_FILE_PATH, tempFilePath);
                                        } else {
                                            result = new SwanApiResult(
                                                    ERR_CODE_CAPTURE_FAIL,
                                                    ERR_MSG_CAPTURE_FAIL);
                                        }

                                        invokeCallback(cb, result);
                                        IN_CAPTURE_ALREADY.set(false);
                                    }
                                };

                        // 做权限检查
                        swanApp.getSetting().checkOrAuthorize(context, "scope_capture_long_screen",
                                new TypedCallback<TaskResult<Authorize.Result>>() {
                                    @Override
                                    public void onCallback(final TaskResult<Authorize.Result> result) {
                                        // If authorization is denied, the call reports 10005 and
                                        // never touches IN_CAPTURE_ALREADY, so no capture is
                                        // started.
                                        if (!OAuthUtils.isAuthorizeOk(result)) {
                                            invokeCallback(cb, new SwanApiResult(
                                                    10005, "system deny"));
                                            return;
                                        }

                                        // compareAndSet both tests and claims the flag in one
                                        // step, so two calls racing here cannot both start a
                                        // capture.
                                        if (IN_CAPTURE_ALREADY.compareAndSet(false, true)) {
                                            doLongScreenShot(finalLogoPath, finalBannerPath,
                                                    screenShotCallback);
                                        } else {
                                            invokeCallback(cb, new SwanApiResult(
                                                    ERR_CODE_DUP_INVOKE,
                                                    ERR_MSG_DUP_INVOKE));
                                        }
                                    }
                                });
                        // Returns ok straight away. Validation failures were already returned
                        // above, and everything after authorization is reported asynchronously
                        // through cb.
                        return SwanApiResult.ok();
                    }
                }
        );
    }

    /**
     * 开始测量并截屏
     *
     * @param logoPath   传入的logoPath,可空
     * @param callback   比较正常流程成功失败回调即可
     * @param bannerPath 传入的bannerPath,可空
     */
    public void doLongScreenShot(
            final String logoPath,
            final String bannerPath,
            final OnSwanAppLongScreenShotCallback callback) {
        // A null activity fails at once through the callback, which also runs recoverView and
        // clears the flag.
        final Activity activity = Swan.get().getActivity();
        if (activity == null) {
            callback.onFail(new SwanApiResult(ERR_CODE_CAPTURE_FAIL, "activity is null"));
            return;
        }

        TypedCallback<String> originLinkCallback = new TypedCallback<String>() {
            @Override
            public void onCallback(String ret) {
                Bitmap qrCode = SwanAppRuntime.getQRCodeRuntime().generateQRCode(
                        ret,
                        mQrSize,
                        mQrMargin);
                sOriginLinkQrCode = qrCode;
            }
        };

        TypedCallback<String> shortLinkCallback = new TypedCallback<String>() {
            @Override
            public void onCallback(String ret) {
                Bitmap qrCode = SwanAppRuntime.getQRCodeRuntime().generateQRCode(
                        ret,
                        mQrSize,
                        mQrMargin);
                sShortLinkQrCode = qrCode;
            }
        };

        // QR generation happens inside these callbacks, so the static QR fields are set only when
        // the share runtime invokes them, not by this line itself.
        SwanAppRuntime.getSocialShareRuntime().getCurPageShareLink(originLinkCallback, shortLinkCallback);

        final SwanAppFragment topFragment = SwanAppController.getInstance().getTopSwanAppFragment();
        // A missing top fragment fails the same way before any view is changed.
        if (null == topFragment) {
            callback.onFail(new SwanApiResult(ERR_CODE_CAPTURE_FAIL, "fragment is null"));
            return;
        }

        // All view changes run on the UI thread because they touch the web view, the decor view
        // and the bars.
        SwanAppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The cast assumes the top fragment's slave web view is a WebView. That view is
                // kept in mWebView so recoverView can restore its scroll.
                mWebView = (WebView) SwanAppController.getInstance().getBdWebViewBySlaveId(topFragment.getSlaveWebViewId());
                // 保存原始ScrollY
                sViewPosition = mWebView.getScrollY();
                // The decor view is cast to FrameLayout so the cover can be added as its last
                // child, where it sits over the page.
                FrameLayout layout = (FrameLayout) activity.getWindow().getDecorView();
                if (mCoverImgView == null) {
                    mCoverImgView = new ImageView(SwanAppRuntime.getAppContext());
                }
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                mCoverImgView.setLayoutParams(params);
                // A full-screen screenshot is shown on the cover, so the user does not see the
                // page jump to the top and scroll during capture.
                mCoverImgView.setImageBitmap(SwanAppUIUtils.getFullScreenshot());
                mCoverImgView.setClickable(true);
                layout.addView(mCoverImgView);


                String msgLoadingImg = ToastApi.getSubStringCN(MSG_LOADING_IMG, 14);
                // Loading toast shown for 6000 ms with a mask. recoverView cancels it.
                UniversalToast.makeText(SwanAppRuntime.getAppContext(), msgLoadingImg)
                        .setDuration(6000)
                        .setShowMask(true)
                        .showHighLoadingToast();

                // Capture starts from the top of the page. The original offset is kept in
                // sViewPosition.
                mWebView.setScrollY(0);
                mActionBar = topFragment.getSwanAppActionBarRoot();
                // The action bar is made invisible rather than gone, so the layout keeps its size.
                if (null != mActionBar) {
                    mActionBar.setVisibility(View.INVISIBLE);
                }
                // Stays 0 unless closeBottomBar reports success. In that case the tab layout
                // height is passed to the builder.
                int bottomBarHeight = 0;
                SwanAppBottomBarViewController controller =
                        topFragment.getSwanAppBottomBarViewController();
                if (null != controller) {
                    boolean success = controller.closeBottomBar(false);
                    if (success) {
                        bottomBarHeight =
                                controller.getBottomTabLayout().getHeight();
                    }
                }
                // The builder takes the web view, callback, logo, banner, scroll limit, bar height
                // and custom-navigation flag. startMeasureAndCaptureScreen later reports back
                // through the callback.
                SwanAppLongScreenShotUtils.Builder builder =
                        new SwanAppLongScreenShotUtils
                                .Builder(SwanAppRuntime.getAppContext())
                                .setTarget(mWebView)
                                .setCallback(callback)
                                .setLogo(logoPath)
                                .setBanner(bannerPath)
                                .setMaxScrollCount(getMaxScrollCount())
                                .setBottomBarHeight(bottomBarHeight)
                                .setIsNaviStyleCustom(topFragment.isEnableNaviStyleCustom());
                SwanAppLongScreenShotUtils screenShotUtils = new SwanAppLongScreenShotUtils(builder);
                screenShotUtils.startMeasureAndCaptureScreen();
            }
        });
    }

    /**
     * 根据不同性能返回对应的MaxScrollCount
     *
     * @return MaxScrollCount
     */
    public int getMaxScrollCount() {
        // Maps the device performance level to a scroll limit. For example, "2" gives 5, "3" gives
        // 8, and "1" or any other string gives 3.
        String performanceLevel = SwanAppRuntime.getSwanDevicePerformance().getPerformanceLevel();
        switch (performanceLevel) {
            case "1":
                return MAX_COUNT_LOW_PERFORMANCE;
            case "2":
                return MAX_COUNT_MIDULE_PERFORMANCE;
            case "3":
                return MAX_COUNT_HIGH_PERFORMANCE;
            default:
                return MAX_COUNT_LOW_PERFORMANCE;
        }
    }

    /**
     * Undoes what doLongScreenShot changed, in a UI-thread runnable. Each step is null-checked, so
     * it can also run after a failure that happened before any view was changed.
     */
    public void recoverView() {
        SwanAppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = Swan.get().getActivity();
                if (mWebView != null) {
                    // Restores the scrollY saved before the capture scrolled the page to the top.
                    mWebView.setScrollY(sViewPosition);
                }
                if (mActionBar != null) {
                    mActionBar.setVisibility(View.VISIBLE);
                }
                SwanAppFragment fragment = SwanAppController
                        .getInstance()
                        .getTopSwanAppFragment();
                if (null != fragment) {
                    final SwanAppBottomBarViewController controller =
                            fragment.getSwanAppBottomBarViewController();
                    if (null != controller) {
                        // Reopens the bottom bar whenever a controller exists, whether or not it
                        // was closed for this capture.
                        controller.openBottomBar(false);
                    }
                }

                // The cover is removed from the current activity's decor view. This needs an
                // activity, so without one the cover is left in place.
                if (mCoverImgView != null && activity != null) {
                    FrameLayout layout = (FrameLayout) activity.getWindow().getDecorView();
                    layout.removeView(mCoverImgView);
                }
                UniversalToast.cancelToast();
            }
        });
    }
}
