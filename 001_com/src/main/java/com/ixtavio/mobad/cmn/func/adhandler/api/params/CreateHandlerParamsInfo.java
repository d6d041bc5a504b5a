/*
 * Bundles everything needed to create an ad action handler in one mutable holder: the context, the
 * ad item, the action type, the web and video show callbacks, the click area, a market token, a
 * web video URL, extra key-value pairs and a downloader listener. Callers assign the public fields
 * directly. The getters return the fields as stored with no defaults, so an unset reference field
 * reads as null and actionType as 0.
 */
package com.ixtavio.mobad.cmn.func.adhandler.api.params;

import android.content.Context;

import com.ixtavio.mobad.cmn.func.adhandler.AdHandlerCombination;
import com.ixtavio.mobad.cmn.func.utils.AdClickArea;
import com.ixtavio.mobad.core.data.model.callback.IWebShowCallback;
import com.ixtavio.mobad.core.data.model.callback.IWebVideoShowCallback;
import com.ixtavio.mobad.core.data.model.data.AdItemData;

import java.util.Map;

public class CreateHandlerParamsInfo {
    public Context context;
    public AdItemData adItemData;
    public int actionType;
    public IWebShowCallback showCallback;
    public IWebVideoShowCallback videoCallback;
    public AdClickArea adClickArea;
    public String marketToken;
    public String webVideoUrl;
    /**
     * getExtras hands back this same map instance, so any change a reader makes is visible to
     * whoever set it.
     */
    public Map<String, String> extras;
    public AdHandlerCombination.DownloaderListener downloaderListener;

    public Context getContext() {
        return context;
    }

    public AdItemData getAdItemData() {
        return adItemData;
    }

    public int getActionType() {
        return actionType;
    }

    public IWebShowCallback getShowCallback() {
        return showCallback;
    }

    public IWebVideoShowCallback getVideoCallback() {
        return videoCallback;
    }

    public String getMarketToken() {
        return marketToken;
    }

    public String getWebVideoUrl() {
        return webVideoUrl;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public AdHandlerCombination.DownloaderListener getDownloaderListener() {
        return downloaderListener;
    }
}
