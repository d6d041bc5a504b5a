/*
 * Loads one feed ad through the wrapped native loader, downloads its images and renders them into
 * a big-image banner template hosted inside a single FrameLayout. loadAD checks destroy state and
 * SDK readiness, keeps the first returned ad with its compliance info, and hands off to loadView.
 * loadView validates the image mode and URLs, downloads the files, and then builds, renders and
 * registers a template on the main thread. ListenerWrapper promotes a successfully rendered
 * template from mNextAdTemplate to mPreAdTemplate and swaps its view into the container, while
 * TTAdInteractionListener forwards clicks and exposures. Pricing and win/loss notices all read the
 * shared mTTFeedAd field.
 */
package com.ixtavio.mobad.tt;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.ad.privacy.ComplianceInfo;
import com.ixtavio.mobad.ad.privacy.IPrivacyShowFactory;
import com.ixtavio.mobad.ad.privacy.IPrivacyShowManager;
import com.ixtavio.mobad.ad.service.IService;
import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.common.download.IFileLoader;
import com.ixtavio.mobad.common.utils.MainHandler;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.api.params.TemplateClickInfo;
import com.ixtavio.mobad.template.banner.BannerNewBigImageTemplate;
import com.ixtavio.mobad.template.data.AdAppData;
import com.ixtavio.mobad.template.data.ShowDataBuilder;
import com.ixtavio.mobad.template.nativetemplate.ScaleLimitSize;
import com.ixtavio.mobad.tt.utils.TTDataUtils;
import com.ixtavio.mobad.tt.wrapper.ExceptionUtils;
import com.ixtavio.mobad.tt.wrapper.TTAdNativeWrapper;
import com.ixtavio.mobad.tt.wrapper.TTAdSdkWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 穿山甲大图banner
 */
public class TTBigBanner implements TTIBanner {
    private static final String TAG = "TTBigBanner";
    /**
     * ----------------图片类型---------------
     */
    //单图（小）
    private static final int IMAGE_SMALL = 2;
    //单图（大）
    private static final int IMAGE_BIG = 3;
    //组图
    private static final int IMAGE_GROUP = 4;

    private Context mContext;  //上下文环境
    /**
     * Receives every load, failure, close, click and exposure report, and its judgeDestroyState
     * acts as the destroyed flag that callbacks check before reporting.
     */
    private TTBannerAd.TTBannerAdListener mBannerAdListener; //监听器

    /**
     * Copied from the loaded ad in onFeedAdLoad and read by onSafePermissionClick, which shows
     * nothing while this is null.
     */
    private ComplianceInfo mComplianceInfo;
    /**
     * The container returned by getView, created once in the constructor so the host can attach it
     * before any ad loads; its child is replaced on each successful render.
     */
    private FrameLayout mFrameLayout;
    private String mCodeId;
    /**
     * Passed into every listener report and into the SDK readiness check, so results can be
     * matched to this ad position.
     */
    private String mSourcePosId;

    private TTAdNativeWrapper mTTAdNative;
    /**
     * Built once in the constructor and reused unchanged for every loadAD call.
     */
    private AdSlot mAdSlot;
    /**
     * The first ad of the latest load; loadView, packingDataBuilder, getECPM and the win/loss
     * notices all read it.
     */
    private TTFeedAd mTTFeedAd;

    private IFileLoader mFileLoader;
    private IBitmapCache mBitmapCache;
    /**
     * The template currently being rendered; onRenderSuccess promotes it to mPreAdTemplate, so
     * both fields can point at the same object.
     */
    private IAdTemplate mNextAdTemplate;
    /**
     * The template whose view is shown in mFrameLayout; it is destroyed when a newer template
     * renders successfully.
     */
    private IAdTemplate mPreAdTemplate;
    /**
     * May be null, which skips the user-data step in initAdSlot.
     */
    private IService mService;

    /**
     * Created only when a factory is supplied; otherwise it stays null and privacy clicks show
     * nothing.
     */
    private IPrivacyShowManager iPrivacyShowManager;

