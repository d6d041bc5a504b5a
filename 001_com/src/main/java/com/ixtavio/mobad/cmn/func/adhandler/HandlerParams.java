/*
 * Builds the parameter bundle an ad click handler works from: one primary action and an ordered
 * list of fallback actions, chosen from the ad's first material. The createParams factories check
 * that the item has a non-null first material. They take an interaction type either directly or
 * from the click area through getAdHandlerActionType and mapDataToInteraction. createActionData
 * then picks the action objects in its switch. The result keeps the item, that material and a
 * click trace id, and callers attach a monitor, install listener and result callback afterwards
 * through chaining setters.
 */
package com.ixtavio.mobad.cmn.func.adhandler;

import android.content.Context;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.pkg.PkgMgrTool;
import com.ixtavio.mobad.cmn.func.adhandler.api.params.CreateHandlerParamsInfo;
import com.ixtavio.mobad.cmn.func.adhandler.data.ActivatingActionData;
import com.ixtavio.mobad.cmn.func.adhandler.data.DeeplinkData;
import com.ixtavio.mobad.cmn.func.adhandler.data.DownloaderData;
import com.ixtavio.mobad.cmn.func.adhandler.data.HomePageData;
import com.ixtavio.mobad.cmn.func.adhandler.data.IActionData;
import com.ixtavio.mobad.cmn.func.adhandler.data.InstantData;
import com.ixtavio.mobad.cmn.func.adhandler.data.LandPageActionData;
import com.ixtavio.mobad.cmn.func.adhandler.data.MarketDPlinkData;
import com.ixtavio.mobad.cmn.func.adhandler.data.MiniProgramData;
import com.ixtavio.mobad.cmn.func.adhandler.data.OapsDownloadData;
import com.ixtavio.mobad.cmn.func.adhandler.data.PrepareInstantActionData;
import com.ixtavio.mobad.cmn.func.adhandler.data.WeChatNativePageData;
import com.ixtavio.mobad.cmn.func.adhandler.data.WebPageData;
import com.ixtavio.mobad.cmn.func.utils.AdClickArea;
import com.ixtavio.mobad.cmn.func.utils.Utils;
import com.ixtavio.mobad.cmn.service.pkginstall.PkgInstallMgr;
import com.ixtavio.mobad.core.data.model.callback.IWebShowCallback;
import com.ixtavio.mobad.core.data.model.callback.IWebVideoShowCallback;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;
import com.ixtavio.mobad.service.monitor.Monitor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HandlerParams {

    private final static String TAG = "AdHandler_HandlerParams";

    /**
     * Codes 0 through 11 each have a case in createActionData. Codes 12 and 13 are only produced
     * by mapDataToInteraction and have no case there, so they reach the default branch and give a
     * null primary action.
     */
    public static final int INTERACTION_TYPE_NO = 0;                          //无
    public static final int INTERACTION_TYPE_SURFING = 1;                     //应用内浏览
    public static final int INTERACTION_TYPE_DOWNLOAD = 2;                    //下载
    public static final int INTERACTION_TYPE_MIDDLE_PAGE_DOWNLOAD = 3;        //中间页下载
    public static final int INTERACTION_TYPE_OPEN_HOME_PAGE = 4;              //打开首页
    public static final int INTERACTION_TYPE_OPEN_DETAIL_PAGE = 5;            //打开详情页
    public static final int INTERACTION_TYPE_OPEN_INSTANT = 6;                //打开快应用
    public static final int INTERACTION_TYPE_OPEN_MINI_PROGRAM = 7;           //打开小程序
    public static final int INTERACTION_TYPE_OPEN_WECHAT_NATIVE_PAGE = 8;     //打开微信原生页
    public static final int INTERACTION_TYPE_OPEN_LANDING_PAGE = 9;           //打开落地页
    public static final int INTERACTION_TYPE_ACTIVATING_APP = 10;             //唤起应用
    public static final int INTERACTION_TYPE_PREPARE_INSTANT = 11;            //预备快应用
    public static final int INTERACTION_TYPE_DOWNLOAD_OV_OPPO = 12;           //OPPO海外下载
    public static final int INTERACTION_TYPE_DOWNLOAD_OV_GOOGLE = 13;         //谷歌海外下载

    /**
     * Fallback actions in the order createActionData added them, tried after the primary one; null
     * when the chosen type has none, and the switch puts at most two entries here.
     */
    public List<IActionData> baseDataList;
    /**
     * Primary action for the click; null for INTERACTION_TYPE_NO, for types without a switch case,
     * or when its factory returns null.
     */
    public IActionData actionData;
    public AdItemData adItemData;
    /**
     * Always the first entry of the item's material list when built through createParams; the
     * public two-argument constructor leaves this and adItemData null by default.
     */
    public MaterialData materialData;
    /**
     * This field and the next two are filled only through the chaining setters below; nothing in
     * this class reads them.
     */
    public Monitor monitor;
    public PkgInstallMgr.Listener pkgInstallListener;
    public AdHandlerCombination.ResultCallback resultCallback;             // 处理结果回调
    /**
     * Derived once in the private constructor from the item's short trace id, so it stays null for
     * instances built with the public constructor.
     */
    private String clickTraceId;

    /**
     * Reads the first material without any check, so a caller must first confirm that the list is
     * non-empty and its first entry non-null, as each createParams overload does.
     */
    private HandlerParams(AdItemData adItemData, IActionData actionData, List<IActionData> baseDataList) {
        this.adItemData = adItemData;
        this.materialData = adItemData.getMaterialDataList().get(0);
        this.actionData = actionData;
        this.baseDataList = baseDataList;
        this.clickTraceId = Utils.getClickTraceId(adItemData.getShortTraceId()); // 短id
    }

    /**
     * Shortcut for the three-argument createParams: the listener, show and video callbacks, video
     * URL and token all go in as null, so any web page fallback is built without callbacks.
     */
    private static ActionObject createActionData(Context context, AdItemData adItemData, MaterialData materialData, int actionType) {
        return createActionData(context, adItemData, materialData, actionType, null, null, null, null, null);
    }

    /**
     * Wraps a single fallback in a new one-element list. A null fallback gives a null list rather
     * than an empty one, so readers of baseDataList must handle null.
     */
    private static List<IActionData> createBaseActionData(IActionData baseData) {
        if (null != baseData) {
            List<IActionData> baseDataList = new ArrayList<IActionData>();
            baseDataList.add(baseData);
            return baseDataList;
        }
        return null;
    }

    /**
     * Overload with no listener, callbacks, video URL or extras. The checks return null for a
     * missing item, a missing or empty list, or a missing first material.
     */
    public static final HandlerParams createParams(Context context, AdItemData adItemData, int actionType) {
        if ((null == adItemData) || (null == adItemData.getMaterialDataList()) || adItemData.getMaterialDataList().isEmpty() || (null == adItemData.getMaterialDataList().get(0))) {
            return null;
        }
        // actionType is used as given and skips the click-area mapping, so any code from 0 to 11
        // reaches its switch case directly.
        ActionObject actionObject = createActionData(context, adItemData, adItemData.getMaterialDataList().get(0), actionType);
        return new HandlerParams(adItemData, actionObject.actionData, actionObject.baseDataList);
    }

    /**
     * Picks which material field holds the action for the clicked area, then normalises it through
     * mapDataToInteraction. Button-like areas such as shake, tilt or gift box read the interaction
     * type, and the non-button area reads the extra action type. The float layer areas read their
     * own two fields, and video reads the video action type. Any other area leaves result at 0,
     * which maps to INTERACTION_TYPE_NO without touching material.
     */
    public static int getAdHandlerActionType(MaterialData material, AdClickArea area) {
        int result = 0;
        if ((area == AdClickArea.SHAKE)
                || (area == AdClickArea.CLICK_BT)
                || (area == AdClickArea.LIGHT_INTERACTIVE)
                || (area == AdClickArea.FORWARD)
                || (area == AdClickArea.TILT)
                || (area == AdClickArea.FLOAT_LAYER_INTERSTITIAL_RETAIN)
                || (area == AdClickArea.E_COMMERCE_DIALOG_BTN) || area == AdClickArea.GIFTBOX) {
            result = material.getInteractionType();
        } else if (area == AdClickArea.NON_CLICK_BT) {
            result = material.getExtraActionType();
        } else if ((area == AdClickArea.FLOAT_LAYER_CLICK_BT) || (area == AdClickArea.FLOAT_LAYER_SHAKE)) {
            result = material.getFloatLayerBtAction();
        } else if (area == AdClickArea.FLOAT_LAYER_NON_CLICK_BT) {
            result = material.getFloatLayerExtraAction();
        } else if (area == AdClickArea.VIDEO) {
            result = material.getVideoActionType();
        }
        // Example: area VIDEO with a video action type of 10 becomes
        // INTERACTION_TYPE_DOWNLOAD_OV_GOOGLE (13), while a raw 11 becomes 0.
        return mapDataToInteraction(result);
    }

    /**
     * Packs the positional arguments into CreateActionDataInfo. Extras is not assigned here, so
     * only the CreateHandlerParamsInfo path passes extras on to the deeplink factories.
     */
    private static ActionObject createActionData(Context context, AdItemData adItemData, MaterialData materialData, int actionType,
                                                 AdHandlerCombination.DownloaderListener downloaderListener, IWebShowCallback callback, IWebVideoShowCallback videoCallback,
                                                 String webVideoUrl, String overseaMarketToken) {
        CreateActionDataInfo params = new CreateActionDataInfo();
        params.context = context;
        params.adItemData = adItemData;
        params.materialData = materialData;
        params.actionType = actionType;
        params.downloaderListener = downloaderListener;
        params.showCallback = callback;
        params.videoCallback = videoCallback;
        params.webVideoUrl = webVideoUrl;
        params.overseaMarketToken = overseaMarketToken;
        return createActionData(params);
    }

    /**
     * Wraps prebuilt actions directly; adItemData, materialData and clickTraceId stay null, so
     * getClickTraceId returns null for such instances.
     */
    public HandlerParams(IActionData actionData, List<IActionData> baseDataList) {
        this.actionData = actionData;
        this.baseDataList = baseDataList;
    }

    //创建动作data
    private static ActionObject createActionData(CreateActionDataInfo params) {
        // Returns null for a null bundle. Every caller in this class passes a bundle it just
        // created, so they read the returned ActionObject without a check.
        if (null == params) {
            return null;
        }
        Context context = params.getContext();
        AdItemData adItemData = params.getAdItemData();
        MaterialData materialData = params.getMaterialData();
        int actionType = params.getActionType();
        AdHandlerCombination.DownloaderListener downloaderListener = params.getDownloaderListener();
        IWebShowCallback callback = params.getShowCallback();
        IWebVideoShowCallback videoCallback = params.getVideoCallback();
        String webVideoUrl = params.getWebVideoUrl();
        String overseaMarketToken = params.getOverseaMarketToken();
        Map<String, String> extras = params.getExtras();
        IActionData actionData = null;
        List<IActionData> baseDataList = null;
        // Maps the interaction type to a primary action plus fallbacks; types without a case,
        // including 12 and 13, leave both null.
        switch (actionType) {
            case INTERACTION_TYPE_NO:
                break;
            case INTERACTION_TYPE_SURFING:
                // Surfing tries a deeplink first, with the in-app web page as its only fallback.
                actionData = DeeplinkData.createSurfingDeeplinkData(adItemData, materialData, extras);
                baseDataList = createBaseActionData(WebPageData.create(adItemData, materialData, callback, videoCallback, webVideoUrl)); //应用内webview落地页
                break;
            case INTERACTION_TYPE_DOWNLOAD:
                // An installed package overrides the download style entirely. The home page is
                // opened, or, when the installed action is 2, a deeplink is tried with the home
                // page as its fallback.
                if (PkgMgrTool.hasPkgInstalled(context, materialData.getDownloadPkgName())) { //包已安装
                    IActionData homePageData = HomePageData.createInstallHomePage(materialData);
                    actionData = homePageData;
                    if (2 == materialData.getInstalledAction()) {   //已安装时打开应用,首页作为回退
                        actionData = DeeplinkData.createInstallDeeplinkData(adItemData, materialData, extras);
                        baseDataList = createBaseActionData(homePageData);
                    }
                } else if ((1 == materialData.getDownloadStyle() || 3 == materialData.getDownloadStyle())) { //下载跳转模式:下载跳转应用市场
                    actionData = MarketDPlinkData.create(materialData);
                } else if (2 == materialData.getDownloadStyle()) { //下载跳转模式:下载器下载
                    actionData = DownloaderData.create(materialData, downloaderListener);
                } else { //下载跳转模式:OAPS下载
                    // Any download style other than 1, 2 or 3, for example 0, goes to OAPS
                    // download, which also receives the item's click score.
                    actionData = OapsDownloadData.create(materialData, adItemData.getCLKScore());
                }
                break;
            case INTERACTION_TYPE_MIDDLE_PAGE_DOWNLOAD:
                // Same installed check as the download case. Only the branch for an app that is
                // not installed differs: it opens an H5 middle page instead of a market or
                // downloader.
                if (PkgMgrTool.hasPkgInstalled(context, materialData.getDownloadPkgName())) { //包已安装,跳转首页
                    IActionData homePageData = HomePageData.createInstallHomePage(materialData);
                    actionData = homePageData;
                    if (2 == materialData.getInstalledAction()) {   //已安装时打开应用,首页作为回退
                        actionData = DeeplinkData.createInstallDeeplinkData(adItemData, materialData, extras);
                        baseDataList = createBaseActionData(homePageData);
                    }
                } else { //未安装:H5中间页
                    actionData = WebPageData.createMiddle(adItemData, materialData, callback, videoCallback, webVideoUrl);
                }
                break;
            case INTERACTION_TYPE_OPEN_HOME_PAGE:
                actionData = HomePageData.create(materialData);
                break;
            case INTERACTION_TYPE_OPEN_DETAIL_PAGE:
                // The primary detail deeplink receives extras, while a second copy built with null
                // extras can serve as the first fallback.
                actionData = DeeplinkData.createDetailDeeplinkData(adItemData, materialData, extras); //应用内商品详情
                DeeplinkData.DetailDeeplinkData productDeeplinkBack = DeeplinkData.createDetailDeeplinkData(adItemData, materialData, null); //应用内商品详情-回退
                WebPageData webPageBack = WebPageData.create(adItemData, materialData, callback, videoCallback, webVideoUrl); //应用内webview落地页
                baseDataList = new ArrayList<IActionData>();
                // The copy without extras is added only when the primary action is a DeeplinkData
                // flagged as a product deeplink. The web page is always appended last, so the list
                // holds one or two entries.
                if (actionData instanceof DeeplinkData && ((DeeplinkData) actionData).isProductDeeplink) {
                    baseDataList.add(productDeeplinkBack);
                }
                baseDataList.add(webPageBack);
                break;
            case INTERACTION_TYPE_OPEN_INSTANT:
                actionData = InstantData.createInstantData(adItemData, materialData); //应用内快应用落地页
                baseDataList = createBaseActionData(WebPageData.create(adItemData, materialData, callback, videoCallback, webVideoUrl)); //应用内webview落地页
                break;
            case INTERACTION_TYPE_OPEN_MINI_PROGRAM:
                actionData = MiniProgramData.createMiniData(adItemData, materialData);//应用内小程序落地页
                baseDataList = createBaseActionData(WebPageData.create(adItemData, materialData, callback, videoCallback, webVideoUrl)); //应用内webview落地页
                break;
            case INTERACTION_TYPE_OPEN_WECHAT_NATIVE_PAGE:
                // This case and the three after it have no fallback, so baseDataList stays null
                // for them.
                actionData = WeChatNativePageData.create(adItemData);
                break;
            case INTERACTION_TYPE_OPEN_LANDING_PAGE:
                actionData = LandPageActionData.create(adItemData, materialData, callback); //指定的落地页
                break;
            case INTERACTION_TYPE_ACTIVATING_APP:
                actionData = ActivatingActionData.create(adItemData);
                break;
            case INTERACTION_TYPE_PREPARE_INSTANT:
                actionData = PrepareInstantActionData.create(adItemData, materialData);
                break;
            default:
                break;
        }
        LogTool.dArray(TAG, "createActionData() actionData=", actionData);
        return new ActionObject(actionData, baseDataList);
    }

    /**
     * Works out the action type from the clicked area on the first material, then hands off to the
     * int overload, which repeats the material checks.
     */
    public static final HandlerParams createParams(Context context, AdItemData adItemData, AdClickArea area, AdHandlerCombination.DownloaderListener downloaderListener,
                                                   IWebShowCallback callback, IWebVideoShowCallback videoCallback, String webVideoUrl, String marketToken) {
        if ((null == adItemData) || (null == adItemData.getMaterialDataList()) || adItemData.getMaterialDataList().isEmpty() || (null == adItemData.getMaterialDataList().get(0))) {
            return null;
        }
        int actionType = getAdHandlerActionType(adItemData.getMaterialDataList().get(0), area);
        return createParams(context, adItemData, actionType, downloaderListener, callback, videoCallback, webVideoUrl, marketToken);
    }

    /**
     * Overload without a token; it passes an empty string as the oversea market token.
     */
    public static final HandlerParams createParams(Context context, AdItemData adItemData, int actionType, AdHandlerCombination.DownloaderListener downloaderListener,
                                                   IWebShowCallback callback, IWebVideoShowCallback videoCallback, String webVideoUrl) {
        return createParams(context, adItemData, actionType, downloaderListener, callback, videoCallback, webVideoUrl, "");
    }

    /**
     * Main positional factory: checks the first material, builds the actions for the given type
     * and wraps them together with the item.
     */
    public static final HandlerParams createParams(Context context, AdItemData adItemData, int actionType, AdHandlerCombination.DownloaderListener downloaderListener,
                                                   IWebShowCallback callback, IWebVideoShowCallback videoCallback, String webVideoUrl, String overseaMarketToken) {
        if ((null == adItemData) || (null == adItemData.getMaterialDataList()) || adItemData.getMaterialDataList().isEmpty() || (null == adItemData.getMaterialDataList().get(0))) {
            return null;
        }
        ActionObject actionObject = createActionData(context, adItemData, adItemData.getMaterialDataList().get(0), actionType,
                downloaderListener, callback, videoCallback, webVideoUrl, overseaMarketToken);
        return new HandlerParams(adItemData, actionObject.actionData, actionObject.baseDataList);
    }

    /**
     * Bundle-based factory and the only one that forwards extras. It returns null for a null
     * bundle or when the item fails the first-material check.
     */
    public static final HandlerParams createParams(CreateHandlerParamsInfo params) {
        if (null == params) {
            return null;
        }
        Context context = params.getContext();
        AdItemData adItemData = params.getAdItemData();
        int actionType = params.getActionType();
        AdHandlerCombination.DownloaderListener downloaderListener = params.getDownloaderListener();
        IWebShowCallback callback = params.getShowCallback();
        IWebVideoShowCallback videoCallback = params.getVideoCallback();
        String webVideoUrl = params.getWebVideoUrl();
        String overseaMarketToken = params.getMarketToken();
        Map<String, String> extras = params.getExtras();
        HandlerParams handlerParams = null;
        // Same first-material requirement as the other overloads; an empty material list gives null.
        if ((null != adItemData) && (null != adItemData.getMaterialDataList()) && !adItemData.getMaterialDataList().isEmpty() && (null != adItemData.getMaterialDataList().get(0))) {
            CreateActionDataInfo createActionParams = new CreateActionDataInfo();
            createActionParams.context = context;
            createActionParams.adItemData = adItemData;
            createActionParams.materialData = adItemData.getMaterialDataList().get(0);
            createActionParams.actionType = actionType;
            createActionParams.downloaderListener = downloaderListener;
            createActionParams.showCallback = callback;
            createActionParams.videoCallback = videoCallback;
            createActionParams.webVideoUrl = webVideoUrl;
            createActionParams.overseaMarketToken = overseaMarketToken;
            createActionParams.extras = extras;
            ActionObject actionObject = createActionData(createActionParams);
            handlerParams = new HandlerParams(adItemData, actionObject.actionData, actionObject.baseDataList);
        }
        return handlerParams;
    }

    public AdItemData getAdItemData() {
        return adItemData;
    }

    public MaterialData getMaterialData() {
        return materialData;
    }

    /**
     * The setters return this so they can be chained after createParams, as in
     * createParams(...).setMonitor(m).setResultCallback(cb). Chaining directly on a null result
     * throws NullPointerException.
     */
    public HandlerParams setMonitor(Monitor monitor) {
        this.monitor = monitor;
        return this;
    }

    public HandlerParams setPkgInstallListener(PkgInstallMgr.Listener pkgInstallListener) {
        this.pkgInstallListener = pkgInstallListener;
        return this;
    }

    //获取点击的短id
    public String getClickTraceId() {
        return clickTraceId;
    }

    /**
     * Pairs a primary action with its fallbacks so that createActionData can return both at once;
     * the fields are final, but the list is the one built in the switch.
     */
    public static class ActionObject {
        public final IActionData actionData;                 //点击动作
        public final List<IActionData> baseDataList;         //基础动作,可为null
        public ActionObject(IActionData actionData,List<IActionData> baseDataList) {
            this.actionData = actionData;
            this.baseDataList = baseDataList;
        }
    }

    public HandlerParams setResultCallback(AdHandlerCombination.ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
        return this;
    }

    /**
     * 素材动作值与交互类型映射
     */
    public static int mapDataToInteraction(int actionType) {
        // Material values 1 to 8 keep the same interaction code. Values 9 and 10 become the
        // overseas download codes 12 and 13, so a raw 9 never yields
        // INTERACTION_TYPE_OPEN_LANDING_PAGE.
        switch (actionType) {
            case HandlerParams.INTERACTION_TYPE_SURFING:
                return HandlerParams.INTERACTION_TYPE_SURFING;
            case HandlerParams.INTERACTION_TYPE_DOWNLOAD:
                return HandlerParams.INTERACTION_TYPE_DOWNLOAD;
            case HandlerParams.INTERACTION_TYPE_MIDDLE_PAGE_DOWNLOAD:
                return HandlerParams.INTERACTION_TYPE_MIDDLE_PAGE_DOWNLOAD;
            case HandlerParams.INTERACTION_TYPE_OPEN_HOME_PAGE:
                return HandlerParams.INTERACTION_TYPE_OPEN_HOME_PAGE;
            case HandlerParams.INTERACTION_TYPE_OPEN_DETAIL_PAGE:
                return HandlerParams.INTERACTION_TYPE_OPEN_DETAIL_PAGE;
            case HandlerParams.INTERACTION_TYPE_OPEN_INSTANT:
                return HandlerParams.INTERACTION_TYPE_OPEN_INSTANT;
            case HandlerParams.INTERACTION_TYPE_OPEN_MINI_PROGRAM:
                return HandlerParams.INTERACTION_TYPE_OPEN_MINI_PROGRAM;
            case HandlerParams.INTERACTION_TYPE_OPEN_WECHAT_NATIVE_PAGE:
                return HandlerParams.INTERACTION_TYPE_OPEN_WECHAT_NATIVE_PAGE;
            case 9:
                return HandlerParams.INTERACTION_TYPE_DOWNLOAD_OV_OPPO;
            case 10:
                return HandlerParams.INTERACTION_TYPE_DOWNLOAD_OV_GOOGLE;
            default:
                break;
        }
        // Reached through the default break, so 0, 11, negative numbers and any other unlisted
        // value end here as INTERACTION_TYPE_NO.
        return HandlerParams.INTERACTION_TYPE_NO;
    }

}
