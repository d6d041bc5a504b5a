/*
 * Adapts a TTFeedAd to the INativeAdvanceData interface. It exposes the ad's text, icon, images,
 * video cover, creative type and price, and caches the converted file lists on first request.
 * bindToView registers the host's click and creative views with the SDK under one shared
 * interaction listener, which sends exposure and click reports through IService and forwards first
 * events to the host listener. bindMediaView needs bindToView to have run first, because it reuses
 * the stored container and view lists to re-register and then puts the SDK's ad view into the
 * media container. release detaches that view, destroys the privacy manager and clears the view
 * lists, but leaves the show and click flags set.
 */
package com.ixtavio.mobad.tt;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.gdt.PrivacyTool;
import com.ixtavio.mobad.ad.IRank;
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
import com.ixtavio.mobad.common.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TTNativeAdData extends IRank.Default implements INativeAdvanceData {
    public static final String TAG = "TTNativeAdData";
    private TTFeedAd mNativeAd;
    private IService mService;
    private INativeAdvanceMediaListener mINativeAdvanceMediaListener;
    private INativeAdFile mLogoFile;
    private String mSourcePosId;
    private String mRequestId;
    private List<INativeAdFile> mImgList;
    private List<INativeAdFile> mIconList;
    private List<INativeAdFile> mVideoFiles;
    private INativeAdvanceInteractListener mListener;
    /**
     * Set on the first onAdShow so exposure is reported and forwarded only once per instance.
     */
    private boolean mHasShowed = false;
    /**
     * First-click flags, kept apart so a creative-button click and a plain view click can each
     * count as first once.
     */
    private boolean mHasViewClicked = false;
    private boolean mHasButtonClicked = false;
    /**
     * Copies of the lists given to bindToView; bindMediaView re-registers with them, and release
     * clears them.
     */
    private List<View> mClickAdViewList = new ArrayList<>();
    private List<View> mButtonAdViewList = new ArrayList<>();
    private FrameLayout mNativeAdvanceContainer;
    private FrameLayout mNativeMediaView;
    private String videoUrl;
    private View mMediaView;
    /**
     * Set through setBidPrice and sent with the exposure report; it stays 0 if setBidPrice is
     * never called.
     */
    private int mSspWinPrice;
    private IPrivacyShowManager mPrivacyManager;
    /**
     * Both compliance fields are built only when the SDK returns compliance info; otherwise they
     * stay null, compliance binding only logs, and getComplianceInfo returns null.
     */
    private ComplianceInfo mComplianceRenderInfo;
    private ComplianceInfoWrapper mComplianceInfoWrapper;

    public TTNativeAdData(TTFeedAd nativeAd, String sourcePosId, INativeAdFile logoFile, String requestId, IPrivacyShowManager privacyManager, IService service) {
        this.mService = service;
        mNativeAd = nativeAd;
        mLogoFile = logoFile;
        this.mSourcePosId = sourcePosId;
        this.mRequestId = requestId;
        mPrivacyManager = privacyManager;
        com.bytedance.sdk.openadsdk.ComplianceInfo complianceInfo = nativeAd.getComplianceInfo();
        LogTool.d(TAG, "tt complianceInfo = " + complianceInfo);
        if(complianceInfo != null) {
            mComplianceRenderInfo = new ComplianceInfo(complianceInfo.getPrivacyUrl(), cloneToHashMapWithLimit(complianceInfo.getPermissionsMap()), complianceInfo.getFunctionDescUrl());
            mComplianceInfoWrapper = new ComplianceInfoWrapper(complianceInfo);
        }
    }

    /**
     * Each listener is wrapped even when null, because the wrapper turns calls on a null listener
     * into no-ops.
     */
    private void bindToCompliance(Context context, List<View> logoList, IComplianceViewListener logoListener, List<View> titleList, IComplianceViewListener titleListener, List<View> contentList, IComplianceViewListener contentListener) {
        if(mComplianceRenderInfo == null) {
            LogTool.d(TAG, "bind to Compliance view but without complianceInfo");
            return;
        }
        LogTool.d(TAG, "bind to Compliance view");
        PrivacyTool.bindToCompliance(context, logoList, new ComplianceListenerWrapper(logoListener), titleList, new ComplianceListenerWrapper(titleListener), contentList, new ComplianceListenerWrapper(contentListener), mPrivacyManager, mComplianceRenderInfo);
    }

    /**
     * Copies the map entry by entry and skips null entries; a null map gives null and an empty map
     * gives an empty HashMap.
     */
    private HashMap<String, String> cloneToHashMapWithLimit(Map<String, String> map) {
        if(map == null) {
            return null;
        } else {
            HashMap<String, String> result = new HashMap<String, String>();
            Iterator it = map.entrySet().iterator();
            if(it != null) {
                // The outer loop runs a single pass: the inner loop drains the iterator, then
                // break exits.
                while(true) {
                    while(it.hasNext()) {
                        Map.Entry entry = (Map.Entry)it.next();
                        if(entry != null) {
                            result.put((String)entry.getKey(), (String)entry.getValue());
                        }
                    }
                    break;
                }
            }

            return result;
        }
    }

    /**
     * Posts to the main looper so the media listener is called on the UI thread; a null message
     * reaches it as an empty string.
     */
    private void notifyOnVideoPlayFailed(final int code, final String msg) {
        LogTool.d(TAG, "notifyOnAdFailed code=" + code + ",msg=" + (msg != null?msg:"null"));
        if(mINativeAdvanceMediaListener != null) {
            (new Handler(Looper.getMainLooper())).post(new Runnable() {
                public void run() {
                    TTNativeAdData.this.mINativeAdvanceMediaListener.onVideoPlayError(code, msg == null?"":msg);
                }
            });
        }

    }

    /**
     * Each TTImage becomes a NativeAdFile of its URL, an empty second argument, its height and its
     * width, in list order; a null list gives null.
     */
    private List<INativeAdFile> transferFile(List<TTImage> list) {
        if(list == null) {
            return null;
        } else {
            ArrayList<INativeAdFile> result = new ArrayList<INativeAdFile>();
            Iterator<TTImage> iterator = list.iterator();

            while(iterator.hasNext()) {
                TTImage file = iterator.next();
                NativeAdFile nf = new NativeAdFile(file.getImageUrl(), "", file.getHeight(), file.getWidth());
                result.add(nf);
            }

            return result;
        }
    }

    public String getTitle() {
        return this.mNativeAd.getTitle();
    }

    public String getDesc() {
        return this.mNativeAd.getDescription();
    }

    public int getContentType() {
        return 0;
    }

    public String getBidId() {
        return null;
    }

    public boolean isAdValid() {
        return true;
    }

    public String getExtra() {
        return "";
    }

    /**
     * The list is cached once built, but when the ad has no icon it stays null and the SDK is
     * queried again on the next call.
     */
    public List<INativeAdFile> getIconFiles() {
        if(mIconList != null) {
            return mIconList;
        } else {
            if(mNativeAd.getIcon() != null) {
                mIconList = new ArrayList<INativeAdFile>();
                mIconList.add(new NativeAdFile(mNativeAd.getIcon().getImageUrl(), "", mNativeAd.getIcon().getHeight(), mNativeAd.getIcon().getWidth()));
            }

            return mIconList;
        }
    }

    /**
     * When the ad has no image list, null is cached, so the next call converts again.
     */
    public List<INativeAdFile> getImgFiles() {
        if(mImgList != null) {
            return mImgList;
        } else {
            mImgList = transferFile(mNativeAd.getImageList());
            return mImgList;
        }
    }

    public INativeAdFile getLogoFile() {
        return this.mLogoFile;
    }

    public String getClickBnText() {
        return this.mNativeAd.getButtonText();
    }

    public int getPrice() {
        return TTAdHelper.getPrice(mNativeAd);
    }

    public void setBidPrice(int price) {
        this.mSspWinPrice = price;
    }

    /**
     * Only the ad is passed to the win notice; the threshold argument is not used here.
     */
    public void notifyRankWin(int adEcpmThreshold) {
        TTAdHelper.notifyWin(mNativeAd);
    }

    /**
     * Only winEcpm goes to the loss notice; the bidder and reason arguments are not passed on.
     */
    public void notifyRankLoss(int winEcpm, String bidWinner, int lossReason) {
        TTAdHelper.notifyLoss(mNativeAd, winEcpm);
    }

    /**
     * After the first call this always returns a non-null list; the cover entry carries only
     * height and width, with an empty URL.
     */
    public List<INativeAdFile> getVideoFiles() {
        if(mVideoFiles != null) {
            return mVideoFiles;
        } else {
            TTImage mVideoCover = mNativeAd.getVideoCoverImage();
            mVideoFiles = new ArrayList<INativeAdFile>();
            if(mVideoCover != null) {
                mVideoFiles.add(new NativeAdFile("", "", mVideoCover.getHeight(), mVideoCover.getWidth()));
            }

            return mVideoFiles;
        }
    }

    /**
     * Maps the SDK image mode to this layer's creative type: for example, mode 3 returns 6 and
     * mode 16 returns 15, while any mode not listed returns 0.
     */
    public int getCreativeType() {
        switch(this.mNativeAd.getImageMode()) {
            case 2:
                return 7;
            case 3:
                return 6;
            case 4:
                return 8;
            case 5:
                return 13;
            case 16:
                return 15;
            default:
                return 0;
        }
    }

    public int getVideoDuration() {
        // The SDK duration is multiplied by 1000 and the cast truncates it to int.
        return (int)(mNativeAd.getVideoDuration() * 1000);
    }

    public void pauseVideo() {
    }

    public void resumeVideo() {
    }

    public boolean canIUse(String feature) {
        return true;
    }

    public void setInteractListener(INativeAdvanceInteractListener listener) {
        this.mListener = listener;
    }

    /**
     * Does nothing, and logs nothing, unless the container, the click list and the ad are all
     * non-null; creativeViewList may be null or empty.
     */
    public void bindToView(Context context, FrameLayout container, NativeAdvanceParams nativeAdvanceParams, List<View> clickViewList, List<View> creativeViewList) {
        if(container != null && clickViewList != null && this.mNativeAd != null) {
            LogTool.d(TAG, "bind to view");
            mNativeAdvanceContainer = container;
            // The lists are copied so that bindMediaView can later register the same views
            // together with the media view.
            mClickAdViewList.addAll(clickViewList);
            if (creativeViewList != null && creativeViewList.size() > 0) {
                mButtonAdViewList.addAll(creativeViewList);
            }

            // The lists passed in are registered as given, not the copies.
            this.mNativeAd.registerViewForInteraction(this.mNativeAdvanceContainer, clickViewList, creativeViewList, this.mAdInteractionListener);
        }

    }

    /**
     * One listener instance serves both registrations, so the click and show flags are shared no
     * matter which binding produced the event.
     */
    private com.bytedance.sdk.openadsdk.TTNativeAd.AdInteractionListener mAdInteractionListener = new com.bytedance.sdk.openadsdk.TTNativeAd.AdInteractionListener() {
        public void onAdClicked(View view, com.bytedance.sdk.openadsdk.TTNativeAd ad) {
            LogTool.d(TAG, "TTNativeAdData onAdClicked");
        }

        public void onAdCreativeClick(View view, com.bytedance.sdk.openadsdk.TTNativeAd ad) {
            LogTool.d(TAG, "TTNativeAdData onAdCreativeClick");
            // A click counts as a button click only when the clicked view is the same object as an
            // entry in the creative view list.
            boolean isButtonClick = false;
            if(view != null && !mButtonAdViewList.isEmpty()) {
                for(int i = 0; i < mButtonAdViewList.size(); ++i) {
                    View clickView = mButtonAdViewList.get(i);
                    if(clickView == view) {
                        isButtonClick = true;
                    }
                }
            }

            // button clicks and other view clicks are each reported as first click only once
            boolean hasClicked = isButtonClick?mHasButtonClicked:mHasViewClicked;
            // Every click is reported, with the first-click flag taken from the matching flag. For
            // example, a first button click reports true and posts onAdClick(1); a second button
            // click reports false and skips the listener; a later plain-view click still reports
            // true and calls onAdClick(2).
            mService.reportClick(mSourcePosId, mRequestId, ActionTranslater.translateActionType(ad.getInteractionType()), !hasClicked, ViewUtils.getViewVisible(mNativeAdvanceContainer), TTAdHelper.getReportExtra(view, mNativeAdvanceContainer));
            if(!hasClicked && mListener != null) {
                if(isButtonClick) {
                    ttAdClick(view);
                } else {
                    // Plain-view clicks reach the listener on the callback's own thread, while
                    // button clicks are posted to the main thread through ttAdClick.
                    mListener.onAdClick(2);
                }
            }

            // The flag is set only after reporting, so the report and the listener check both see
            // the state from before this click.
            if(isButtonClick) {
                mHasButtonClicked = true;
            } else {
                mHasViewClicked = true;
            }

        }

        public void onAdShow(com.bytedance.sdk.openadsdk.TTNativeAd ad) {
            LogTool.d(TAG, "TTNativeAdData onAdShow");
            if(!mHasShowed) {
                // Inside this branch the first-show argument is always true.
                mService.reportExpose(mSourcePosId, mRequestId, !mHasShowed, mSspWinPrice, TTAdHelper.getReportExtra(mNativeAdvanceContainer));
                mHasShowed = true;
                if(mListener != null) {
                    mListener.onAdShow();
                }
            }

        }
    };

    public void bindMediaView(Context context, FrameLayout mediaView, INativeAdvanceMediaListener listener) {
        // A null listener leaves any earlier media listener in place.
        if(listener != null) {
            mINativeAdvanceMediaListener = listener;
        }

        // Without a media container, or before bindToView has stored the container, the media
        // listener gets error 10210 on the main thread.
        if(mediaView != null && mNativeAdvanceContainer != null) {
            if(mNativeAd != null && mNativeAd instanceof TTFeedAd) {
                if(mClickAdViewList != null) {
                    // The media view is added to the click list only once, even if bindMediaView
                    // is called again, and the SDK registration is then repeated with the full
                    // click and button lists.
                    if(!mClickAdViewList.contains(mediaView)) {
                        mClickAdViewList.add(mediaView);
                    }

                    mNativeAd.registerViewForInteraction(mNativeAdvanceContainer, mClickAdViewList, mButtonAdViewList, mAdInteractionListener);
                }

                mNativeMediaView = mediaView;
                this.mNativeAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                    public void onVideoLoad(TTFeedAd ad) {
                        LogTool.d(TAG, "TTNativeAdData onVideoLoad");
                    }

                    public void onVideoError(int errorCode, int extraCode) {
                        LogTool.d(TAG, "TTNativeAdData onVideoError");
                        if(mINativeAdvanceMediaListener != null) {
                            // The translated error code is used both as the code and in the
                            // message, and extraCode appears as the error text; the call runs on
                            // the callback's thread.
                            mINativeAdvanceMediaListener.onVideoPlayError(ErrorCodeTranslater.translate(errorCode), "tt errorCode:" + ErrorCodeTranslater.translate(errorCode) + ",error msg:" + extraCode);
                        }

                    }

                    public void onVideoAdStartPlay(TTFeedAd ad) {
                        LogTool.d(TAG, "TTNativeAdData onVideoAdStartPlay");
                        if(mINativeAdvanceMediaListener != null) {
                            mINativeAdvanceMediaListener.onVideoPlayStart();
                        }

                    }

                    public void onVideoAdPaused(TTFeedAd ad) {
                        LogTool.d(TAG, "TTNativeAdData onVideoAdPaused");
                    }

                    public void onVideoAdContinuePlay(TTFeedAd ad) {
                        LogTool.d(TAG, "TTNativeAdData onVideoAdContinuePlay");
                    }

                    public void onProgressUpdate(long current, long duration) {
                        LogTool.d(TAG, "TTNativeAdData onProgressUpdate");
                    }

                    public void onVideoAdComplete(TTFeedAd ad) {
                        LogTool.d(TAG, "TTNativeAdData onVideoAdComplete");
                        if(mINativeAdvanceMediaListener != null) {
                            mINativeAdvanceMediaListener.onVideoPlayComplete();
                        }

                    }
                });
                // A View can have only one parent. An unattached ad view is added after the
                // container is cleared; one held by another parent is detached first; one already
                // in this container is left alone.
                mMediaView = this.mNativeAd.getAdView();
                if(mMediaView != null) {
                    if(mMediaView.getParent() == null) {
                        mediaView.removeAllViews();
                        mediaView.addView(mMediaView);
                    } else if(mediaView != mMediaView.getParent()) {
                        ((ViewGroup)mMediaView.getParent()).removeView(mMediaView);
                        mediaView.removeAllViews();
                        mediaView.addView(mMediaView);
                    }
                }
            }
        } else {
            this.notifyOnVideoPlayFailed(10210, "MediaView container is null");
        }

    }

    /**
     * Uses the clicked view's context to reach the main looper, and checks the listener when the
     * task runs rather than when it is posted.
     */
    private void ttAdClick(final View view) {
        Handler mainHandler = new Handler(view.getContext().getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onAdClick(1);
                }
            }
        });
    }

    /**
     * Both lists must be non-empty. The permission views fill the logo slot and the privacy views
     * fill the title slot, and the content slot is passed as null.
     */
    public void bindToComplianceView(Context context, List<View> permissionView, IComplianceViewListener listener, List<View> privacyView, IComplianceViewListener listener1) {
        if(context != null && permissionView != null && permissionView.size() > 0 && privacyView != null && privacyView.size() > 0) {
            this.bindToCompliance(context, permissionView, listener, privacyView, listener1, null, null);
        } else {
            LogTool.d(TAG, "bind to Compliance view but null params " + context + "," + permissionView + "," + privacyView);
        }

    }

    /**
     * Also requires a non-empty ad-logo list, which fills the content slot of bindToCompliance.
     */
    public void bindToComplianceView(Context context, List<View> permissionView, IComplianceViewListener listener, List<View> privacyView, IComplianceViewListener privacylistener, List<View> adLogo, IComplianceViewListener adLogolistener) {
        if(context != null && permissionView != null && permissionView.size() > 0 && privacyView != null && privacyView.size() > 0 && adLogo != null && adLogo.size() > 0) {
            this.bindToCompliance(context, permissionView, listener, privacyView, privacylistener, adLogo, adLogolistener);
        } else {
            LogTool.d(TAG, "bind to Compliance view but null params " + context + "," + permissionView + "," + privacyView + "," + adLogo);
        }

    }

    /**
     * Leaves the ad and its SDK registration untouched. Binding again after release starts with
     * empty view lists.
     */
    public void release() {
        if(this.mNativeMediaView != null && this.mMediaView != null) {
            this.mNativeMediaView.removeView(this.mMediaView);
        }

        if(this.mPrivacyManager != null) {
            this.mPrivacyManager.destroy();
        }

        if(this.mClickAdViewList != null) {
            this.mClickAdViewList.clear();
        }

        if(this.mButtonAdViewList != null) {
            this.mButtonAdViewList.clear();
        }

    }

    /**
     * Null when the SDK gave no compliance info at construction.
     */
    public IComplianceInfo getComplianceInfo() {
        return this.mComplianceInfoWrapper;
    }

    /**
     * Adapts the native-ad compliance listener to the one PrivacyTool expects; callbacks do
     * nothing when the wrapped listener is null.
     */
    public static class ComplianceListenerWrapper implements PrivacyTool.IComplianceViewListener {
        private INativeAdvanceData.IComplianceViewListener mListener;

        public ComplianceListenerWrapper(INativeAdvanceData.IComplianceViewListener listener) {
            this.mListener = listener;
        }

        public void onClose() {
            if(this.mListener == null) {
                return;
            }
            this.mListener.onClose();
        }

        public void onClick(View view) {
            if(this.mListener == null) {
                return;
            }
            this.mListener.onClick(view);
        }
    }

    /**
     * Passes each query to the SDK compliance object and returns null for every field when that
     * object is null.
     */
    public static class ComplianceInfoWrapper implements IComplianceInfo {
        com.bytedance.sdk.openadsdk.ComplianceInfo complianceInfo;

        public ComplianceInfoWrapper(com.bytedance.sdk.openadsdk.ComplianceInfo complianceInfo) {
            this.complianceInfo = complianceInfo;
        }

        @Override
        public String getAppName() {
            if(complianceInfo == null) {
                return null;
            } else {
                return complianceInfo.getAppName();
            }
        }

        @Override
        public String getAppVersion() {
            if(complianceInfo == null) {
                return null;
            } else {
                return complianceInfo.getAppVersion();
            }
        }

        @Override
        public String getDeveloperName() {
            if(complianceInfo == null) {
                return null;
            } else {
                return complianceInfo.getDeveloperName();
            }
        }

        @Override
        public String getPermissionUrl() {
            if(complianceInfo == null) {
                return null;
            } else {
                return complianceInfo.getPermissionUrl();
            }
        }

        @Override
        public String getPrivacyUrl() {
            if(complianceInfo == null) {
                return null;
            } else {
                return complianceInfo.getPrivacyUrl();
            }
        }

        @Override
        public String getAppDescUrl() {
            if(complianceInfo == null) {
                return null;
            } else {
                // The app description URL comes from the SDK's function description URL.
                return complianceInfo.getFunctionDescUrl();
            }
        }
    }
}
