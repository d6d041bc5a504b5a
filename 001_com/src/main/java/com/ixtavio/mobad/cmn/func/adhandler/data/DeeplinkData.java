/*
 * Resolves a deep-link URL from ad data, opens it, and reports an outcome code through a callback.
 * The constructor picks the URL: when the ability map has a productId key it asks AdItemDataUtils
 * for a product URL, and otherwise it takes the material's extra URL. handle first tries
 * executeDeeplinkByMsp and then falls back to launching the app detail page locally through Utils,
 * passing the subclass's type with the code to the callback. The three concrete subclasses differ
 * only in their type numbers: 5 for surfing, 11 for detail and 9 for install.
 */
package com.ixtavio.mobad.cmn.func.adhandler.data;

import android.text.TextUtils;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.utils.IdUtils;
import com.ixtavio.mobad.AdContext;
import com.ixtavio.mobad.cmn.func.adhandler.AdHandlerCombination;
import com.ixtavio.mobad.cmn.func.adhandler.HandlerParams;
import com.ixtavio.mobad.cmn.func.utils.Utils;
import com.ixtavio.cmn.utils.MapUtils;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;
import com.ixtavio.mobad.model.utils.AdItemDataUtils;

import java.util.Map;

public abstract class DeeplinkData implements IActionData {
    public final String deepLinkUrl;
    public final String dpToken;
    public final String tokenInfo;
    /**
     * A fresh random UUID for each instance; the field is not final, so callers may replace it.
     */
    public String dpRequestId;
    /**
     * Set only when a productId lookup yields a non-empty URL; it stays false on the plain
     * extra-URL path.
     */
    public boolean isProductDeeplink = false;
    private static final String TAG = "AdHandler_DeeplinkData";

    public DeeplinkData(AdItemData adItemData, MaterialData extra, Map<String, String> abilityData) {
        // The key's presence alone decides the branch. If the lookup for that productId returns an
        // empty or null URL, deepLinkUrl is empty and isProductDeeplink stays false, so validData
        // later fails; the extra URL is not used as a fallback.
        if (MapUtils.containsKey(abilityData, "productId")) {
            String querier = MapUtils.get(abilityData, "productId");
            String url = AdItemDataUtils.getProductDeeplinkUrl(adItemData, querier);
            if (!TextUtils.isEmpty(url)) {
                isProductDeeplink = true;
            }
            deepLinkUrl = url;
        } else {
            // A null material gives an empty string rather than null, so validData simply returns
            // false.
            deepLinkUrl = extra != null ? extra.getExtraUrl() : "";
        }
        // The token fields fall back to empty strings when there is no material, whichever URL
        // branch ran above.
        dpToken = extra != null ? extra.getDpToken() : "";
        tokenInfo = extra != null ? extra.getTokenInfo() : "";
        dpRequestId = IdUtils.getRandomUUID();
    }

    /**
     * Overridable hook that handle tries before the local launch. The base version returns false,
     * so handle goes on to executeDeeplinkLocal.
     */
    public boolean executeDeeplinkByMsp(AdContext adContext, AdItemData adItemData, MaterialData extra, String traceId) {
        return false;
    }

    private boolean executeDeeplinkLocal(AdContext adContext, String deepLinkUrl, String clickTraceId) {
        // Launches with the application context and passes the host app's package name and the
        // click trace ID as activity extras. The boolean returned by Utils decides between codes 1
        // and -3 in handle.
        return Utils.launchAppDetailPage(adContext.getContext().getApplicationContext(), deepLinkUrl, Utils.getActivityExtraParams(adContext.getAppPkgName(), clickTraceId));
    }

    /**
     * A null callback is allowed, in which case the outcome is only logged. Each Result carries
     * getType, so the subclass's number reaches the caller.
     */
    private void onResult(AdHandlerCombination.InterResultCallback callback, int code) {
        if (callback != null) {
            callback.onResult(new AdHandlerCombination.Result(getType(), code));
        }
    }

    /**
     * Result codes: 1 when either launch path succeeds, -3 when both fail, -1 when the URL is
     * empty. An exception is logged and reported to the callback as -3.
     */
    public void handle(AdContext adContext, HandlerParams pm, AdHandlerCombination.InterResultCallback callback) {
        try {
            // validData is checked first, so an empty URL never reaches either launch path and
            // yields -1.
            if (validData()) {
                // Both paths receive the same click trace ID. The local path runs only when this
                // call returns false.
                if (executeDeeplinkByMsp(adContext, pm.adItemData, pm.materialData, pm.getClickTraceId())) {
                    onResult(callback, 1);
                    LogTool.dArray(TAG, "handleDeepLink ", "type = ", getType(), " open deeplink by msp success. deepLinkUrl=", deepLinkUrl);
                } else if (executeDeeplinkLocal(adContext, deepLinkUrl, pm.getClickTraceId())) {
                    onResult(callback, 1);
                    LogTool.dArray(TAG, "handleDeepLink ", "type = ", getType(), " open deeplink local success. deepLinkUrl=", deepLinkUrl);
                } else {
                    onResult(callback, -3);
                    LogTool.dArray(TAG, "handleDeepLink ", "type = ", getType(), " fail because jump result is false. deepLinkUrl=", deepLinkUrl);
                }
            } else {
                onResult(callback, -1);
                LogTool.dArray(TAG, "handleDeepLink ", "type = ", getType(), " open deeplink fail.open homepage. deepLinkUrl=", deepLinkUrl);
            }
        } catch (Exception e) {
            LogTool.w(TAG, "handle() failed, deeplinkUrl=" + deepLinkUrl, e);
            onResult(callback, -3);
        }
    }

    /**
     * Only the URL matters for validity; empty tokens do not make the data invalid.
     */
    @Override
    public boolean validData() {
        return !TextUtils.isEmpty(deepLinkUrl);
    }

    /**
     * The three factories only choose the subclass. All of them share the constructor's URL and
     * token logic.
     */
    public static DetailDeeplinkData createDetailDeeplinkData(AdItemData adItemData, MaterialData extra, Map<String, String> abilityData) {
        return new DetailDeeplinkData(adItemData, extra, abilityData);
    }

    public static SurfingDeeplinkData createSurfingDeeplinkData(AdItemData adItemData, MaterialData extra, Map<String, String> abilityData) {
        return new SurfingDeeplinkData(adItemData, extra, abilityData);
    }

    public static InstallDeeplinkData createInstallDeeplinkData(AdItemData adItemData, MaterialData extra, Map<String, String> abilityData) {
        return new InstallDeeplinkData(adItemData, extra, abilityData);
    }

    public static class SurfingDeeplinkData extends DeeplinkData {

        public SurfingDeeplinkData(AdItemData adItemData, MaterialData extra, Map<String, String> abilityData) {
            super(adItemData, extra, abilityData);
        }

        @Override
        public int getType() {
            return 5;
        }
    }

    public static class DetailDeeplinkData extends DeeplinkData {

        public DetailDeeplinkData(AdItemData adItemData, MaterialData extra, Map<String, String> abilityData) {
            super(adItemData, extra, abilityData);
        }

        @Override
        public int getType() {
            return 11;
        }
    }

    public static class InstallDeeplinkData extends DeeplinkData {
        public InstallDeeplinkData(AdItemData adItemData, MaterialData extra, Map<String, String> abilityData) {
            super(adItemData, extra, abilityData);
        }

        @Override
        public int getType() {
            return 9;
        }

    }

}
