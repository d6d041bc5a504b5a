/*
 * Owns one SDK NativeAd for a placement and keeps its most recently loaded ads addressable by
 * generated id. On success each returned ad gets a random UUID, is stored in a 10-entry LRU cache,
 * and is passed on as a NativeAdEntity. reportShow and reportClick later look the id up and
 * forward the event. load and the report methods must run before destroy, which nulls the fields
 * they use.
 */
package com.ixtavio.mobad.qa.nativeAd;

import android.app.Activity;
import android.util.LruCache;

import com.heytap.msp.mobad.api.ad.NativeAd;
import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.ixtavio.mobad.ad.nativead.NativeAdError;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Native广告包装类
 */
public class NativeAdWrapper {

    public interface NativeListener {
        void onSucc(List<NativeAdEntity> adList);

        void onFail(int errCode, String errMsg);
    }

    /**
     * Caps the ads remembered across loads: three loads of four ads each store twelve ids, so the
     * first two are evicted and reports for them are ignored.
     */
    private static final int MAX_LRU_CACHE_SIZE = 10;

    private NativeAd mNativeAd;
    private LruCache<String, INativeAdData> mAdLruCache = new LruCache<>(MAX_LRU_CACHE_SIZE);

    @Deprecated
    public NativeAdWrapper(Activity activity, String posId, NativeListener listener) {
        mNativeAd = new NativeAd(activity.getApplicationContext(), posId, new INativeAdListener() {
            @Override
            public void onAdFailed(NativeAdError nativeAdError) {
                if (listener == null) {
                    return;
                }

                listener.onFail(nativeAdError.getCode(), nativeAdError.getMsg());
            }

            @Override
            public void onAdSuccess(List<INativeAdData> nativeAdDataList) {
                // A null mNativeAd means destroy has already run, so a late result is discarded
                // without calling the listener.
                if (listener == null || mNativeAd == null) {
                    return;
                }

                List<NativeAdEntity> adList;
                if (null != nativeAdDataList && nativeAdDataList.size() > 0) {
                    adList = new ArrayList<>();

                    for (INativeAdData nativeAdData : nativeAdDataList) {
                        String adId = createAdId();
                        if (mAdLruCache != null) {
                            mAdLruCache.put(adId, nativeAdData);
                        }
                        adList.add(new NativeAdEntity(adId, nativeAdData));
                    }

                } else {
                    // A null or empty SDK list still reports success, with an empty list.
                    adList = new ArrayList<>();
                }
                listener.onSucc(adList);
            }

            @Override
            public void onAdError(NativeAdError nativeAdError, INativeAdData nativeAdData) {

            }
        });
    }

    private String createAdId() {
        return UUID.randomUUID().toString();
    }

    @Deprecated
    public void destroy() {
        if (mNativeAd != null) {
            mNativeAd.destroyAd();
        }
        mAdLruCache = null;
        mNativeAd = null;
    }

    @Deprecated
    public void load() {
        mNativeAd.loadAd();
    }

    @Deprecated
    public void reportClick(String adId) {
        // An unknown or evicted adId returns null and the click is dropped; when the ad is found,
        // the SDK receives a null view.
        INativeAdData nativeAdData = mAdLruCache.get(adId);
        if (nativeAdData == null) {
            return;
        }

        nativeAdData.onAdClick(null);
    }

    @Deprecated
    public void reportShow(String adId) {
        INativeAdData nativeAdData = mAdLruCache.get(adId);
        if (nativeAdData == null) {
            return;
        }

        nativeAdData.onAdShow(null);
    }
}
