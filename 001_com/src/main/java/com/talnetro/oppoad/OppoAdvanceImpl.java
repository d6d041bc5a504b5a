/*
 * Adapts the SDK's native "advance" ads to the app's AdInterface contract. loadAd saves the
 * context and listener, destroys any earlier loader and starts a new NativeAdvanceAd that reports
 * back to this object; onAdSuccess filters the returned items, keeps them in mDataList and turns
 * each kept one into an AdResponseInfo for the listener. The caller then wraps its own view with
 * wrapAdView and passes the wrapped view and a response to configClickEvent, which binds the
 * click, show and video callbacks. mContext, set only by loadAd, is shared by wrapping, unwrapping
 * and binding, and held items are released on destroy or when a new successful result arrives.
 */
package com.talnetro.oppoad;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talnetro.ad.server.listener.AdInterface;
import com.talnetro.ad.server.listener.AdLoadListener;
import com.talnetro.ad.server.listener.AdEventListener;
import com.talnetro.ad.server.model.AdError;
import com.talnetro.ad.server.model.AdResponseInfo;
import com.talnetro.ad.server.model.AdSlotInfo;
import com.talnetro.base.api.TalnetroMLog;
import com.talnetro.utils.TextUtil;
import com.heytap.msp.mobad.api.ad.NativeAdvanceAd;
import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceMediaListener;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.MediaView;
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;
import com.unicorn.common.log.Logger;
import com.unicorn.common.util.safe.CollectionUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Serves as its own load listener, so one instance tracks one loader at a time; a second loadAd
 * replaces both mNativeAdvanceAd and mListener.
 */
public class OppoAdvanceImpl extends AdInterface implements INativeAdvanceLoadListener {

    /**
     * Product key returned by adProduct and stamped on every response built in onAdSuccess.
     */
    public static final String OPPO_PRODUCT = "oppoad_native2";
    public static final Class<?> TAG = OppoAdvanceImpl.class;

    /**
     * Loader from the most recent loadAd; it is destroyed before being replaced and again in
     * destroy.
     */
    private NativeAdvanceAd mNativeAdvanceAd;
    private AdLoadListener mListener;
    /**
     * Null until loadAd runs; while null, wrapAdView and unwrapAdView pass views through unchanged
     * and configClickEvent returns without binding.
     */
    private Context mContext;
    /**
     * Items handed out by the last successful load, kept so releaseAdData can call release on each
     * of them later.
     */
    private final List<INativeAdvanceData> mDataList = new ArrayList<>();

    @Override
    public String adProduct() {
        return OPPO_PRODUCT;
    }

    /**
     * Expects the container built by wrapAdView and a response whose ad data came from
     * onAdSuccess; each guard below only logs and returns, so a failed check leaves the ad without
     * click or show reporting.
     */
    @Override
    public void configClickEvent(View adView, AdResponseInfo responseInfo,
                                 AdEventListener listener) {
        if (!(adView instanceof NativeAdvanceContainer)) {
            Logger.forClass(TAG).debug("View Class is wrong, cannot config click event");
            return;
        }
        if (responseInfo == null || responseInfo.getAdData() == null) {
            Logger.forClass(TAG).debug("responseInfo is null, or NativeAdInfo is null");
            return;
        }
        if (!(responseInfo.getAdData() instanceof INativeAdvanceData)) {
            Logger.forClass(TAG).debug("NativeAdInfo is not INativeAdvanceData");
            return;
        }
        if (mContext == null) {
            Logger.forClass(TAG).debug("NativeAdInfo Context is null");
            return;
        }
        INativeAdvanceData nativeAdvanceData = (INativeAdvanceData) responseInfo.getAdData();
        // Clicks and shows are forwarded with the same wrapped view and response that were passed
        // in; SDK interaction errors are only logged, never forwarded.
        nativeAdvanceData.setInteractListener(new INativeAdvanceInteractListener() {
            @Override
            public void onClick() {
                if (listener != null) {
                    listener.onAdClick(adView, responseInfo);
                }
            }

            @Override
            public void onError(int code, String message) {
                Logger.forClass(TAG).debug("NativeADEventListener error:" + message);
            }

            @Override
            public void onShow() {
                if (listener != null) {
                    listener.onAdShow(adView, responseInfo);
                }
            }
        });
        // Only the original inner view, the container's first child, is registered as clickable,
        // not the container itself.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(unwrapAdView(adView));
        nativeAdvanceData.bindToView(mContext, (NativeAdvanceContainer) adView, clickViews);
        // For creative type 13 a MediaView must already sit somewhere inside the wrapped tree; if
        // none is found, video binding is skipped and none of the video callbacks below can fire.
        if (nativeAdvanceData.getCreativeType() == 13) {
            MediaView mediaView = findMediaView(adView);
            if (mediaView != null) {
                nativeAdvanceData.bindMediaView(mContext, mediaView, new INativeAdvanceMediaListener() {
                    @Override
                    public void onVideoPlayComplete() {
                        Logger.forClass(TAG).debug("onVideoPlayComplete");
                        if (listener != null) {
                            listener.onVideoPlayComplete();
                        }
                    }

                    @Override
                    public void onVideoPlayError(int i, String message) {
                        if (listener != null) {
                            listener.onVideoPlayError(i, message);
                        }
                    }

                    @Override
                    public void onVideoPlayStart() {
                        Logger.forClass(TAG).debug("onVideoPlayStart");
                        if (null != listener) {
                            listener.onVideoPlayStart();
                        }
                    }
                });
            }
        }
    }