    /**
     * Fields are assigned before initAdSlot runs because initAdSlot reads mService to decide
     * whether to attach user data.
     */
    public TTBigBanner(Context context, String sourcePosId, String codeId, TTAdNativeWrapper ttAdNativeWrapper,
                       IFileLoader fileLoader, IBitmapCache iBitmapCache, IPrivacyShowFactory privacyShowFactory,
                       TTBannerAd.TTBannerAdListener adListener,
                       IService service) {
        mContext = context;
        mBannerAdListener = adListener;
        mSourcePosId = sourcePosId;

        mTTAdNative = ttAdNativeWrapper;
        mFileLoader = fileLoader;
        mBitmapCache = iBitmapCache;
        mFrameLayout = new FrameLayout(mContext);
        mService = service;
        mCodeId = codeId;

        if (null != privacyShowFactory) {
            iPrivacyShowManager = privacyShowFactory.createPrivacyShowManager();
        }

        initAdSlot(codeId);
    }

    /**
     * 复制隐私数据，跳过为空的K-V键值对
     */
    private HashMap<String, String> cloneToHashMapWithLimit(Map<String, String> permissionsSrcMap) {
        // A null source yields null rather than an empty map, and that null is passed on into
        // ComplianceInfo.
        if (null == permissionsSrcMap) {
            return null;
        }

        HashMap<String, String> targetMap = new HashMap<String, String>();
        // Entries are copied as they are, including null keys or values; only an entry object that
        // is itself null is skipped.
        Iterator entries = permissionsSrcMap.entrySet().iterator();
        if (null != entries) {
            Map.Entry entry;
            while (entries.hasNext()) {
                entry = (Map.Entry) entries.next();
                if (null == entry) {
                    continue;
                }

                targetMap.put((String) entry.getKey(), (String) entry.getValue());
            }
        }

        return targetMap;
    }


    /**
     * 获取banner未经过缩放的宽高
     *
     * @return 横竖屏模式下始终宽大于高
     */
    private ScaleLimitSize getDefaultSizeWithoutScale(Context context) {
        // Width is the full screen width and height is 0.6 of it, truncated; for example, a
        // 1080-wide screen gives 1080 by 648, so width always exceeds height.
        int screenWidth = WinMgrTool.getScreenWidth(context);
        int defaultWidth = screenWidth;
        int defaultHeight = (int) (defaultWidth * 0.6);

        return new ScaleLimitSize(screenWidth, defaultHeight);
    }


    /**
     * Requests up to three ads with deep-link support; onFeedAdLoad uses only the first ad
     * returned.
     */
    private void initAdSlot(String codeId) {
        AdSlot.Builder builder = new AdSlot.Builder().setCodeId(codeId)//广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 100)//图片尺寸
                .setAdCount(3);
        // User data is attached only when a service is present and reports quick-engine mode.
        if (null != mService && mService.isQuickEngine()) {
            builder.setUserData(TTDataUtils.getInstance().getUserData());
        }
        mAdSlot = builder.build();
    }

    /**
     * type selects what the privacy manager shows: onAppSafeClick passes 0, onAppPermissionClick
     * passes 1 and onAppIntroduceClick passes 2.
     */
    private void onSafePermissionClick(int type) {
        if (mBannerAdListener.judgeDestroyState()) {
            return;
        }

        // Both fields are read into locals once so the null checks and the show call use the same
        // values.
        ComplianceInfo complianceInfo = mComplianceInfo;
        IPrivacyShowManager privacyShowManager = iPrivacyShowManager;

        if ((null != privacyShowManager) && (null != complianceInfo)) {
            privacyShowManager.show(mContext, type, complianceInfo, null);
        }
    }

    /**
     * 打包广告数据
     */
    private ShowDataBuilder packingDataBuilder(List<String> list) {
        // Returns null when no ad is loaded, and loadView passes this result directly to render.
        TTFeedAd banner = mTTFeedAd;
        if (banner == null) {
            LogTool.i(TAG, "tt BannerAd is null");
            return null;
        }
        ShowDataBuilder showDataBuilder = new ShowDataBuilder();
        showDataBuilder.setDesc(banner.getDescription())
                .setTitle(banner.getTitle())
                .setShowLog(true)
                .setLogoTxt("\u5e7f\u544a")
                .setClickBnText("\u70b9\u51fb\u6253\u5f00");

        // Each downloaded local path becomes one image, in download order, with an empty second
        // argument.
        for (int i = 0; i < list.size(); i++) {
            showDataBuilder.addImg(list.get(i), "");
        }
        if (banner.getComplianceInfo() != null) {
            // App data is added only when both the version and the developer name are non-empty.
            if (!TextUtils.isEmpty(banner.getComplianceInfo().getAppVersion()) && !TextUtils.isEmpty(banner.getComplianceInfo().getDeveloperName())) {
                showDataBuilder.setAdAppData(new AdAppData(banner.getComplianceInfo().getAppVersion(), banner.getComplianceInfo().getDeveloperName()));
            }
        }
        return showDataBuilder;
    }

