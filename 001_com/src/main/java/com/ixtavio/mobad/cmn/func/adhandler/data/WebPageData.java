/*
 * Holds what is needed to open an ad's web page: ad and material ids, the URL to load, an optional
 * video URL, show and video callbacks, and a starting video position. The two static factories
 * read the material's surfing type and choose a subclass, and each subclass overrides getType with
 * its own code: 3 for the base, 2 for the browser variant, and 12 or 13 for the middle-page
 * variants. Callers can then dispatch on that code. An instance counts as valid only when its load
 * URL is non-empty.
 */
package com.ixtavio.mobad.cmn.func.adhandler.data;

import android.text.TextUtils;

import com.ixtavio.mobad.core.data.model.callback.IWebShowCallback;
import com.ixtavio.mobad.core.data.model.callback.IWebVideoShowCallback;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;

public class WebPageData implements IActionData {
    public final String adId;
    public final String materialId;
    public final String webLoadUrl;
    public final String videoUrl;
    /**
     * Not final, unlike the ids and URLs, so it can be replaced after construction; only the
     * private factory constructor ever sets it.
     */
    public IWebShowCallback showCallback;
    public IWebVideoShowCallback videoCallback;
    /**
     * Set to -1 whenever no position is passed in, including on every instance built by the two
     * factories.
     */
    public final long curVideoPosition;

    /**
     * Surfing type 1 gives a BrowserWebPageData (getType 2); any other value gives a plain
     * WebPageData (getType 3).
     */
    public static WebPageData create(AdItemData itemData, MaterialData materialData, IWebShowCallback showCallback, IWebVideoShowCallback videoCallback, String videoUrl) {
        if (materialData.getSurfingType() == 1) {
            return new BrowserWebPageData(itemData, materialData, showCallback, videoCallback, videoUrl);
        }
        return new WebPageData(itemData, materialData, showCallback, videoCallback, videoUrl);
    }
    
    /**
     * Same choice as create, but for the middle-page variants: surfing type 1 gives type 12, any
     * other value gives type 13.
     */
    public static WebPageData createMiddle(AdItemData itemData, MaterialData materialData, IWebShowCallback showCallback, IWebVideoShowCallback videoCallback, String videoUrl) {
        if (materialData.getSurfingType() == 1) {
            return new MiddlePageDLBrowserPageData(itemData, materialData, showCallback, videoCallback, videoUrl);
        }
        return new MiddlePageDLWebPageData(itemData, materialData, showCallback, videoCallback, videoUrl);
    }

    @Override
    public boolean validData() {
        // A null or empty target URL makes this false, so such an instance should not be used to
        // open a page.
        return !TextUtils.isEmpty(this.webLoadUrl);
    }

    /**
     * Private, so outside code reaches it only through create, createMiddle and the nested
     * subclasses. itemData and materialData are dereferenced at once and must not be null.
     */
    private WebPageData(AdItemData itemData, MaterialData materialData, IWebShowCallback showCallback, IWebVideoShowCallback videoCallback, String videoUrl) {
        this.adId = itemData.getAdId();
        this.materialId = materialData.getMaterialId();
        this.webLoadUrl = materialData.getTargetUrl();
        this.showCallback = showCallback;
        this.videoCallback = videoCallback;
        this.videoUrl = videoUrl;
        this.curVideoPosition = -1;
    }

    /**
     * Leaves both callbacks null and the video position at -1.
     */
    public WebPageData(String adId, String materialId, String webLoadUrl, String videoUrl) {
        this(adId, materialId, webLoadUrl, videoUrl, null, -1L);
    }

    /**
     * showCallback is never assigned here, so it stays null on this path.
     */
    public WebPageData(String adId, String materialId, String webLoadUrl, String videoUrl, IWebVideoShowCallback videoCallback, long curPostion) {
        this.adId = adId;
        this.materialId = materialId;
        this.webLoadUrl = webLoadUrl;
        this.videoUrl = videoUrl;
        this.videoCallback = videoCallback;
        this.curVideoPosition = curPostion;
    }

    @Override
    public int getType() {
        return 3;
    }

    /**
     * Built by createMiddle when the surfing type is 1.
     */
    public static class MiddlePageDLBrowserPageData extends WebPageData {
        @Override
        public int getType() {
            return 12;
        }

        public MiddlePageDLBrowserPageData(AdItemData itemData, MaterialData materialData, IWebShowCallback showCallback, IWebVideoShowCallback videoCallback, String videoUrl) {
            super(itemData, materialData, showCallback, videoCallback, videoUrl);
        }

        public MiddlePageDLBrowserPageData(String adId, String materialId, String webLoadUrl, String videoUrl) {
            super(adId, materialId, webLoadUrl, videoUrl);
        }
    }

    /**
     * Built by createMiddle for any surfing type other than 1. It is the only subclass that also
     * exposes the constructor taking a video callback and position.
     */
    public static class MiddlePageDLWebPageData extends WebPageData {
        @Override
        public int getType() {
            return 13;
        }

        public MiddlePageDLWebPageData(AdItemData itemData, MaterialData materialData, IWebShowCallback showCallback, IWebVideoShowCallback videoCallback, String videoUrl) {
            super(itemData, materialData, showCallback, videoCallback, videoUrl);
        }

        public MiddlePageDLWebPageData(String adId, String materialId, String webLoadUrl, String videoUrl) {
            super(adId, materialId, webLoadUrl, videoUrl);
        }

        public MiddlePageDLWebPageData(String adId, String materialId, String webLoadUrl, String videoUrl, IWebVideoShowCallback videoCallback, long curPostion) {
            super(adId, materialId, webLoadUrl, videoUrl, videoCallback, curPostion);
        }
    }

    /**
     * Built by create when the surfing type is 1.
     */
    public static class BrowserWebPageData extends WebPageData {
        public BrowserWebPageData(String adId, String materialId, String webLoadUrl, String videoUrl) {
            super(adId, materialId, webLoadUrl, videoUrl);
        }

        public BrowserWebPageData(AdItemData itemData, MaterialData materialData, IWebShowCallback showCallback, IWebVideoShowCallback videoCallback, String videoUrl) {
            super(itemData, materialData, showCallback, videoCallback, videoUrl);
        }

        @Override
        public int getType() {
            return 2;
        }
    }
}