    /**
     * The new container takes FrameLayout params of MATCH_PARENT width and WRAP_CONTENT height and
     * holds the original view as its single child.
     */
    @Override
    public View wrapAdView(View originalView, Object ad) {
        // Without a context no container can be built, and configClickEvent will then reject the
        // returned view in its instanceof check.
        if (this.mContext == null) {
            return originalView;
        } else {
            final NativeAdvanceContainer adContainer = new NativeAdvanceContainer(mContext);
            adContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            adContainer.addView(originalView);
            return adContainer;
        }
    }

    /**
     * Reverses wrapAdView by returning the container's first child; when there is no context, the
     * view is not a container, or the container is empty, the input comes back unchanged.
     */
    @Override
    public View unwrapAdView(View warpedView) {
        if (mContext == null) {
            return warpedView;
        } else if (warpedView instanceof NativeAdvanceContainer) {
            NativeAdvanceContainer container = (NativeAdvanceContainer) warpedView;
            if (container.getChildCount() > 0) {
                return container.getChildAt(0);
            }
        }
        return warpedView;
    }

    /**
     * Runs the base cleanup first, then destroys the SDK loader, then releases every item handed
     * out by the last load.
     */
    @Override
    public void destroy() {
        super.destroy();
        Logger.forClass(TAG).debug("destroy");
        destroyAd();
        releaseAdData();
    }

    /**
     * Only SDK native items are asked for validity; any other object, null included, counts as
     * invalid.
     */
    @Override
    public boolean isAdValid(Object adData) {
        if (adData instanceof INativeAdvanceData) {
            return ((INativeAdvanceData) adData).isAdValid();
        }
        return false;
    }

    /**
     * A null slot returns without calling the listener at all. The context and listener are stored
     * before the old loader is destroyed, and items from an earlier load stay in mDataList until
     * the next success or destroy.
     */
    @Override
    public void loadAd(Context context, AdSlotInfo adInfo, AdLoadListener listener) {
        if (adInfo == null) {
            return;
        }
        Logger.forClass(TAG).info("oppo ad begin load, id is: " + adInfo.getAdId());
        TalnetroMLog.info("start load ad adId: " + adInfo.getAdId());
        mContext = context;
        mListener = listener;
        destroyAd();
        // Passes this object as the load listener, so the SDK's results arrive in onAdSuccess and
        // onAdFailed.
        mNativeAdvanceAd = new NativeAdvanceAd(mContext, adInfo.getAdId(), this);
        mNativeAdvanceAd.loadAd();
    }

    private void destroyAd() {
        if (null != mNativeAdvanceAd) {
            mNativeAdvanceAd.destroyAd();
        }
    }

    /**
     * The SDK's numeric code becomes the string code of AdError, so code 5 with message m is
     * reported as AdError("5", m).
     */
    @Override
    public void onAdFailed(int i, String s) {
        Logger.forClass(TAG).debug(i + " " + s);
        TalnetroMLog.error("ad load fail  " + i + " " + s);
        if (mListener != null) {
            mListener.loadAdDataFail(new AdError("" + i, s));
        }
    }

