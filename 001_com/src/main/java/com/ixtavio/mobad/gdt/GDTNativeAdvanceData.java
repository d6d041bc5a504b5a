/*
 * Adapts one SDK native ad object to the app's AbsNativeAdvanceData and IRank contracts. The
 * constructor registers an event listener and builds a VisibilityStatusView holding a MediaView.
 * bindToView hands the host container and click views to the SDK and records which views count as
 * buttons. The SDK then calls the inner event listener, which reports clicks and exposures to
 * IService and forwards them to the interact listener. bindMediaView moves the shared visibility
 * view into a caller's container and relays video events, while compliance data, when the SDK
 * supplies app info, is wrapped for getComplianceInfo and rendered through PrivacyTool.
 */
package com.ixtavio.mobad.gdt;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.ad.IRank;
import com.ixtavio.mobad.ad.nativead.AbsNativeAdvanceData;
import com.ixtavio.mobad.ad.nativead.IComplianceInfo;
import com.ixtavio.mobad.ad.nativead.INativeAdFile;
import com.ixtavio.mobad.ad.nativead.INativeAdvanceData;
import com.ixtavio.mobad.ad.nativead.INativeAdvanceInteractListener;
import com.ixtavio.mobad.ad.nativead.INativeAdvanceMediaListener;
import com.ixtavio.mobad.ad.nativead.NativeAdFile;
import com.ixtavio.mobad.ad.nativead.NativeAdvanceParams;
import com.ixtavio.mobad.ad.privacy.ComplianceInfo;
import com.ixtavio.mobad.ad.privacy.IPrivacyShowManager;
import com.ixtavio.mobad.ad.service.IService;
import com.ixtavio.mobad.ad.service.ServiceEventUtils;
import com.ixtavio.mobad.common.utils.ViewUtils;
import com.ixtavio.mobad.common.view.VisibilityStatusView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListenerWithClickInfo;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class GDTNativeAdvanceData extends AbsNativeAdvanceData implements IRank {

    /**
     * Most getters delegate straight to this SDK object, and release destroys it, so getters must
     * not be called after release.
     */
    public NativeUnifiedADData mNativeData;
    private INativeAdFile mLogoFile;
    /**
     * Set only by bindToView and used as the view for exposure report extras; it stays null if the
     * SDK reports exposure before bindToView runs.
     */
    private FrameLayout mContainerView;
    /**
     * Guards onADExposed so the exposure report and onAdShow happen at most once per instance.
     */
    private boolean mHasShowed = false;
    /**
     * Click flags are kept per kind, so the first view click and the first button click each
     * notify the listener once.
     */
    private boolean mHasViewClicked = false;
    private boolean mHasButtonClicked = false;
    private IService mService;
    private String mSourcePosId;
    private INativeAdvanceInteractListener mListener;
    /**
     * Set by setBidPrice and sent with the exposure report; it is 0 if setBidPrice is never
     * called.
     */
    private int mSspWinPrice;
    /**
     * One shared view reused across bindMediaView calls; it is detached from its old parent before
     * each re-add.
     */
    private VisibilityStatusView mVisibilityStatusView;
    private MediaView mMediaView;
    private VideoOption mVideoOption;
    /**
     * Holds the same list reference passed to bindToView as creativeViewList; onADClicked compares
     * against it by identity, and release clears it in place.
     */
    private List<View> mButtonView;

    /**
     * Both lists are built lazily on first request and then returned from cache.
     */
    private List<INativeAdFile> mIconList;
    private List<INativeAdFile> mImgList;

    /**
     * These defaults are read only once, when the constructor builds mVideoOption, so changing
     * them later has no effect on playback.
     */
    private int mAutoPlayPolicy = 0;
    private boolean mAutoPlayMuted = true;
    private boolean mNeedCoverImage = true;
    private boolean mNeedProgressBar = true;
    private boolean mEnableDetailPage = true;
    private boolean mEnableUserControl = false;

    /**
     * Both compliance fields stay null when the SDK gives no app info; getComplianceInfo then
     * returns null and bindToCompliance returns early.
     */
    private ComplianceInfoWrapper mComplianceInfoWrapper;
    private ComplianceInfo mComplianceRenderInfo;
    private IPrivacyShowManager mPrivacyManager;

    private String mRequestId;

    private static final String TAG = "GDTNativeAdvanceData";
    // ensures the ad-show event is reported to the service only once
    private boolean mHasReportRet6 = false;

    /**
     * Replaced only when bindMediaView receives a non-null listener, so a later call with null
     * keeps the earlier listener.
     */
    private INativeAdvanceMediaListener mINativeAdvanceMediaListener;

    /**
     * The ad must be non-null, since it is dereferenced right away. Until setInteractListener
     * runs, SDK events are still reported to the service but reach no host listener.
     */
    public GDTNativeAdvanceData(Context context, NativeUnifiedADData ad, String sourceId, INativeAdFile logoFile, String requestId, IPrivacyShowManager manager, IService service) {

        this.mService = service;
        this.mNativeData = ad;
        this.mLogoFile = logoFile;
        this.mRequestId = requestId;
        ad.setNativeAdEventListener(new NativeADEventListenerWithClickInfoWrapper());
        mSourcePosId = sourceId;
        mVideoOption = new VideoOption.Builder()
                .setAutoPlayMuted(mAutoPlayMuted)
                .setAutoPlayPolicy(mAutoPlayPolicy)
                .setNeedCoverImage(mNeedCoverImage)
                .setNeedProgressBar(mNeedProgressBar)
                .setEnableDetailPage(mEnableDetailPage)
                .setEnableUserControl(mEnableUserControl)
                .build();

        // The MediaView is nested inside the visibility view so that visibility changes of the
        // container can drive mNativeData.resume.
        mVisibilityStatusView = new VisibilityStatusView(context);
        mMediaView = new MediaView(context);
        mVisibilityStatusView.addView(mMediaView);
        mVisibilityStatusView.setIViewStatisCallback(new VisibilityStatusView.IViewStatusListener() {
            @Override
            public void onViewVisibile(boolean visibile) {
                // Only a change to visible triggers resume; becoming hidden does nothing here.
                if (visibile && mNativeData != null) {
                    mNativeData.resume();
                }
            }
        });
        this.mPrivacyManager = manager;
        if (ad.getAppMiitInfo() != null) {
            NativeUnifiedADAppMiitInfo tmpInfo = ad.getAppMiitInfo();
            // The render info keeps only the three URLs that PrivacyTool needs, while the wrapper
            // keeps the full app info for getComplianceInfo.
            this.mComplianceRenderInfo = new ComplianceInfo(tmpInfo.getPrivacyAgreement(), tmpInfo.getPermissionsUrl(), tmpInfo.getDescriptionUrl());
            this.mComplianceInfoWrapper = new ComplianceInfoWrapper(tmpInfo);
        }
        LogTool.d(TAG, "GDT native Creative = " +
                mNativeData.getAdPatternType() + "," + mNativeData.getPictureHeight() + "," + mNativeData.getPictureWidth()
        );
    }

    /**
     * Maps SDK app info onto IComplianceInfo. Each getter returns null when the wrapped info is
     * null, and the developer name comes from the SDK's author name.
     */
    public static class ComplianceInfoWrapper implements IComplianceInfo {
        NativeUnifiedADAppMiitInfo complianceInfo;

        public ComplianceInfoWrapper(NativeUnifiedADAppMiitInfo complianceInfo) {
            this.complianceInfo = complianceInfo;
        }

        @Override
        public String getAppName() {
            return this.complianceInfo == null ? null : complianceInfo.getAppName();
        }

        @Override
        public String getDeveloperName() {
            return this.complianceInfo == null ? null : complianceInfo.getAuthorName();
        }

        @Override
        public String getAppVersion() {
            return this.complianceInfo == null ? null : complianceInfo.getVersionName();
        }

        @Override
        public String getPrivacyUrl() {
            return this.complianceInfo == null ? null : complianceInfo.getPrivacyAgreement();
        }

        @Override
        public String getPermissionUrl() {
            return this.complianceInfo == null ? null : complianceInfo.getPermissionsUrl();
        }

        @Override
        public String getAppDescUrl() {
            return this.complianceInfo == null ? null : complianceInfo.getDescriptionUrl();
        }
    }

    /**
     * This variant requires non-empty click and show lists. It passes null for the SDK description
     * list and its listener, so PrivacyTool receives no description views.
     */
    @Override
    public void bindToComplianceView(Context context, List<View> complianceClickViewList, INativeAdvanceData.IComplianceViewListener complianceClickViewListener, List<View> complianceShowViewList, INativeAdvanceData.IComplianceViewListener complianceShowViewListener) {
        if (context == null || complianceClickViewList == null || complianceClickViewList.size() <= 0 || complianceShowViewList == null || complianceShowViewList.size() <= 0) {
            LogTool.d(TAG, "bind to Compliance view but null params " + context + "," + complianceClickViewList + "," + complianceShowViewList);
            return;
        }
        bindToCompliance(context, complianceClickViewList, complianceClickViewListener, complianceShowViewList, complianceShowViewListener, null, null);
    }

    @Override
    public void bindToComplianceView(Context context, List<View> complianceClickViewList, INativeAdvanceData.IComplianceViewListener complianceClickViewListener, List<View> complianceShowViewList, INativeAdvanceData.IComplianceViewListener complianceShowViewListener,
                                     List<View> complianceSdkDescViewList, INativeAdvanceData.IComplianceViewListener complianceSdkDescViewListener) {
        // Same as the shorter overload, except the SDK description list must also be non-empty or
        // nothing is bound.
        if (context == null || complianceClickViewList == null || complianceClickViewList.size() <= 0 || complianceShowViewList == null || complianceShowViewList.size() <= 0
                || complianceSdkDescViewList == null || complianceSdkDescViewList.size() <= 0) {
            LogTool.d(TAG, "bind to Compliance view but null params " + context + "," + complianceClickViewList + "," + complianceShowViewList + "," + complianceSdkDescViewList);
            return;
        }
        bindToCompliance(context, complianceClickViewList, complianceClickViewListener, complianceShowViewList, complianceShowViewListener, complianceSdkDescViewList, complianceSdkDescViewListener);
    }

    /**
     * Each listener, even a null one, is wrapped in a new ComplianceListenerWrapper, so
     * PrivacyTool always receives non-null listener objects.
     */
    private void bindToCompliance(Context context, List<View> complianceClickViewList, INativeAdvanceData.IComplianceViewListener complianceClickViewListener, List<View> complianceShowViewList, INativeAdvanceData.IComplianceViewListener complianceShowViewListener,
                                  List<View> complianceSdkDescViewList, INativeAdvanceData.IComplianceViewListener complianceSdkDescViewListener) {
        if (this.mComplianceRenderInfo == null) {
            LogTool.d(TAG, "bind to Compliance view but without complianceInfo");
            return;
        }
        LogTool.d(TAG, "bind to Compliance view");
        PrivacyTool.bindToCompliance(context, complianceClickViewList, new ComplianceListenerWrapper(complianceClickViewListener), complianceShowViewList, new ComplianceListenerWrapper(complianceShowViewListener),
                complianceSdkDescViewList, new ComplianceListenerWrapper(complianceSdkDescViewListener), this.mPrivacyManager, this.mComplianceRenderInfo);
    }

    /**
     * Forwards PrivacyTool callbacks to the host listener and silently drops them when no host
     * listener was given.
     */
    public static class ComplianceListenerWrapper implements PrivacyTool.IComplianceViewListener {
        private INativeAdvanceData.IComplianceViewListener mListener;

        public ComplianceListenerWrapper(INativeAdvanceData.IComplianceViewListener listener) {
            this.mListener = listener;
        }

        @Override
        public void onClick(View view) {
            if (this.mListener == null) {
                return;
            }
            this.mListener.onClick(view);
        }

        @Override
        public void onClose() {
            if (this.mListener == null) {
                return;
            }
            this.mListener.onClose();
        }
    }

    /**
     * Posts to the main looper, so the host callback runs on the UI thread even if this is called
     * elsewhere. A null msg is delivered as an empty string.
     */
    private void notifyOnVideoPlayFailed(final int code, final String msg) {
        LogTool.d(TAG, "notifyOnAdFailed code=" + code + ",msg=" + (msg != null ? msg : "null"));
        if (mINativeAdvanceMediaListener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mINativeAdvanceMediaListener.onVideoPlayError(code, msg == null ? "" : msg);
                }
            });
        }
    }

    /**
     * Order matters here. The listener is stored before the container check, so a null container
     * already reports its failure to the new listener.
     */
    @Override
    public void bindMediaView(Context context, FrameLayout mediaContainer, INativeAdvanceMediaListener listener) {
        if (context == null) {
            return;
        }
        if (listener != null) {
            mINativeAdvanceMediaListener = listener;
        }
        if (mediaContainer == null) {
            LogTool.w(TAG, "bindMediaView but frameLayout is null");
            notifyOnVideoPlayFailed(10210, "MediaView container is null");
            return;
        }
        if (mNativeData == null) {
            LogTool.w(TAG, "bindMediaView but mNativeData is null");
            return;
        }
        // The container is emptied of all its children, not just an earlier copy of this ad's
        // view.
        mediaContainer.removeAllViews();
        // A view may have only one parent, and adding it while it is still attached elsewhere
        // would throw IllegalStateException.
        if (mVisibilityStatusView.getParent() != null) {
            ((ViewGroup) mVisibilityStatusView.getParent()).removeView(mVisibilityStatusView);
        }
        mediaContainer.addView(mVisibilityStatusView);
        // Every call rebinds the SDK with a fresh media listener. Only error, start and completion
        // reach the host; the other events are only logged.
        mNativeData.bindMediaView(mMediaView, mVideoOption, new NativeADMediaListener() {
            @Override
            public void onVideoInit() {
                LogTool.d(TAG, "GDTNativeAdvanceData onVideoInit");
            }

            @Override
            public void onVideoLoading() {
                LogTool.d(TAG, "GDTNativeAdvanceData onVideoLoading");

            }

            @Override
            public void onVideoReady() {
                LogTool.d(TAG, "GDTNativeAdvanceData onVideoReady");

            }

            @Override
            public void onVideoLoaded(int videoDuration) {
                LogTool.d(TAG, "GDTNativeAdvanceData onVideoLoaded");

            }

            // Unlike notifyOnVideoPlayFailed, this calls the host listener directly on the SDK's
            // callback thread. The message has the form "gdt errorCode:<translated code>,error
            // msg:<SDK message>".
            @Override
            public void onVideoError(AdError error) {
                LogTool.d(TAG, "GDTNativeAdvanceData onVideoError msg=" + error.getErrorMsg());
                if (mINativeAdvanceMediaListener != null) {
                    mINativeAdvanceMediaListener.onVideoPlayError(ErrorCodeTranslater.translate(error.getErrorCode()),
                            "gdt errorCode:" + ErrorCodeTranslater.translate(error.getErrorCode()) + ",error msg:" + error.getErrorMsg());
                }
            }

            @Override
            public void onVideoStart() {
                LogTool.d(TAG, "GDTNativeAdvanceData onVideoStart");
                if (mINativeAdvanceMediaListener != null) {
                    mINativeAdvanceMediaListener.onVideoPlayStart();
                }
            }

            @Override
            public void onVideoPause() {
                LogTool.d(TAG, "GDTNativeAdvanceData onVideoPause");

            }

            @Override
            public void onVideoCompleted() {
                LogTool.d(TAG, "GDTNativeAdvanceData onVideoCompleted");
                if (mINativeAdvanceMediaListener != null) {
                    mINativeAdvanceMediaListener.onVideoPlayComplete();
                }
            }

            @Override
            public void onVideoClicked() {
                LogTool.d(TAG, "GDTNativeAdvanceData onVideoClicked");

            }

            @Override
            public void onVideoResume() {
                LogTool.d(TAG, "GDTNativeAdvanceData onVideoResume");

            }

            @Override
            public void onVideoStop() {
                LogTool.d(TAG, "GDTNativeAdvanceData onVideoStop");
            }
        });

    }

    @Override
    public boolean isAdValid() {
        return true;
    }

    @Override
    public void pauseVideo() {

    }

    @Override
    public void resumeVideo() {
    }

    /**
     * A non-static inner class, so it reads the outer instance's listener, flags and service at
     * the time of each callback.
     */
    public class NativeADEventListenerWithClickInfoWrapper extends NativeADEventListenerWithClickInfo {
        @Override
        public void onADError(AdError error) {
            LogTool.d(TAG, "GDTNativeAdvanceData onADError msg=" + error.getErrorMsg());
            if (mListener != null) {
                mListener.onError(ErrorCodeTranslater.translate(error.getErrorCode()), "gdt error msg:" + error.getErrorMsg());
            }

        }

        @Override
        public void onADStatusChanged() {
            LogTool.d(TAG, "GDTNativeAdvanceData onADStatusChanged");
        }

        /**
         * Decides button versus view click by reference equality against mButtonView. A null
         * clickedView or an unbound list counts as a view click.
         */
        @Override
        public void onADClicked(View clickedView) {
            LogTool.d(TAG, "GDTNativeAdvanceData onADClicked");
            boolean isButtonClick = false;
            for (int i = 0; clickedView != null && mButtonView != null && i < mButtonView.size(); i++)
                if (mButtonView.get(i) == clickedView)
                    isButtonClick = true;

            boolean hasClicked = isButtonClick ? mHasButtonClicked : mHasViewClicked;

            // A click is reported on every callback, and the fourth argument marks whether it is
            // the first of its kind. For example, a first button click reports true and calls
            // onAdClick(1), a second button click reports false with no callback, and a later view
            // click reports true and calls onAdClick(2).
            mService.reportClick(mSourcePosId, mRequestId, "", !hasClicked,
                    ViewUtils.getViewVisible(clickedView), Utils.getReportExtra(clickedView));

            if (!hasClicked) {
                if (mListener != null) {
                    // 1: click on a button view, 2: click on the ad view
                    mListener.onAdClick(isButtonClick ? 1 : 2);
                }
            }
            // The flag is set after reporting, so the report above still sees the pre-click state.
            if (isButtonClick)
                mHasButtonClicked = true;
            else
                mHasViewClicked = true;
        }

        /**
         * Exposure is handled once. Because the guard is !mHasShowed, the first-exposure argument
         * passed to reportExpose is always true.
         */
        @Override
        public void onADExposed() {
            LogTool.d(TAG, "GDTNativeAdvanceData onADExposed");
            if (!mHasShowed) {
                mService.reportExpose(mSourcePosId, mRequestId, !mHasShowed, mSspWinPrice, Utils.getReportExtra(mContainerView));
                mHasShowed = true;
                if (mListener != null) {
                    mListener.onAdShow();
                }

            }
        }

    }

    /**
     * containerView is cast to NativeAdContainer, so callers must pass that subtype or a
     * ClassCastException follows. creativeViewList becomes the button set used by onADClicked.
     */
    @Override
    public void bindToView(Context context, FrameLayout containerView, NativeAdvanceParams params, List<View> clickView, List<View> creativeViewList) {

        // Reports ad show once per instance, at the first bind, separately from the SDK's exposure
        // callback. It is skipped entirely if the service, source id or request id is null.
        if (!mHasReportRet6 && mService != null && null != mSourcePosId
                && null != mRequestId) {
            mHasReportRet6 = true;
            ServiceEventUtils.reportAdShow(mService, mSourcePosId, mRequestId);
        }
        mContainerView = containerView;
        mButtonView = creativeViewList;
        // The SDK receives zero-size FrameLayout layout params alongside the click and creative
        // view lists.
        mNativeData.bindAdToView(context, (NativeAdContainer) containerView, new FrameLayout.LayoutParams(0, 0), clickView, creativeViewList);
    }

    /**
     * The listener is cleared first so no later SDK callback reaches the host. Clearing
     * mButtonView also empties the list object the caller passed to bindToView.
     */
    @Override
    public void release() {
        mListener = null;
        if (mNativeData != null) {
            mNativeData.destroy();
        }
        if (mPrivacyManager != null) {
            mPrivacyManager.destroy();
        }
        if (mButtonView != null) {
            mButtonView.clear();
        }
    }

    @Override
    public IComplianceInfo getComplianceInfo() {
        return this.mComplianceInfoWrapper;
    }

    @Override
    public void setInteractListener(INativeAdvanceInteractListener listener) {
        mListener = listener;
    }

    @Override
    public boolean canIUse(String p) {
        return true;
    }

    @Override
    public int getContentType() {
        return 0;
    }

    /**
     * Pattern types 1 and 4 are split by image orientation. For example, height 1920 and width
     * 1080 gives 15, while height 720 and width 1280 gives 6; square images also give 6, and
     * unlisted types give 0.
     */
    @Override
    public int getCreativeType() {
        int type = mNativeData.getAdPatternType();
        switch (type) {
            case 1:
            case 4:
                return mNativeData.getPictureHeight() > mNativeData.getPictureWidth() ? 15 : 6;
            case 3:
                return 8;
            case 2:
                return 13;
        }
        return 0;
    }

    @Override
    public String getTitle() {
        return mNativeData.getTitle();
    }

    @Override
    public String getDesc() {
        return mNativeData.getDesc();
    }

    @Override
    public List<INativeAdFile> getVideoFiles() {
        return null;
    }

    @Override
    public int getVideoDuration() {
        return mNativeData.getVideoDuration();
    }

    /**
     * The icon list is cached only when an icon URL exists. With an empty URL this returns null
     * and retries on every call.
     */
    @Override
    public List<INativeAdFile> getIconFiles() {
        if (mIconList != null) {
            return mIconList;
        }
        if (!TextUtils.isEmpty(mNativeData.getIconUrl())) {
            mIconList = new ArrayList<>();
            mIconList.add(new NativeAdFile(mNativeData.getIconUrl(), ""));
        }
        return mIconList;
    }

    /**
     * After the first call this always returns a non-null list, which may be empty when the SDK
     * has no image URL or list.
     */
    @Override
    public List<INativeAdFile> getImgFiles() {
        if (mImgList != null) {
            return mImgList;
        }
        // pattern type 3: three-image ad
        if (mNativeData.getAdPatternType() == 3) {
            mImgList = new ArrayList<>();
            if (mNativeData.getImgList() != null) {
                for (String tmp : mNativeData.getImgList()) {
                    mImgList.add(new NativeAdFile(tmp, ""));
                }
            }
        } else {
            mImgList = new ArrayList<>();
            if (!TextUtils.isEmpty(mNativeData.getImgUrl())) {
                // Single-image ads carry their size, passed height first and then width.
                mImgList.add(new NativeAdFile(mNativeData.getImgUrl(), "", mNativeData.getPictureHeight(), mNativeData.getPictureWidth()));
            }
        }
        return mImgList;
    }

    @Override
    public INativeAdFile getLogoFile() {
        return mLogoFile;
    }

    @Override
    public String getExtra() {
        return "";
    }

    /**
     * The SDK's eCPM serves as both the bid price here and the return price below.
     */
    @Override
    public int getPrice() {
        return mNativeData.getECPM();
    }

    /**
     * Stored only for the exposure report in onADExposed; it does not change getPrice.
     */
    @Override
    public void setBidPrice(int bidPrice) {
        mSspWinPrice = bidPrice;
    }

    /**
     * The label depends only on whether the SDK marks the ad as an app ad: app ads get the
     * download text, all others the view text.
     */
    @Override
    public String getClickBnText() {
        return mNativeData.isAppAd() ? "点击下载" : "点击查看";
    }

    @Override
    public String getBidId() {
        return null;
    }

    @Override
    public int getReturnPrice() {
        return getPrice();
    }

    /**
     * adPrice is not used; the win notice is sent with the SDK object alone.
     */
    @Override
    public void notifyRankWin(int adPrice) {
        GDTRankHelper.notifyRankWin(mNativeData);
    }

    /**
     * Only mostPrice is forwarded to the helper; rankType and lossReason are not used.
     */
    @Override
    public void notifyRankLoss(int mostPrice, String rankType, int lossReason) {
        GDTRankHelper.notifyRankLoss(mostPrice, mNativeData);
    }

}
