/*
 * Loads one native ad, collects its image URLs by pattern type and caches those images with the
 * file loader. Then, on the main thread, it renders a banner template from the cached file paths
 * and binds the ad data to one shared container view. Two templates and two data objects are
 * tracked: the next ones being built and the ones currently shown. A successful render moves the
 * next pair into the shown slot and releases the old pair. loadAD must come first, since the
 * request id and start time it stores go into every report.
 */
package com.ixtavio.mobad.gdt;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.ad.privacy.ComplianceInfo;
import com.ixtavio.mobad.ad.privacy.IPrivacyShowFactory;
import com.ixtavio.mobad.ad.privacy.IPrivacyShowManager;
import com.ixtavio.mobad.ad.service.IService;
import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.common.download.IFileLoader;
import com.ixtavio.mobad.common.utils.MainHandler;
import com.ixtavio.mobad.gdt.wrapper.ExceptionUtils;
import com.ixtavio.mobad.gdt.wrapper.NativeUnifiedADWrapper;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.api.params.TemplateClickInfo;
import com.ixtavio.mobad.template.banner.BannerNewBigImageTemplate;
import com.ixtavio.mobad.template.data.AdAppData;
import com.ixtavio.mobad.template.data.ShowDataBuilder;
import com.ixtavio.mobad.template.nativetemplate.ScaleLimitSize;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 模板大图与小图
 */
public class GDTBigBanner implements GDTIBanner {

    private static final String TAG = "GDTBigBanner";
    /**
     * Ad data from the latest load, read for eCPM, rank reports and template content; replaced on
     * each load result and cleared by destroy.
     */
    private NativeUnifiedADData mNativeData;
    private Context mContext;
    /**
     * Built in the constructor with NativeADUnifiedListenerWrapper as its listener, so load
     * results return through onADLoaded or onNoAD.
     */
    private NativeUnifiedADWrapper mNativeAd;
    /**
     * The single view handed out by getView; each rendered template view is placed inside it and
     * the ad data is bound to it.
     */
    private NativeAdContainer mNativeAdContainer;
    /**
     * Stays null when no privacy factory is given, and then app info clicks open nothing.
     */
    private  IPrivacyShowManager iPrivacyShowManager;
    private GDTBannerAd.GDTBannerAdListener mBannerAdListener;
    /**
     * Template whose view is currently in the container; assigned only in onRenderSuccess.
     */
    private IAdTemplate mPreAdTemplate;
    /**
     * Template built for the latest load; it becomes mPreAdTemplate once its render succeeds.
     */
    private IAdTemplate mNextAdTemplate;
    /** The ad data bound to the shown template (mPreAdTemplate); released when that is replaced. */
    private NativeUnifiedADData mShownNativeData;
    /**
     * Both values are set by loadAD; reports compute durations as SystemClock.elapsedRealtime()
     * minus mStartTime.
     */
    private String mRequestId = "";
    private long mStartTime = 0;
    /**
     * Privacy, permission and description links from the ad's app info; only overwritten in
     * loadView when the ad carries such info.
     */
    private ComplianceInfo mComplianceInfo;


    /**
     * Creates the request wrapper with an error extra map for this position and app id, plus the
     * container, and asks the factory for a privacy manager only when one is given.
     */
    public GDTBigBanner(Context context, String adAppId, IPrivacyShowFactory privacyShowFactory, String posId,
        IFileLoader fileLoader, IBitmapCache bitmapCache, GDTBannerAd.GDTBannerAdListener listener, IService service) {
        mBannerAdListener = listener;
        mContext = context;
        mNativeAd = new NativeUnifiedADWrapper(context, adAppId, new NativeADUnifiedListenerWrapper(posId, fileLoader,
            bitmapCache), service, ExceptionUtils.getExtraMap(posId, adAppId));

        mNativeAdContainer = new NativeAdContainer(mContext);

        if (null != privacyShowFactory) {
            iPrivacyShowManager = privacyShowFactory.createPrivacyShowManager();
        }
    }

