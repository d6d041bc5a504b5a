/*
 * Decorates an ad SDK INativeAdData with a locally generated adId, so that a single loaded ad can
 * be named in JSON messages and looked up again later. Content getters and the show and click
 * calls delegate unchanged to the wrapped object. isCurrentApp and launchApp instead return false
 * without consulting it.
 */
package com.ixtavio.mobad.qa.nativeAd;

import android.view.View;

import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.heytap.msp.mobad.api.params.INativeComplianceInfo;

import java.util.List;

public class NativeAdEntity implements INativeAdData {

    private INativeAdData mNativeAdData;
    private String mAdId;

    /**
     * nativeAdData must be non-null, because every delegating method dereferences it without a
     * check.
     */
    public NativeAdEntity(String adId, INativeAdData nativeAdData) {
        this.mAdId = adId;
        this.mNativeAdData = nativeAdData;
    }

    /**
     * Returns the id assigned by NativeAdWrapper, which is also the key of that ad's entry in the
     * wrapper's LRU cache.
     */
    public String getAdId() {
        return mAdId;
    }

    @Override
    public int getInteractionType() {
        return mNativeAdData.getInteractionType();
    }

    @Override
    public String getClickBnText() {
        return mNativeAdData.getClickBnText();
    }

    @Override
    public void onAdShow(View view) {
        mNativeAdData.onAdShow(view);
    }

    @Override
    public void onAdClick(View view) {
        mNativeAdData.onAdClick(view);
    }

    /**
     * Answers false for any package name without asking the wrapped ad.
     */
    @Override
    public boolean isCurrentApp(String s) {
        return false;
    }

    @Override
    public boolean launchApp() {
        return false;
    }

    @Override
    public String getTitle() {
        return mNativeAdData.getTitle();
    }

    @Override
    public String getDesc() {
        return mNativeAdData.getDesc();
    }

    @Override
    public INativeAdFile getLogoFile() {
        return mNativeAdData.getLogoFile();
    }

    @Override
    public List<INativeAdFile> getIconFiles() {
        return mNativeAdData.getIconFiles();
    }

    @Override
    public List<INativeAdFile> getImgFiles() {
        return mNativeAdData.getImgFiles();
    }

    @Override
    public int getCreativeType() {
        return mNativeAdData.getCreativeType();
    }

    @Override
    public boolean isAdValid() {
        return mNativeAdData.isAdValid();
    }

    @Override
    public INativeComplianceInfo getComplianceInfo() {
        return mNativeAdData.getComplianceInfo();
    }

    @Override
    public String getExtra() {
        return mNativeAdData.getExtra();
    }
}