    @Override
    public void destroy() {
        // Teardown releases the privacy manager, then the ad, then the templates.
        if (null != iPrivacyShowManager) {
            iPrivacyShowManager.destroy();
        }
        if (null != mTTFeedAd) {
            mTTFeedAd.destroy();
        }
        // The next template is destroyed separately only when it differs from the shown one, so a
        // promoted template is destroyed only once.
        if (null != mNextAdTemplate && mNextAdTemplate != mPreAdTemplate) {
            mNextAdTemplate.destroy();
        }
        if (null != mPreAdTemplate) {
            mPreAdTemplate.destroy();
        }
        mNextAdTemplate = null;
        mPreAdTemplate = null;
        // Cleared after destroy so getECPM and the win/loss notices see no ad.
        mTTFeedAd = null;
    }

    @Override
    public void loadAD(final String requestId, final long startTime) {
        // After destruction the load stops silently; an SDK that is not ready is reported with
        // code -20001 and zero elapsed time.
        if (mBannerAdListener.judgeDestroyState()) {
            LogTool.d(TAG, "load but has destroy");
            return;
        }

        if (!TTAdSdkWrapper.isSdkReady(mService, ExceptionUtils.getExtraMap(mSourcePosId, mCodeId))) {
            mBannerAdListener.onFailAndRep(mSourcePosId, requestId, -20001,
                    -1, 0L, "tt error not init");
            return;
        }

        mTTAdNative.loadFeedAd(mAdSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                // Errors from the loader are reported with the SDK code, its translated code and
                // the time elapsed since startTime; no destroy check is made on this path.
                mBannerAdListener.onFailAndRep(mSourcePosId, requestId, code,
                        ErrorCodeTranslater.translate(code), SystemClock.elapsedRealtime() - startTime, message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ttFeedAds) {
                LogTool.d(TAG, "TTBannerAd onFeedAdLoad");
                if (mBannerAdListener.judgeDestroyState()) {
                    LogTool.i(TAG, "onAdLoaded tt banner destroy");
                    return;
                }
                // A null or empty list is reported as -20000, and a null first element is reported
                // as 10004.
                if (null != ttFeedAds && ttFeedAds.size() > 0) {
                    mTTFeedAd = ttFeedAds.get(0);
                    if (null == mTTFeedAd) {
                        mBannerAdListener.onFailAndRep(mSourcePosId, requestId, 10004,
                                10004, SystemClock.elapsedRealtime() - startTime, "tt banner load null");
                        return;
                    }

                    // The SDK compliance info is converted into the module's own ComplianceInfo,
                    // using a copied permissions map.
                    com.bytedance.sdk.openadsdk.ComplianceInfo complianceInfo = mTTFeedAd.getComplianceInfo();
                    if (null != complianceInfo) {
                        mComplianceInfo = new ComplianceInfo(complianceInfo.getPrivacyUrl(),
                                cloneToHashMapWithLimit(complianceInfo.getPermissionsMap()), complianceInfo.getFunctionDescUrl());
                    }
                    // The same requestId and startTime are passed on so that every later report
                    // measures elapsed time from the original request.
                    loadView(requestId, startTime);
                } else {
                    mBannerAdListener.onFailAndRep(mSourcePosId, requestId, -20000,
                            ErrorCodeTranslater.translate(-20000),
                            SystemClock.elapsedRealtime() - startTime, "tt error msg: null list");
                }
            }
        });
    }


    /**
     * Works from whatever ad is currently in mTTFeedAd; if none is loaded, it reports 10004 with
     * elapsed time and stops.
     */
    public void loadView(final String requestId, final long startTime) {

        final TTFeedAd banner = mTTFeedAd;
        if (null == banner) {
            mBannerAdListener.onFailAndRep(mSourcePosId, requestId, 10004,
                    10004, SystemClock.elapsedRealtime() - startTime, "tt banner load null");
            return;
        }

        // Captured as final because the download callback later uses it to choose the template.
        final int imageMode = banner.getImageMode();
        final List<String> loadInfoList = new ArrayList<String>();

        switch (imageMode) {
            case IMAGE_SMALL:
            case IMAGE_GROUP:
            case IMAGE_BIG: {
                break;
            }
            default: {
                mBannerAdListener.onFailAndRep(mSourcePosId, requestId, 10004,
                        10004, SystemClock.elapsedRealtime() - startTime, "tt BannerAd load null");
                return;
            }
        }

        // Every image URL is collected in order, including empty ones; the load fails with 10004
        // if there are none or if the first URL is empty.
        if (null != banner.getImageList() && !banner.getImageList().isEmpty()) {
            for (TTImage ttImage : banner.getImageList()) {
                loadInfoList.add(ttImage.getImageUrl());
            }
        }
        if (loadInfoList.size() == 0 || TextUtils.isEmpty(loadInfoList.get(0))) {
            mBannerAdListener.onFailAndRep(mSourcePosId, requestId, 10004,
                    10004, SystemClock.elapsedRealtime() - startTime, "tt code:10004 ,msg:render failed");
            return;
        }

        // Empty URLs after the first are dropped here, so loadInfos can be shorter than
        // loadInfoList and decides which template is chosen for group ads.
        final List<IFileLoader.LoadInfo> loadInfos = new ArrayList<IFileLoader.LoadInfo>();
        for (int i = 0; i < loadInfoList.size(); i++) {
            if (!TextUtils.isEmpty(loadInfoList.get(i))) {
                loadInfos.add(new IFileLoader.LoadInfo(loadInfoList.get(i), ""));
            }
        }
        // Only onComplete matters; per-file results and start notices are ignored.
        mFileLoader.load(loadInfos, new IFileLoader.Callback() {

            @Override
            public void onComplete() {
                // Destroy state is checked on the loader's callback thread and again inside the
                // posted runnable, because destroy can happen between the two.
                if (mBannerAdListener.judgeDestroyState()) {
                    return;
                }

                // Template creation, rendering and view registration all run on the main thread.
                MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mBannerAdListener.judgeDestroyState()) {
                            return;
                        }
                        View buttonView;
                        List<String> list = new ArrayList<String>();
                        // If any downloaded file has no local path, the whole render fails with
                        // 10004, even when other images succeeded.
                        for (int i = 0; i < loadInfos.size(); i++) {
                            String path = mFileLoader.getFilePath(loadInfos.get(i));
                            if (TextUtils.isEmpty(path)) {
                                mBannerAdListener.onFailAndRep(mSourcePosId, requestId, 10004,
                                        10004, SystemClock.elapsedRealtime() - startTime, "tt code:10004 ,msg:Render failed");
                                return;
                            }
                            list.add(path);
                        }
                        // IMAGE_SMALL uses the 32:21 template, IMAGE_GROUP uses the list template
                        // for more than two images and 16:9 otherwise, and IMAGE_BIG falls to the
                        // default 16:9 template; for example, a group ad with three images gets
                        // the list template, while one with two gets 16:9.
                        switch (imageMode) {
                            case IMAGE_SMALL: {
                                BannerNewBigImageTemplate bigTemplate = BannerNewBigImageTemplate.createNewBigImage32_21Template(
                                        mContext, getDefaultSizeWithoutScale(mContext), 2045,
                                        mBitmapCache, false);
                                mNextAdTemplate = bigTemplate;
                                buttonView = bigTemplate.getButtonView();
                                break;
                            }
                            case IMAGE_GROUP: {
                                if (list.size() > 2) {
                                    BannerNewBigImageTemplate bigBanner = BannerNewBigImageTemplate
                                            .createNewBigImageListTemplate(
                                                    mContext, getDefaultSizeWithoutScale(mContext), 2046,
                                                    mBitmapCache, false);
                                    buttonView = bigBanner.getButtonView();
                                    mNextAdTemplate = bigBanner;
                                } else {
                                    BannerNewBigImageTemplate bigBanner = BannerNewBigImageTemplate
                                            .createNewBigImage16_9Template(
                                                    mContext, getDefaultSizeWithoutScale(mContext), 2044,
                                                    mBitmapCache, false);
                                    mNextAdTemplate = bigBanner;
                                    buttonView = bigBanner.getButtonView();
                                }
                                break;
                            }
                            default: {
                                BannerNewBigImageTemplate bigBanner = BannerNewBigImageTemplate
                                        .createNewBigImage16_9Template(
                                                mContext, getDefaultSizeWithoutScale(mContext), 2044,
                                                mBitmapCache, false);
                                mNextAdTemplate = bigBanner;
                                buttonView = bigBanner.getButtonView();
                                break;
                            }
                        }

                        // The listener is attached before render so the render result reaches a
                        // wrapper that carries this run's request id and start time.
                        mNextAdTemplate.setListener(new ListenerWrapper(requestId, startTime));

                        // packingDataBuilder reads mTTFeedAd again rather than the local banner
                        // captured above.
                        mNextAdTemplate.render(packingDataBuilder(list));

                        // The button view and the template's ad view form one list, which is
                        // passed as both the click views and the creative views.
                        List<View> listView = new ArrayList<View>();
                        listView.add(buttonView);
                        listView.add(mNextAdTemplate.getAdView());
                        // Views are registered against mFrameLayout, which stays the same
                        // container across loads.
                        banner.registerViewForInteraction(mFrameLayout, listView, listView,
                                new TTAdInteractionListener(requestId));
                    }
                });
            }

            @Override
            public void onResult(String url, int statusCode) {

            }

            @Override
            public void onStart(String url) {

            }
        });
    }

    @Override
    public int getECPM() {
        // The price comes from the current ad field, which destroy clears.
        return TTAdHelper.getPrice(mTTFeedAd);
    }

    @Override
    public View getView() {
        // The same container is returned for the object's whole life; it stays empty until the
        // first successful render.
        return mFrameLayout;
    }

    @Override
    public void setWidth(int widthDp) {

    }

    @Override
    public void notifyRankWin(int secondPrice) {
        // secondPrice is not used; only the ad itself is passed to the helper.
        TTAdHelper.notifyWin(mTTFeedAd);
    }

    @Override
    public void notifyRankLoss(int winnerPrice, String reason, int currentPrice) {
        // Only winnerPrice is forwarded; the reason and currentPrice are not used.
        TTAdHelper.notifyLoss(mTTFeedAd, winnerPrice);
    }


    /**
     * One wrapper is created per loadView run, tying close, failure and success reports to that
     * run's request id and start time; most template events are ignored.
     */
    public class ListenerWrapper implements IAdTemplate.ActionListener {
        private final String mRequestId;
        private final long mStartTime;

        public ListenerWrapper(String requestId, long startTime) {
            mRequestId = requestId;
            mStartTime = startTime;
        }

        @Override
        public void onVIPClick(View view, int[] point) {

        }

        @Override
        public void onCloseClick(View view, int[] point) {
            LogTool.i(TAG, "tt banner onCloseClick ");
            // Close is reported through onTTAdClose unless the banner has already been destroyed.
            if (mBannerAdListener.judgeDestroyState()) {
                return;
            }
            mBannerAdListener.onTTAdClose(mSourcePosId, mRequestId);
        }

        @Override
        public void onBtnClick(View view, int[] point) {

        }

        @Override
        public void onDecodeBitmapFailed(int code) {
            // decode bitmap失败回调
        }

        @Override
        public void onAppSafeClick(View view, int[] point) {
            onSafePermissionClick(0);
        }

        @Override
        public void onAppIntroduceClick(View view, int[] point) {
            onSafePermissionClick(2);
        }

        @Override
        public void onAppPermissionClick(View view, int[] point) {
            onSafePermissionClick(1);
        }

        @Override
        public void onInteractiveClick(View view, int[] point) {

        }

        @Override
        public void onFeedBackClick(View view, int[] point) {

        }

        @Override
        public void onTemplateClick(TemplateClickInfo templateClickInfo) {
        }

        @Override
        public void onStatusChange(IAdTemplate.TemplateStatus templateStatus, Map<String, String> map) {
        }

        @Override
        public void onRenderFail(int code) {
            if (mBannerAdListener.judgeDestroyState()) {
                LogTool.i(TAG, "tt banner onRenderFail is destroy");
                return;
            }
            // Only the template that failed is destroyed; mPreAdTemplate and the container keep
            // showing the previously rendered ad.
            mNextAdTemplate.destroy();
            // Reported as -1 for both codes, with the template's own code in the message and the
            // elapsed time since the original request.
            mBannerAdListener.onFailAndRep(mSourcePosId, mRequestId, -1,
                    -1, SystemClock.elapsedRealtime() - mStartTime, "tt code:" + code + " ,msg: render fail");
        }

        @Override
        public void onRenderSuccess() {
            if (mBannerAdListener.judgeDestroyState()) {
                LogTool.i(TAG, "tt banner is destroy");
                return;
            }
            // The old shown template is destroyed before the new one replaces it, so at most one
            // shown template is kept alive.
            if (null != mPreAdTemplate) {
                mPreAdTemplate.destroy();
            }

            mPreAdTemplate = mNextAdTemplate;
            // Clearing the container before adding keeps exactly one ad view in it; the new view
            // fills the width and wraps its height.
            if (mFrameLayout.getChildCount() > 0) {
                mFrameLayout.removeAllViews();
            }
            mFrameLayout.addView(mPreAdTemplate.getAdView(), new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            // Elapsed time is measured from the original request; for example, startTime 1000 and
            // success at 1350 ms of elapsedRealtime reports 350.
            mBannerAdListener.onLoadSuccess(mSourcePosId, mRequestId, SystemClock.elapsedRealtime() - mStartTime);
        }

        @Override
        public void onEndPageBtnClick(View view, int[] point) {

        }

        @Override
        public void onEndPageExtClick(View view, int[] point) {

        }

        @Override
        public void onEndPageShake(int[] point) {

        }

        @Override
        public void onExtClick(View view, int[] point) {

        }

        @Override
        public void onInteractionClick(int type, int[] point) {

        }

        @Override
        public void onResume(long playTime, long duration) {
            // 开始播放/播放继续
        }

        @Override
        public void onPause(long playTime, long duration) {
            // 播放暂停
        }

        @Override
        public void onComplete(long playTime, long duration) {
            // 播放完成
        }

        @Override
        public void onProcess(long playTime, long totalTime) {
            // 播放进度
        }

        @Override
        public void onSoundClick(View view, int[] point, boolean isClose) {
            // isClose 是否关闭声音
        }

        @Override
        public void onError(Map<String, String> data) {

        }

        @Override
        public void onVideoClick(View view, int[] point) {

        }

        @Override
        public void onShake(int[] point) {

        }

        @Override
        public void onMockEventIntercepted(View v, int eventType, boolean intercepted) {

        }

        @Override
        public void onShow(@Nullable Map<String, String> data) {

        }
    }


    /**
     * Created per loadView run with its request id; creative clicks and shows are forwarded to the
     * listener, while plain ad clicks are only logged.
     */
    public class TTAdInteractionListener implements TTNativeAd.AdInteractionListener {

        private final String mRequestId;

        public TTAdInteractionListener(String requestId) {
            mRequestId = requestId;
        }

        @Override
        public void onAdClicked(View view, TTNativeAd ttNativeAd) {
            LogTool.d(TAG, "TTBannerAd onAdClicked");
        }

        @Override
        public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
            LogTool.i(TAG, "TTBannerAd onAdCreativeClick ");
            if (mBannerAdListener.judgeDestroyState()) {
                return;
            }
            mBannerAdListener.onAdClicked(mSourcePosId, mRequestId, "");
        }

        @Override
        public void onAdShow(TTNativeAd ttNativeAd) {
            LogTool.i(TAG, "TTBannerAd onAdShow");
            if (mBannerAdListener.judgeDestroyState()) {
                return;
            }
            // Exposure is reported from the SDK's show callback, not from render success, and
            // never after destruction.
            mBannerAdListener.onAdExposed(mSourcePosId, mRequestId);
        }
    }
}