    /**
     * Keeps an item only if it is non-null and valid and is either creative type 13 or has at
     * least one non-empty image URL. For example, of three items (one invalid, one whose image
     * files all have empty URLs, one with two image URLs), only the last is reported, carrying two
     * image URLs.
     */
    @Override
    public void onAdSuccess(List<INativeAdvanceData> list) {
        Logger.forClass(TAG).debug("" + CollectionUtil.size(list));
        TalnetroMLog.info("ad  load  success");
        if (CollectionUtil.isEmpty(list)) {
            if (mListener != null) {
                mListener.loadAdDataFail(new AdError("Ad List is null"));
                return;
            }
        }
        // The previous batch is released before the new one is stored, so responses from an
        // earlier load should not be used after a later success.
        releaseAdData();
        ArrayList<AdResponseInfo> responseInfoList = new ArrayList<>();
        for (INativeAdvanceData ad : list) {
            if (ad == null || !ad.isAdValid()) {
                continue;
            }
            // Added before the image check below, so a valid item that is later skipped for having
            // no images is still tracked and later released.
            mDataList.add(ad);
            AdResponseInfo<INativeAdvanceData> adInfo = new AdResponseInfo<>();
            adInfo.setLogoUrl(ad.getLogoFile() != null ? ad.getLogoFile().getUrl() : null);
            adInfo.setTitle(ad.getTitle());
            adInfo.setDesc(ad.getDesc());
            adInfo.setProduct(adProduct());
            adInfo.setAdData(ad);
            ArrayList<String> imageList = new ArrayList<>();
            // Type 13 items bypass the image check entirely; their MediaView is created with the
            // context saved by loadAd and their video duration is copied onto the response.
            if (ad.getCreativeType() == 13) {
                // video creative: render through a MediaView
                adInfo.setMediaView(new MediaView(mContext));
                Logger.forClass(TAG).debug("时长 %d", ad.getVideoDuration());
                adInfo.setVideoDuration(ad.getVideoDuration());
            } else if (!CollectionUtil.isEmpty(ad.getImgFiles())) {
                for (int i = 0; i < ad.getImgFiles().size(); i++) {
                    INativeAdFile imgFile = ad.getImgFiles().get(i);
                    if (imgFile != null && !TextUtils.isEmpty(imgFile.getUrl())) {
                        imageList.add(imgFile.getUrl());
                    }
                }
                if (CollectionUtil.isEmpty(imageList)) {
                    continue;
                }
                adInfo.setImageUrls(imageList);
            } else {
                continue;
            }

            Logger.forClass(TAG).debug("title: %s des:%s 视频广告: %b ", TextUtil.orDefault(ad.getTitle(), ""),
                    TextUtil.orDefault(ad.getDesc(), ""), ad.getCreativeType() == 13);
            // icons
            ArrayList<String> iconList = new ArrayList<>();
            // Icons with empty URLs are dropped; an empty icon list does not cause the item to be
            // skipped.
            CollectionUtil.forEach(ad.getIconFiles(), (iFile, index, arrayList) -> {
                if (!TextUtils.isEmpty(iFile.getUrl())) {
                    iconList.add(iFile.getUrl());
                }
            });
            adInfo.setIconUrls(iconList);
            responseInfoList.add(adInfo);
        }

        // When every item was filtered out, the listener gets this failure rather than a success
        // with an empty list.
        if (responseInfoList.size() == 0) {
            if (mListener != null) {
                mListener.loadAdDataFail(new AdError("Ad Image Url List is null"));
                return;
            }
        }
        Logger.forClass(TAG).debug("loadAdDataSuccess size %d ", CollectionUtil.size(responseInfoList));
        if (mListener != null) {
            mListener.loadAdDataSuccess(responseInfoList);
        }
    }

    /**
     * Calls release on each held item and then empties the list, so the same item is not released
     * twice by a later call.
     */
    private void releaseAdData() {
        if (!CollectionUtil.isEmpty(mDataList)) {
            for (INativeAdvanceData ad : mDataList) {
                if (ad != null) {
                    ad.release();
                }
            }
            mDataList.clear();
        }
    }

    /**
     * Returns the parent itself if it is a MediaView, otherwise the shallowest match, taking
     * children in index order. For a container holding [LinearLayout containing MediaView A,
     * MediaView B], B is returned because it sits one level higher than A. Returns null when there
     * is no match or the parent is not a ViewGroup.
     */
    private MediaView findMediaView(View parent) {
        if (parent == null) {
            return null;
        }
        if (parent instanceof MediaView) {
            return (MediaView) parent;
        } else if (parent instanceof ViewGroup) {
            // breadth-first search for the first MediaView
            LinkedList<ViewGroup> view = new LinkedList<>();
            view.add((ViewGroup) parent);
            while (!view.isEmpty()) {
                ViewGroup node = view.removeFirst();
                for (int i = 0; i < node.getChildCount(); i++) {
                    View v = node.getChildAt(i);
                    if (v instanceof MediaView) {
                        return (MediaView) v;
                    }
                    if (v instanceof ViewGroup) {
                        view.addLast((ViewGroup) v);
                    }
                }
            }
        }
        return null;
    }

}