    @Override
    public void loadAD(String requestId, long startTime) {
        mRequestId = requestId;
        mStartTime = startTime;
        // Asks for one ad per call; after destroy mNativeAd is null, so a later call requests
        // nothing.
        if (null != mNativeAd) {
            mNativeAd.loadData(1);
        }
    }

    @Override
    public int getECPM() {
        // Returns 0 before any ad has loaded and after destroy.
        if (null == mNativeData) {
            return 0;
        }
        return mNativeData.getECPM();
    }

    @Override
    public void notifyRankWin(int winnerECPM) {
        if (null == mNativeData) {
            return;
        }
        // Reports the win for the latest loaded data; does nothing before a load.
        GDTRankHelper.notifyRankWin(mNativeData);
    }

    @Override
    public void notifyRankLoss(int lossWinnerECPrice, String lossWinnerADNString, int lossReason) {
        if (null == mNativeData) {
            return;
        }
        // Passes the winning price together with the latest loaded data.
        GDTRankHelper.notifyRankLoss(lossWinnerECPrice, mNativeData);
    }

    @Override
    public void destroy() {
        // The loaded data is released here only when it is not the shown data, because the shown
        // data is released further down; this avoids destroying one object twice.
        if (null != mNativeData && mNativeData != mShownNativeData) {
            mNativeData.destroy();
        }
        mNativeData = null;
        if (null != mNativeAd) {
            mNativeAd = null;
        }
        // After a successful render, next and shown can be the same template, so it is destroyed
        // once through mPreAdTemplate.
        if (null != mNextAdTemplate && mNextAdTemplate != mPreAdTemplate) {
            mNextAdTemplate.destroy();
        }
        if (null != mPreAdTemplate) {
            mPreAdTemplate.destroy();
        }
        // With all four fields cleared, a second destroy call releases no template or ad data
        // again.
        mNextAdTemplate = null;
        mPreAdTemplate = null;
        if (null != mShownNativeData) {
            mShownNativeData.destroy();
            mShownNativeData = null;
        }

        IPrivacyShowManager showManager = iPrivacyShowManager;
        if (null != showManager) {
            showManager.destroy();
        }
    }

    @Override
    public View getView() {
        return mNativeAdContainer;
    }

    /**
     * Load callback for the single-ad request; it hands the first ad of a batch to loadView.
     */
    public class NativeADUnifiedListenerWrapper implements NativeADUnifiedListener {
        private String mSourcePosId;
        private IFileLoader mFileLoader;
        private IBitmapCache mBitmapCache;

        public NativeADUnifiedListenerWrapper(String sourcePosId, IFileLoader fileLoader, IBitmapCache bitmapCache) {
            mSourcePosId = sourcePosId;
            mFileLoader = fileLoader;
            mBitmapCache = bitmapCache;
        }

        @Override
        public void onADLoaded(List<NativeUnifiedADData> list) {
            LogTool.d(TAG, "GDTBannerAd onFeedAdLoad");
            // Results that arrive after the banner is destroyed are dropped without any report.
            if (mBannerAdListener.judgeDestroyState()) {
                LogTool.i(TAG, "onAdLoaded gdt banner destroy");
                return;
            }
            // A null or empty batch is reported as a failure with code -1.
            if (null == list || list.size() <= 0) {
                mBannerAdListener.onFailAndRep(mSourcePosId, mRequestId, -1, SystemClock.elapsedRealtime() - mStartTime, "gdt error msg: " + "null list");
                return;
            }
            // Only the first ad of the batch is used, matching the single-ad request in loadAD.
            // The previous data is released here unless it is still shown; the shown one is
            // released when a new template replaces it.
            NativeUnifiedADData previousData = mNativeData;
            mNativeData = list.get(0);
            if (null != previousData && previousData != mNativeData && previousData != mShownNativeData) {
                previousData.destroy();
            }
            // A null first element is reported with code 10004 before any image or view work.
            if (null == mNativeData) {
                mBannerAdListener.onFailAndRep(mSourcePosId, mRequestId, 10004, SystemClock.elapsedRealtime() - mStartTime, "gdt banner load null");
                return;
            }
            loadView(mSourcePosId, mFileLoader, mBitmapCache);
        }

