/*
 * Bundles the inputs for one ad action in a single mutable holder: the context, ad item and
 * material data, action type, download listener, web show and video callbacks, web video URL,
 * market token and an extras map.
 */
package com.ixtavio.mobad.cmn.func.adhandler;

import android.content.Context;

import com.ixtavio.mobad.core.data.model.callback.IWebShowCallback;
import com.ixtavio.mobad.core.data.model.callback.IWebVideoShowCallback;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;

import java.util.Map;

public class CreateActionDataInfo {
    /**
     * Every field is public as well as exposed through a getter, so any holder can reassign values
     * after construction, and readers get whatever was last written.
     */
    public Context context;
    public MaterialData materialData;
    public AdItemData adItemData;
    public AdHandlerCombination.DownloaderListener downloaderListener;
    public int actionType;
    public String webVideoUrl;
    public IWebShowCallback showCallback;
    public IWebVideoShowCallback videoCallback;
    public String overseaMarketToken;
    public Map<String, String> extras;

    /**
     * Leaves every reference field null and actionType at 0, so callers must assign the fields
     * directly before use.
     */
    public CreateActionDataInfo() {
    }

    /**
     * Stores each argument unchecked and in a different order from the field declarations; nulls
     * are kept as given, and token lands in overseaMarketToken.
     */
    public CreateActionDataInfo(Context mContext, AdItemData mAdItemData, MaterialData mMaterialData, int mActionType, AdHandlerCombination.DownloaderListener mDownloaderListener, IWebShowCallback mShowCallback, IWebVideoShowCallback mVideoCallback, String mWebVideoUrl, String token, Map<String, String> extras) {
        this.context = mContext;
        this.adItemData = mAdItemData;
        this.materialData = mMaterialData;
        this.actionType = mActionType;
        this.downloaderListener = mDownloaderListener;
        this.showCallback = mShowCallback;
        this.videoCallback = mVideoCallback;
        this.webVideoUrl = mWebVideoUrl;
        this.overseaMarketToken = token;
        this.extras = extras;
    }

    public Context getContext() {
        return this.context;
    }

    public MaterialData getMaterialData() {
        return this.materialData;
    }

    public AdItemData getAdItemData() {
        return this.adItemData;
    }

    public AdHandlerCombination.DownloaderListener getDownloaderListener() {
        return this.downloaderListener;
    }

    public int getActionType() {
        return this.actionType;
    }

    public String getWebVideoUrl() {
        return this.webVideoUrl;
    }

    public IWebShowCallback getShowCallback() {
        return this.showCallback;
    }

    public IWebVideoShowCallback getVideoCallback() {
        return this.videoCallback;
    }

    public String getOverseaMarketToken() {
        return this.overseaMarketToken;
    }

    /**
     * Returns the same map instance passed in, so edits through it also change this object's
     * extras.
     */
    public Map<String, String> getExtras() {
        return this.extras;
    }
}
