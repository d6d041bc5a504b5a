/*
 * Bridges JSON commands to native ads, one per placement: each posId owns one NativeAdWrapper in
 * mAdMap, and results go back as named events through the EventDispatcher base. A placement must
 * be created with createNativeAd before loadNativeAd, reportNativeAdShow or reportNativeAdClick
 * have any effect, and destroy removes it. Load results arrive asynchronously in the wrapper's
 * listener, which flattens each ad into a JSON object keyed by its generated adId; later show and
 * click reports carry that posId and adId back. Malformed requests raise onProtocolFail with code
 * 1001, and load problems raise onNativeLoadFail with 1002, 1003 or 1004.
 */
package com.ixtavio.mobad.qa.nativeAd;

import android.app.Activity;
import android.text.TextUtils;
import android.util.LruCache;

import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.ixtavio.mobad.qa.IDispatcher;
import com.ixtavio.mobad.qa.EventDispatcher;
import com.ixtavio.mobad.qa.EventInterceptor;
import com.ixtavio.mobad.qa.service.AdType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeAdManager extends EventDispatcher {

    /**
     * Request key read first by every public command.
     */
    private static final String KEY_POS_ID = "posId";

    private static final String KEY_AD_ID = "adId";
    private static final String KEY_AD_CLICK_BTN_TXT = "clickBtnTxt";
    private static final String KEY_AD_CREATIVE_TYPE = "creativeType";
    private static final String KEY_AD_DESC = "desc";
    /**
     * Still written on each ad object, alongside icon, which holds only the first icon URL.
     */
    @Deprecated
    private static final String KEY_AD_ICON_URL_LIST = "iconUrlList";
    private static final String KEY_AD_ICON = "icon";
    private static final String KEY_AD_INTERACTION_TYPE = "interactionType";
    private static final String KEY_AD_LOGO_URL = "logoUrl";
    private static final String KEY_AD_TITLE = "title";
    private static final String KEY_AD_IMG_URL_LIST = "imgUrlList";

    private static final String KEY_AD_LIST = "adList";

    /**
     * Process-wide instance, created lazily by getInstance and cleared by destroyAll.
     */
    private static NativeAdManager mInstance = null;

    /**
     * Holds one wrapper per posId; the key exists from createNativeAd until destroy or destroyAll.
     */
    private Map<String, NativeAdWrapper> mAdMap = new HashMap<>();
    private LruCache<String, INativeAdData> mAdLruCache;


    /**
     * Destroys every wrapper's SDK ad, then drops both the map and the instance, so the next
     * getInstance builds a fresh manager with an empty map. With no instance it does nothing.
     */
    @Deprecated
    public static void destroyAll() {
        if (null == mInstance) {
            return;
        }

        Map<String, NativeAdWrapper> adMap = mInstance.mAdMap;
        if (adMap != null) {
            for (Map.Entry<String, NativeAdWrapper> entry : adMap.entrySet()) {
                entry.getValue().destroy();
            }
            mInstance.mAdMap = null;
        }
        mInstance = null;
    }

    /**
     * Creates the instance lazily with a double check; dispatcher is used only on the first
     * creation, and later calls return the existing instance whatever dispatcher they pass.
     */
    @Deprecated
    public static NativeAdManager getInstance(IDispatcher dispatcher) {
        if (null != mInstance) {
            return mInstance;
        }

        synchronized (NativeAdManager.class) {
            if (null == mInstance) {
                mInstance = new NativeAdManager(dispatcher);
            }
            return mInstance;
        }
    }

    private NativeAdManager(IDispatcher dispatcher) {
        super(dispatcher);
    }

    /**
     * Registers a wrapper for posId without loading it: the SDK ad object is built at once, but
     * nothing is fetched until loadNativeAd. A call with a posId already in the map returns early
     * and keeps the first wrapper and its listener.
     */
    @Deprecated
    public void createNativeAd(Activity context, JSONObject params) {
        String posId;
        try {
            // getString throws JSONException when posId is missing, and that is reported as a
            // protocol failure with the whole request echoed in the message.
            posId = params.getString(KEY_POS_ID);
        } catch (JSONException e) {
            notifyServiceFail("onProtocolFail",
                    "create native but posId fail" + params.toString(), 1001);
            return;
        }

        if (TextUtils.isEmpty(posId)) {
            notifyServiceFail("onProtocolFail",
                    "create native but posId empty" + params.toString(), 1001);
            return;
        }

        // A duplicate posId is ignored silently, with no event sent.
        if (mAdMap.containsKey(posId)) {
            return;
        }

        NativeAdWrapper adWrapper = new NativeAdWrapper(context,posId,
                new NativeAdWrapper.NativeListener() {
                    // Runs on each successful load and turns every NativeAdEntity into a JSON
                    // object; the list is sent as {"adList":[...]} with onNativeLoadSuccess, and
                    // is an empty array when the wrapper passes an empty list.
                    @Override
                    public void onSucc(List<NativeAdEntity> adList) {
                        JSONObject resultObj = new JSONObject();
                        JSONArray adObjArr = new JSONArray();
                        try {
                            for (NativeAdEntity nativeAdData : adList) {
                                JSONObject adObj = new JSONObject();
                                adObj.put(KEY_AD_ID, nativeAdData.getAdId());
                                adObj.put(KEY_AD_CLICK_BTN_TXT, nativeAdData.getClickBnText());
                                adObj.put(KEY_AD_CREATIVE_TYPE, nativeAdData.getCreativeType());
                                adObj.put(KEY_AD_DESC, nativeAdData.getDesc());

                                JSONArray iconUrlListArr = new JSONArray();
                                List<INativeAdFile> iconFiles = nativeAdData.getIconFiles();
                                if (null != iconFiles && iconFiles.size() > 0) {
                                    for (INativeAdFile iconFile : iconFiles) {
                                        iconUrlListArr.put(iconFile.getUrl());
                                    }
                                }
                                // icon is the first icon URL, or "" when there are none; for
                                // example, icon URLs a and b give iconUrlList ["a","b"] and icon
                                // "a".
                                String icon = iconUrlListArr.length() > 0 ? iconUrlListArr.getString(0) : "";

                                adObj.put(KEY_AD_ICON_URL_LIST, iconUrlListArr);
                                adObj.put(KEY_AD_ICON, icon);

                                adObj.put(KEY_AD_INTERACTION_TYPE, nativeAdData.getInteractionType());
                                // A missing logo file becomes an empty string rather than a null
                                // entry.
                                String logo = nativeAdData.getLogoFile() != null ? nativeAdData.getLogoFile().getUrl() : "";
                                adObj.put(KEY_AD_LOGO_URL, logo);
                                adObj.put(KEY_AD_TITLE, nativeAdData.getTitle());

                                JSONArray imgUrlListArr = new JSONArray();
                                List<INativeAdFile> imgFiles = nativeAdData.getImgFiles();
                                if (null != imgFiles && imgFiles.size() > 0) {
                                    for (INativeAdFile imgFile : imgFiles) {
                                        imgUrlListArr.put(imgFile.getUrl());
                                    }
                                }
                                adObj.put(KEY_AD_IMG_URL_LIST, imgUrlListArr);

                                adObjArr.put(adObj);
                            }
                            resultObj.put(KEY_AD_LIST, adObjArr);
                        } catch (JSONException e) {
                            notifyFail(posId, "onNativeLoadFail", "data error", 1004);
                            return;
                        }
                        notifySucc(posId, "onNativeLoadSuccess", resultObj);
                    }

                    // Maps SDK error codes to outgoing codes: 11003 to 1001, 11002 and 11005 to
                    // 1002, and anything else to 1004. The message is "error:<code>" when errMsg
                    // is empty; otherwise code 11003 with msg x gives "code: 11003,msg: x".
                    @Override
                    public void onFail(int errCode, String errMsg) {
                        String errorMsg = TextUtils.isEmpty(errMsg) ? "error:" + errCode : "code: " + errCode + ",msg: " + errMsg;
                        int supportCode;
                        switch (errCode) {
                            case 11003:
                                supportCode = 1001;
                                break;
                            case 11005:
                            case 11002:
                                supportCode = 1002;
                                break;
                            default:
                                supportCode = 1004;
                                break;
                        }
                        notifyFail(posId, "onNativeLoadFail", errorMsg, supportCode);
                    }
                });

        // The wrapper is stored only after it is constructed, and from then on posId is known to
        // load, report and destroy.
        mAdMap.put(posId, adWrapper);
        return;
    }

    /**
     * Destroys the SDK ad and forgets posId, so a later createNativeAd with the same posId builds
     * a new wrapper; an unknown posId is ignored without an event.
     */
    @Deprecated
    public void destroy(JSONObject params) {
        String posId;
        try {
            posId = params.getString(KEY_POS_ID);
        } catch (JSONException e) {
            notifyServiceFail("onProtocolFail",
                    "destroy native but posId fail", 1001);
            return;
        }

        if (TextUtils.isEmpty(posId)) {
            notifyServiceFail("onProtocolFail",
                    "destroy native but posId empty", 1001);
            return;
        }

        if (!mAdMap.containsKey(posId)) {
            return;
        }

        NativeAdWrapper nativeAdWrapper = mAdMap.get(posId);
        nativeAdWrapper.destroy();
        mAdMap.remove(posId);
        return;
    }

    /**
     * Starts an asynchronous fetch; the outcome arrives later through the listener set up in
     * createNativeAd, not as a return value.
     */
    @Deprecated
    public void loadNativeAd(JSONObject params) {
        String posId;
        try {
            posId = params.getString(KEY_POS_ID);
        } catch (JSONException e) {
            notifyServiceFail("onProtocolFail",
                    "load native but posId fail", 1001);
            return;
        }

        if (TextUtils.isEmpty(posId)) {
            notifyServiceFail("onProtocolFail",
                    "load native but posId empty", 1001);
            return;
        }

        // Unlike report and destroy, which return silently for an unknown posId, load reports it
        // as a failure with code 1003.
        if (!mAdMap.containsKey(posId)) {
            notifyFail(posId, "onNativeLoadFail", "NativeAd had not created or had destroy", 1003);
            return;
        }

        // EventInterceptor can veto the load for this posId and the native ad type; a veto is
        // reported as a load failure with code 1004, and the SDK is not called.
        if (EventInterceptor.getInstance().shouldInterceptType(posId, AdType.NATIVE, true)) {
            notifyFail(posId, "onNativeLoadFail", "adItemData is null", 1004);
            return;
        }
        NativeAdWrapper nativeAdWrapper = mAdMap.get(posId);
        nativeAdWrapper.load();
        return;
    }

    /**
     * Forwards a click on the ad named by adId to the SDK through the wrapper. Both ids are
     * required. An unknown posId, or an adId the wrapper no longer caches, is dropped without an
     * event.
     */
    @Deprecated
    public void reportNativeAdClick(JSONObject params) {
        String posId;
        String adId;
        try {
            posId = params.getString(KEY_POS_ID);
            adId = params.getString(KEY_AD_ID);
        } catch (JSONException e) {
            notifyServiceFail("onProtocolFail",
                    "report native click but posId or adId fail", 1001);
            return;
        }

        if (TextUtils.isEmpty(posId)) {
            notifyServiceFail("onProtocolFail",
                    "report native click but posId empty", 1001);
            return;
        }

        if (TextUtils.isEmpty(adId)) {
            notifyServiceFail("onProtocolFail",
                    "report native click but adId empty", 1001);
            return;
        }

        if (!mAdMap.containsKey(posId)) {
            return;
        }

        mAdMap.get(posId).reportClick(adId);
    }

    /**
     * Applies the same checks and dropping rules as reportNativeAdClick, but records an impression
     * and includes the full request in its protocol-failure messages.
     */
    @Deprecated
    public void reportNativeAdShow(JSONObject params) {
        String posId;
        String adId;
        try {
            posId = params.getString(KEY_POS_ID);
            adId = params.getString(KEY_AD_ID);
        } catch (JSONException e) {
            notifyServiceFail("onProtocolFail",
                    "report native show but posId or adId fail:" + params.toString(), 1001);
            return;
        }

        if (TextUtils.isEmpty(posId)) {
            notifyServiceFail("onProtocolFail",
                    "report native show but posId empty:" + params.toString(), 1001);
            return;
        }

        if (TextUtils.isEmpty(adId)) {
            notifyServiceFail("onProtocolFail",
                    "report native show but adId empty:" + params.toString(), 1001);
            return;
        }

        if (!mAdMap.containsKey(posId)) {
            return;
        }

        mAdMap.get(posId).reportShow(adId);
    }

}