        @Override
        public void onNoAD(AdError adError) {
            // Forwards the SDK error code and message with the time elapsed since loadAD.
            mBannerAdListener.onFailAndRep(mSourcePosId, mRequestId, adError.getErrorCode(), SystemClock.elapsedRealtime() - mStartTime, adError.getErrorMsg());
        }
    }

    /**
     * Set on the ad data in loadView; forwards exposure and clicks to the banner listener, using
     * the request id current when the event fires.
     */
    public class GDTNativeADEventListener implements NativeADEventListener {
        private String mSourcePosId;

        public GDTNativeADEventListener(String sourcePosId) {
            mSourcePosId = sourcePosId;
        }

        @Override
        public void onADExposed() {
            LogTool.d(TAG, "GDTBannerAd onADExposed");
            if (mBannerAdListener.judgeDestroyState()) {
                return;
            }
            mBannerAdListener.onAdExposed(mSourcePosId, mRequestId);
        }

        @Override
        public void onADStatusChanged() {
        }

        @Override
        public void onADClicked() {
            LogTool.d(TAG, "GDTBannerAd onADClicked");
            if (mBannerAdListener.judgeDestroyState()) {
                return;
            }
            mBannerAdListener.onAdClicked(mSourcePosId, mRequestId);
        }

        @Override
        public void onADError(AdError adError) {
            // SDK errors on the bound ad are reported as load failures with the SDK's code and
            // message.
            mBannerAdListener.onFailAndRep(mSourcePosId, mRequestId, adError.getErrorCode(), SystemClock.elapsedRealtime() - mStartTime, adError.getErrorMsg());
        }
    }

    /**
     * Template callback for one render. Its own request id, start time and ad data shadow the
     * outer fields, so a render that finishes late still reports and records the values of the
     * load that created it. Only close, the three app info clicks and render results are acted on.
     */
    public class ListenerWrapper implements IAdTemplate.ActionListener {
        private String mSourcePosId;
        private final String mRequestId;
        private final long mStartTime;
        private final NativeUnifiedADData mBoundData;

        public ListenerWrapper(String sourcePosId, String requestId, long startTime, NativeUnifiedADData boundData) {
            mSourcePosId = sourcePosId;
            mRequestId = requestId;
            mStartTime = startTime;
            mBoundData = boundData;
        }

        @Override
        public void onError(Map<String, String> map) {
        }

        @Override
        public void onShow(@Nullable Map<String, String> map) {
        }

        @Override
        public void onVideoClick(View view, int[] ints) {

        }

        @Override
        public void onInteractiveClick(View view, int[] ints) {

        }

        @Override
        public void onExtClick(View view, int[] ints) {

        }

        @Override
        public void onProcess(long l, long l1) {

        }

        @Override
        public void onVIPClick(View view, int[] ints) {

        }

        @Override
        public void onShake(int[] ints) {

        }

        @Override
        public void onEndPageShake(int[] ints) {

        }

        @Override
        public void onEndPageExtClick(View view, int[] ints) {

        }

        @Override
        public void onBtnClick(View view, int[] ints) {

        }

        @Override
        public void onInteractionClick(int i, int[] ints) {

        }

        @Override
        public void onAppSafeClick(View view, int[] ints) {
            // The three app info links map to types 0, 1 and 2 for the privacy manager's show
            // call.
            onSafePermissionClick(0);
        }

        @Override
        public void onAppPermissionClick(View view, int[] ints) {
            onSafePermissionClick(1);
        }

        @Override
        public void onAppIntroduceClick(View view, int[] ints) {
            onSafePermissionClick(2);
        }

        @Override
        public void onFeedBackClick(View view, int[] ints) {

        }

        @Override
        public void onTemplateClick(TemplateClickInfo templateClickInfo) {
        }

        @Override
        public void onStatusChange(IAdTemplate.TemplateStatus templateStatus, Map<String, String> map) {
        }

        @Override
        public void onCloseClick(View view, int[] ints) {
            // Close is reported only while the banner is alive, with the request id of the load
            // that built this template.
            if (mBannerAdListener.judgeDestroyState()) {
                LogTool.i(TAG, "gdt banner onCloseClick is destroy");
                return;
            }
            mBannerAdListener.onGDTAdClose(mSourcePosId, mRequestId);
        }

        @Override
        public void onPause(long l, long l1) {

        }

        @Override
        public void onResume(long l, long l1) {

        }

        @Override
        public void onComplete(long l, long l1) {

        }

        @Override
        public void onDecodeBitmapFailed(int i) {

        }

        @Override
        public void onRenderFail(int i) {
            if (mBannerAdListener.judgeDestroyState()) {
                LogTool.i(TAG, "gdt banner onRenderFail is destroy");
                return;
            }
            // The outer mNextAdTemplate is destroyed, while the shown template and its data keep
            // their place in the container.
            mNextAdTemplate.destroy();
            mBannerAdListener.onFailAndRep(mSourcePosId, mRequestId, i, SystemClock.elapsedRealtime() - mStartTime, " render fail ");
        }

        @Override
        public void onRenderSuccess() {
            if (mBannerAdListener.judgeDestroyState()) {
                LogTool.i(TAG, "gdt banner is destroy");
                return;
            }
            // The old template and its data are released before the swap, but the data is kept
            // when the same object was rendered again.
            if (null != mPreAdTemplate) {
                mPreAdTemplate.destroy();
            }
            if (null != mShownNativeData && mShownNativeData != mBoundData) {
                mShownNativeData.destroy();
            }
            // From here the bound data and the new template form the shown pair, which destroy and
            // later loads leave in place until the next successful render.
            mShownNativeData = mBoundData;
            mPreAdTemplate = mNextAdTemplate;
            // Old views are removed so the container holds only the new template view, at full
            // width and wrapped height.
            if (mNativeAdContainer.getChildCount() > 0) {
                mNativeAdContainer.removeAllViews();
            }
            mNativeAdContainer.addView(mPreAdTemplate.getAdView(), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            // Success is reported only after the view is in the container.
            mBannerAdListener.onLoadSuccess(mSourcePosId, mRequestId, SystemClock.elapsedRealtime() - mStartTime);
        }

        @Override
        public void onSoundClick(View view, int[] ints, boolean b) {

        }

        @Override
        public void onEndPageBtnClick(View view, int[] ints) {

        }

        @Override
        public void onMockEventIntercepted(final View view, final int motionEvent, final boolean isHitting) {

        }
    }

    /**
     * Opens the privacy UI with the links from the last loadView. It is skipped after destroy, or
     * when either the manager or the links are missing.
     */
    private void onSafePermissionClick(int type) {
        if (mBannerAdListener.judgeDestroyState()) {
            return;
        }
        ComplianceInfo complianceInfo = mComplianceInfo;
        IPrivacyShowManager showManager = iPrivacyShowManager;
        if (null == showManager || null == complianceInfo) {
            return;
        }

        showManager.show(mContext, type, complianceInfo, null);
    }

    /**
     * Runs from onADLoaded for the first ad of a batch. It picks image URLs, caches them, and then
     * builds and binds the template on the main thread.
     */
    public void loadView(final String sourcePosId, final IFileLoader fileLoader, final IBitmapCache bitmapCache) {
        if (null == mNativeData) {
            // A null ad is reported as failure code 10004.
            mBannerAdListener.onFailAndRep(sourcePosId, mRequestId, 10004, SystemClock.elapsedRealtime() - mStartTime, "gdt BannerAd load null");
            return;
        }
        // Kept in a final local so the posted runnable checks the pattern type and binds this ad
        // even if a newer load replaces mNativeData.
        final NativeUnifiedADData nativeUnifiedADData = mNativeData;
        NativeUnifiedADAppMiitInfo ADAppMiitInfo = nativeUnifiedADData.getAppMiitInfo();
        if (null != ADAppMiitInfo) {
            mComplianceInfo = new ComplianceInfo(ADAppMiitInfo.getPrivacyAgreement(), ADAppMiitInfo.getPermissionsUrl(), ADAppMiitInfo.getDescriptionUrl());
        }
        final List<String> imgUrlList = new ArrayList<>();
        // 1: 图标, 3: 三小图, 4: 单图
        switch (nativeUnifiedADData.getAdPatternType()) {
            case 1:
                String iconUlr = nativeUnifiedADData.getIconUrl();
                imgUrlList.add(iconUlr);
                break;
            case 3:
                // Pattern 3 with no image list leaves imgUrlList empty and fails at the check
                // below.
                if (null == nativeUnifiedADData.getImgList() || nativeUnifiedADData.getImgList().isEmpty()) {
                    break;
                }
                imgUrlList.addAll(new ArrayList<>(nativeUnifiedADData.getImgList()));
                break;
            case 4:
                String imgUrl = nativeUnifiedADData.getImgUrl();
                imgUrlList.add(imgUrl);
                break;
            default:
                // Any pattern other than 1, 3 or 4 is reported as a failure without loading
                // images.
                mBannerAdListener.onFailAndRep(sourcePosId, mRequestId, 10004, SystemClock.elapsedRealtime() - mStartTime, "gdt banner load null");
                return;
        }
        // Fails when no URL was collected or the first one is empty, for example pattern 4 whose
        // image URL is empty.
        if (imgUrlList.size() == 0 || TextUtils.isEmpty(imgUrlList.get(0))) {
            mBannerAdListener.onFailAndRep(sourcePosId, mRequestId, 10004, SystemClock.elapsedRealtime() - mStartTime, " render failed");
            return;
        }

        // The event listener is set before any image is loaded, so later exposure and clicks
        // report under this position id.
        nativeUnifiedADData.setNativeAdEventListener(new GDTNativeADEventListener(sourcePosId));
        // 图片缓存的文件路径处理
        final List<IFileLoader.LoadInfo> loadInfoList = new ArrayList<>();
        // Empty URLs after the first are skipped, so loadInfoList can be shorter than imgUrlList.
        for (int i = 0; i < imgUrlList.size(); i++) {
            if (!TextUtils.isEmpty(imgUrlList.get(i))) {
                loadInfoList.add(new IFileLoader.LoadInfo(imgUrlList.get(i), ""));
            }
        }

        /**
         * 缓存网络图片
         */
        fileLoader.load(loadInfoList, new IFileLoader.Callback() {
            @Override
            public void onStart(String s) {
            }

            @Override
            public void onResult(String s, int i) {
            }

            @Override
            public void onComplete() {
                // Only onComplete acts; the destroyed state is checked here and again inside the
                // runnable, because destroy can run before the posted task starts.
                if (mBannerAdListener.judgeDestroyState()) {
                    return;
                }

                // Template creation and all view work run on the main thread.
                MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mBannerAdListener.judgeDestroyState()) {
                            return;
                        }
                        // 设置图片路径
                        final List<String> filePathList = new ArrayList<>();
                        for (int i = 0; i < loadInfoList.size(); i++) {
                            String filePath = fileLoader.getFilePath(loadInfoList.get(i));
                            // A single missing cached file fails the whole render with code 10004,
                            // so every image has to be on disk.
                            if (TextUtils.isEmpty(filePath)) {
                                mBannerAdListener.onFailAndRep(sourcePosId, mRequestId, 10004, SystemClock.elapsedRealtime() - mStartTime, " Render failed ");
                                return;
                            }
                            filePathList.add(filePath);
                        }
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, 0);
                        List<View> clickableViews = new ArrayList<>();
                        View buttonView;
                        // Pattern 1 uses the icon template. Pattern 3 uses the three-image list
                        // only with more than two files; with 2 cached files it falls to the
                        // big-image template. Everything else, such as pattern 4, uses the
                        // big-image template.
                        if (nativeUnifiedADData.getAdPatternType() == 1) {
                            // 小图模板
                            BannerNewBigImageTemplate bannerNewBigImageTemplate = BannerNewBigImageTemplate.createNewBigImageIconTemplate(mContext,
                                getDefaultSizeWithoutScale(mContext), 2047, bitmapCache, false);
                            buttonView = bannerNewBigImageTemplate.getButtonView();
                            mNextAdTemplate = bannerNewBigImageTemplate;
                        } else if (nativeUnifiedADData.getAdPatternType() == 3 && filePathList.size() > 2) {
                            // 三小图
                            BannerNewBigImageTemplate bannerNewBigImageTemplate = BannerNewBigImageTemplate.createNewBigImageListTemplate(mContext,
                                getDefaultSizeWithoutScale(mContext), 2046, bitmapCache, false);
                            buttonView = bannerNewBigImageTemplate.getButtonView();
                            mNextAdTemplate = bannerNewBigImageTemplate;
                        } else {
                            // 大图
                            BannerNewBigImageTemplate bannerNewBigImageTemplate = BannerNewBigImageTemplate.createNewBigImage16_9Template(mContext,
                                getDefaultSizeWithoutScale(mContext), 2044, bitmapCache, false);
                            buttonView = bannerNewBigImageTemplate.getButtonView();
                            mNextAdTemplate = bannerNewBigImageTemplate;
                        }
                        // The listener carries this load's data, so onRenderSuccess records that
                        // object as the shown data.
                        mNextAdTemplate.setListener(new ListenerWrapper(sourcePosId, mRequestId, mStartTime, nativeUnifiedADData));
                        mNextAdTemplate.render(packingDataBuilder(filePathList));
                        // The button and the whole template view are registered as clickable, and
                        // then the ad is bound to the shared container.
                        clickableViews.add(buttonView);
                        clickableViews.add(mNextAdTemplate.getAdView());
                        nativeUnifiedADData.bindAdToView(mContext, mNativeAdContainer, params, clickableViews);
                    }
                });
            }
        });
    }

    private ScaleLimitSize getDefaultSizeWithoutScale(Context context) {
        // Height is 60% of the screen width, truncated; for example, a width of 1080 gives a size
        // of 1080 by 648.
        int width = WinMgrTool.getScreenWidth(context);
        int heihgt = (int) (width * 0.6);
        return new ScaleLimitSize(width, heihgt);
    }

    private ShowDataBuilder packingDataBuilder(List<String> imgList) {
        NativeUnifiedADData nativeUnifiedADData = mNativeData;
        // Returns null once mNativeData has been cleared, for example by destroy.
        if (null == nativeUnifiedADData) {
            LogTool.i(TAG, "gdt BannerAd is null");
            return null;
        }
        ShowDataBuilder builder = new ShowDataBuilder();
        // Title and description come from the ad, with a fixed logo label and button text, and
        // show logging turned on.
        builder.setDesc(nativeUnifiedADData.getDesc())
            .setTitle(nativeUnifiedADData.getTitle())
            .setShowLog(true)
            .setLogoTxt("广告")
            .setClickBnText("点击打开");
        // Pattern 1 uses the first path as the icon; other patterns add every path as an image, in
        // order.
        if (nativeUnifiedADData.getAdPatternType() == 1) {
            builder.setIcon(imgList
                .get(0), "");
        } else {
            for (int i = 0; i < imgList.size(); i++) {
                    builder.addImg(imgList.get(i), "");
                }
        }
        // App data is attached only when the app info has both a non-empty version name and a
        // non-empty author name.
        if (nativeUnifiedADData.getAppMiitInfo() != null && !TextUtils.isEmpty(nativeUnifiedADData.getAppMiitInfo().getVersionName())
            && !TextUtils.isEmpty(nativeUnifiedADData.getAppMiitInfo().getAuthorName())) {
            builder.setAdAppData(new AdAppData(nativeUnifiedADData.getAppMiitInfo().getVersionName(), nativeUnifiedADData.getAppMiitInfo().getAuthorName()));
        }
        return builder;
    }

}
