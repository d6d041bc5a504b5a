/*
 * Collects the details of one ad click or jump and sends them two ways: a Monitor object and an
 * AdClickData record reported through AdReporterImpl. Callers chain the public fill methods to set
 * click area, coordinates, event type, trace ids and video position, then call report with the
 * ResultObject from AdHandlerCombination. For click-type results, reportAdClickAction derives the
 * event type and jump result from the target and last results, reports the monitor, sends a DPA
 * product click when a product id was filled, and finally reports the click record when its
 * evtType is an accepted code. Result type 16 is reported as an activation instead, and
 * reportDownloader records download stages on its own. State lives in the instance across calls,
 * so fill methods must run before report, and the first material of the ad item is used
 * throughout.
 */
package com.ixtavio.mobad.cmn.func.adhandler;

import android.text.TextUtils;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.AdContext;
import com.ixtavio.mobad.cmn.func.adhandler.data.DeeplinkData;
import com.ixtavio.mobad.cmn.func.utils.AdClickArea;
import com.ixtavio.mobad.cmn.func.utils.STEventUtils;
import com.ixtavio.cmn.utils.MapUtils;
import com.ixtavio.mobad.core.api.report.IAdReporter;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;
import com.ixtavio.mobad.core.data.model.data.PosData;
import com.ixtavio.mobad.core.data.model.entity.data.AdClickData;
import com.ixtavio.mobad.core.data.model.entity.report.AdReportParams;
import com.ixtavio.mobad.core.impl.report.AdReporterImpl;
import com.ixtavio.mobad.impl.event.ProductClickData;
import com.ixtavio.mobad.model.utils.AdItemDataUtils;
import com.ixtavio.mobad.model.utils.MaterialDataUtils;
import com.ixtavio.mobad.monitor.MonitorUtils;
import com.ixtavio.mobad.service.monitor.Monitor;
import com.ixtavio.mobad.service.monitor.MonitorServiceManager;
import com.ixtavio.mobad.utils.AdDataFactory;

import java.util.List;
import java.util.Map;

public class HandlerReporter {
    private static final String TAG = "AdHandler_HandlerReporter";

    private AdContext mContext;
    private PosData posData;
    private AdItemData mAdItemData;
    private MaterialData mMaterialData;
    /**
     * Replaced wholesale by setAdClickData, so fields filled before that call are lost from the
     * reported record.
     */
    private AdClickData adClickData;
    /**
     * Stays null until setAdReporter is called; it is passed on as-is to
     * AdReporterImpl.reportAdClickSimplified.
     */
    private IAdReporter adReporter;
    /**
     * 监测上报
     */
    private Monitor monitor;

    /**
     * dpa商品id
     */
    private String mProductId;
    /**
     * dpa商品位置序号
     */
    private String mProductIndex;

    /**
     * Builds a fresh click record keyed by the position id and a new Monitor; both are filled
     * later by the chained methods.
     */
    public HandlerReporter(AdContext context, PosData pos, AdItemData adItemData) {
        mContext = context;
        posData = pos;
        mAdItemData = adItemData;
        // Only the first material is used for every report, so the ad item needs at least one
        // material or this line throws.
        mMaterialData = adItemData.getMaterialDataList().get(0);
        adClickData = AdDataFactory.createAdClickData(mContext, PosData.getPosId(pos));
        monitor = MonitorServiceManager.createMonitor();
    }

    /**
     * 获取一个监测对象的拷贝
     */
    public Monitor copyMonitor() {
        return monitor.copy();
    }

    /**
     * The entry is copied only when the key is present; a present key mapped to null still
     * overwrites the field, and extraData must not be null.
     */
    public HandlerReporter fillActualInteractiveMode(Map<String, String> extraData) {
        if (extraData.containsKey("template_interactive_mode")) {
            adClickData.aInteractiveMode = extraData.get("template_interactive_mode");
        }
        return this;
    }

    /**
     * Maps the click area to the monitor's click area and to the record's interactiveMode,
     * actSource and actionType, where actionType comes from the material field matching that area.
     * Coordinates are stored first, so a null area, or an area without a case, changes nothing but
     * the coordinates.
     */
    public HandlerReporter fillAdClickArea(AdClickArea adClickArea, int[] coordinates) {
        adClickData.coordinates = coordinates;
        if (adClickArea == null) {
            return this;
        }
        switch (adClickArea) {
            case SHAKE:
            case FLOAT_LAYER_SHAKE:
                monitor.setClickArea(Monitor.ClickArea.SHAKE);
                // For shake areas the array carries accelerometer readings rather than a screen
                // position; it goes to the monitor as shake sensors.
                monitor.setShakeSensors(coordinates);
                adClickData.actSource = "7";
                adClickData.interactiveMode = "2";
                adClickData.actionType = String.valueOf(mMaterialData.getInteractionType());
                // Arrays of any other length leave xAcc, yAcc and zAcc unset but are still passed
                // to the monitor.
                if(coordinates != null && coordinates.length == 3){
                    adClickData.xAcc = coordinates[0];
                    adClickData.yAcc = coordinates[1];
                    adClickData.zAcc = coordinates[2];
                }
                // 摇一摇点击时不需要点击坐标
                adClickData.coordinates = null;
                break;
            case CLICK_BT:
            case LIGHT_INTERACTIVE:
            case FLOAT_LAYER_INTERSTITIAL_RETAIN:
            case E_COMMERCE_DIALOG_BTN:
            case GIFTBOX:
                // Button-like areas share the BUTTON monitor area and interactiveMode 1 and differ
                // only in actSource.
                monitor.setClickArea(Monitor.ClickArea.BUTTON).setClickMotionArray(coordinates);
                adClickData.interactiveMode = "1";
                adClickData.actionType = String.valueOf(mMaterialData.getInteractionType());
                // For example GIFTBOX gives actSource 14, while plain CLICK_BT falls through to 1.
                if (adClickArea == AdClickArea.LIGHT_INTERACTIVE) {
                    adClickData.actSource = "8";
                } else if (adClickArea == AdClickArea.FLOAT_LAYER_INTERSTITIAL_RETAIN) {
                    adClickData.actSource = "11";
                } else if (adClickArea == AdClickArea.E_COMMERCE_DIALOG_BTN) {
                    adClickData.actSource = "13";
                } else if(adClickArea == AdClickArea.GIFTBOX){
                    adClickData.actSource = "14";
                } else {
                    adClickData.actSource = "1";
                }
                break;
            // Extra, float-layer and video areas each take actionType from their own material
            // field instead of getInteractionType.
            case NON_CLICK_BT:
                monitor.setClickArea(Monitor.ClickArea.EXTRA).setClickMotionArray(coordinates);
                adClickData.interactiveMode = "1";
                adClickData.actionType = String.valueOf(mMaterialData.getExtraActionType());
                adClickData.actSource = "2";
                break;
            case FLOAT_LAYER_CLICK_BT:
                monitor.setClickArea(Monitor.ClickArea.FLOATLAYER_BUTTON).setClickMotionArray(coordinates);
                adClickData.interactiveMode = "1";
                adClickData.actionType = String.valueOf(mMaterialData.getFloatLayerBtAction());
                adClickData.actSource = "4";
                break;
            case FLOAT_LAYER_NON_CLICK_BT:
                monitor.setClickArea(Monitor.ClickArea.FLOATLAYER_EXTRA).setClickMotionArray(coordinates);
                adClickData.interactiveMode = "1";
                adClickData.actionType = String.valueOf(mMaterialData.getFloatLayerExtraAction());
                adClickData.actSource = "5";
                break;
            case VIDEO:
                monitor.setClickArea(Monitor.ClickArea.VIDEO).setClickMotionArray(coordinates);
                adClickData.interactiveMode = "1";
                adClickData.actionType = String.valueOf(mMaterialData.getVideoActionType());
                adClickData.actSource = "3";
                break;
            // Forward and tilt pass no coordinates to the monitor; the click record still keeps
            // the ones stored at the top.
            case FORWARD:
                monitor.setClickArea(Monitor.ClickArea.FORWARD);
                adClickData.interactiveMode = "4";
                adClickData.actionType = String.valueOf(mMaterialData.getInteractionType());
                adClickData.actSource = "9";
                break;
            case TILT:
                monitor.setClickArea(Monitor.ClickArea.TILT);
                adClickData.interactiveMode = "5";
                adClickData.actionType = String.valueOf(mMaterialData.getInteractionType());
                adClickData.actSource = "10";
                break;
        }
        return this;
    }

    /**
     * 填充广告点击行为类型的事件类型
     */
    public HandlerReporter fillAdClickEvtType() {
        // Event type 1 is one of the five codes (1, 4, 5, 7, 9) that reportAdClickAction sends;
        // the last fill call wins.
        adClickData.evtType = "1";
        return this;
    }

    public HandlerReporter fillClickTraceId(String clickTraceId){
        // reportAdClickAction sets this only when the last result type counts as app-opening in
        // isOpenApp.
        adClickData.clickTraceId = clickTraceId;
        return this;
    }

    /**
     * 填充DeepLink的事件类型
     */
    public HandlerReporter fillDeepLinkEvtType() {
        adClickData.evtType = "5";
        return this;
    }

    public HandlerReporter fillDownloaderCancelEvtType() {
        // fillSTReportResult uses code 9 when a downloader result of type 7 did not end in
        // success.
        adClickData.evtType = "9";
        return this;
    }

    public HandlerReporter fillEndPageTemplateId(int templateId) {
        adClickData.endPageTemplateId = templateId;
        return this;
    }

    /**
     * 填充启动应用主页的事件类型
     */
    public HandlerReporter fillLaunchAppHomePageEvtType() {
        adClickData.evtType = "7";
        // Unlike fillSTDlChannel, an empty channel is copied here too and overwrites any earlier
        // value.
        adClickData.dlChannel = mMaterialData.getDlChannel();
        return this;
    }

    /**
     * 填充中间页上报的事件类型
     */
    public HandlerReporter fillMiddlePageEvtType() {
        adClickData.evtType = "4";
        return this;
    }

    /**
     * 填充事件traceId
     */
    public HandlerReporter fillMonitorEventTraceId(String eventTraceId) {
        // Empty ids are ignored, so an earlier event trace id is kept.
        if (!TextUtils.isEmpty(eventTraceId)) {
            if (monitor != null) {
                monitor.setEventTraceId(eventTraceId);
            }
        }
        return this;
    }

    /**
     * 填充用于跳转的交互方式
     */
    public HandlerReporter fillMonitorJumpInteraction(Monitor.Interaction interaction) {
        monitor.setInteraction(interaction);
        return this;
    }

    /**
     * 填充跳转结果(成功、失败)
     */
    public HandlerReporter fillMonitorJumpResult(boolean success) {
        // Stored as the string 1 or 0; fillMonitorResult passes the last result's success flag.
        monitor.setJumpRet(success ? "1" : "0");
        return this;
    }

    public HandlerReporter fillMonitorNeedUploadSendTrackStatus(boolean needUploadSendTrackStatus) {
        if (monitor != null) {
            monitor.setNeedUploadSendTrackStatus(needUploadSendTrackStatus);
        }
        return this;
    }

    /**
     * 填充转化跟踪的traceId
     */
    public HandlerReporter fillMonitorTraceId(String traceId) {
        // An empty trace id leaves the monitor's current one in place.
        if (!TextUtils.isEmpty(traceId)) {
            if (monitor != null) {
                monitor.setTraceId(traceId);
            }
        }
        return this;
    }

    public HandlerReporter fillMonitorTransparentMap(int sceneType) {
        if (monitor != null) {
            // The scene type goes straight to MaterialDataUtils; reportAdClickAction passes 2.
            monitor.setTransparentMap(MaterialDataUtils.getTrackTransparentMap(mMaterialData, sceneType));
        }
        return this;
    }

    public HandlerReporter fillMonitorUrl(List<String> monitorUrl) {
        // A null or empty list keeps the monitor's current URLs.
        if (monitorUrl != null && monitorUrl.size() > 0) {
            monitor.setMonitorUrl(monitorUrl);
        }
        return this;
    }

    public HandlerReporter fillNativeCoordinate(Map<String, String> extraData) {
        if (extraData.containsKey("nativeCoordinate")) {
            adClickData.setNativeCoordinate(extraData.get("nativeCoordinate"));
        }
        return this;
    }

    public HandlerReporter fillProductId(Map<String, String> extraData) {
        // The index is read in the same step as the id, so both stay paired for the DPA product
        // report; a non-empty id later triggers reportProductClickAction.
        if (extraData.containsKey("productId")) {
            String productId = MapUtils.get(extraData, "productId");
            adClickData.productId = productId;
            mProductId = productId;
            mProductIndex = MapUtils.get(extraData, "productIndex");
        }
        return this;
    }

    /**
     * 获取广告素材的渠道号，填入点击数据中
     */
    public HandlerReporter fillSTDlChannel() {
        String dlChannel = mMaterialData.getDlChannel();
        // An empty channel leaves any existing dlChannel unchanged.
        if (TextUtils.isEmpty(dlChannel)) {
            return this;
        }
        adClickData.dlChannel = dlChannel;
        return this;
    }

    /**
     * 填充 跳转事件执行失败
     */
    public HandlerReporter fillSTJumpFail() {
        // jumpRet codes are 0 for failure, 1 for success and 2 for a lock-screen block; each
        // fillSTReportResult call that passes its null check sets exactly one of them.
        adClickData.jumpRet = "0";
        return this;
    }

    /**
     * 填充 跳转失败及结果码
     */
    public HandlerReporter fillSTJumpFailAndRsCode(int code) {
        // Calls fillSTJumpFail first so jumpRet is 0 alongside the result code.
        this.fillSTJumpFail();
        adClickData.setRsCode(code);
        return this;
    }

    /**
     * 填充 跳转事件被锁屏阻止
     */
    public HandlerReporter fillSTJumpLockFail() {
        adClickData.jumpRet = "2";
        return this;
    }

    /**
     * 填充 跳转事件执行成功
     */
    public HandlerReporter fillSTJumpSuccess() {
        adClickData.jumpRet = "1";
        return this;
    }

    public HandlerReporter fillTemplateId(int clientTemplateId) {
        if (adClickData != null) {
            adClickData.setClientTemplateId(clientTemplateId);
        }
        return this;
    }

    public HandlerReporter fillVideoPosition(long videoPosition) {
        // Non-positive positions are ignored, so mVideoPlayPosition stays -1 and the monitor gets
        // no position.
        if (videoPosition <= 0) {
            return this;
        }
        monitor.setVideoPlayPosition(videoPosition);
        adClickData.videoDuration = mMaterialData.getVideoDuration();
        adClickData.setVideoPosition(videoPosition);
        // Kept separately because reportAdClickAction writes it into the click record again just
        // before sending, which also covers a record swapped in by setAdClickData.
        mVideoPlayPosition = videoPosition;
        return this;
    }

    /**
     * -1 means no video position was filled; it is still passed to setVideoPosition at report
     * time.
     */
    private long mVideoPlayPosition = -1;

    /**
     * 上报
     */
    public void report(AdHandlerCombination.ResultObject resultObject) {
        // Without a target result there is nothing to report, so the call only logs.
        if (resultObject == null || resultObject.targetResult == null) {
            LogTool.d(TAG, "report but null");
            return;
        }

        // Click-type results go through the full click report; result type 16 reports an
        // activation instead, and any other type reports nothing.
        if (AdHandlerCombination.isAdClickAction(resultObject.targetResult.resultType)) {
            reportAdClickAction(resultObject);
        } else if (resultObject.targetResult.resultType == 16) {
            String packageName = null;
            // The package name is attached unless the last result code is 2 or no activating data
            // exists; the last result's code is reported either way, so lastResult must not be
            // null here.
            if (resultObject.lastResult.resultCode != 2 && mAdItemData.getActivatingData() != null) {
                packageName = mAdItemData.getActivatingData().pkgName;
            }
            STEventUtils.reportActivation(mContext, PosData.getPosId(posData), packageName, resultObject.lastResult.resultCode);
        }
    }

    /**
     * 上报广告点击事件
     */
    private void reportAdClickAction(AdHandlerCombination.ResultObject resultObject) {

        // Without a click record nothing is reported, not even the monitor.
        if (adClickData == null) {
            LogTool.w(TAG, "reportAdClickAction() fail adClickData is null");
            return;
        }

        // Token data is copied only for deep link actions. The deep link request id is set when
        // either a dp token or token info exists; with both empty, no request id is set.
        if (mMaterialData != null && resultObject.handlerParams.actionData instanceof DeeplinkData) {
            boolean isAddTokenData = false;
            if (!TextUtils.isEmpty(mMaterialData.getTokenInfo())) {
                adClickData.setTokenInfo(mMaterialData.getTokenInfo());
                isAddTokenData = true;
            }
            if (!TextUtils.isEmpty(mMaterialData.getDpToken())) {
                adClickData.setDpToken(mMaterialData.getDpToken());
                String dpRequestId = ((DeeplinkData) resultObject.handlerParams.actionData).dpRequestId;
                adClickData.setDpRequestId(dpRequestId);
            } else if (isAddTokenData) {
                String dpRequestId = ((DeeplinkData) resultObject.handlerParams.actionData).dpRequestId;
                adClickData.setDpRequestId(dpRequestId);
            }
        }

        // Order matters: fillSTReportResult sets evtType and jumpRet from the target result, while
        // fillMonitorResult reads the last result, which can differ when handlers chain, such as a
        // deep link target of type 9 ending on an app-home last result of type 10.
        fillSTReportResult(this, resultObject);
        fillMonitorResult(this, resultObject.lastResult);
        // The click trace id goes into the click record only for app-opening last results, but
        // into the monitor for every result.
        if (isOpenApp(resultObject.lastResult.resultType)) {
            fillClickTraceId(resultObject.handlerParams.getClickTraceId());
        }
        fillMonitorEventTraceId(resultObject.handlerParams.getClickTraceId());

        fillMonitorTraceId(AdItemDataUtils.getTraceId(mMaterialData));
        fillMonitorTransparentMap(2);
        fillMonitorNeedUploadSendTrackStatus(AdItemDataUtils.getUploadSendTrackStatus(mAdItemData));
        // All monitor fields must be set before this call; nothing filled after it reaches this
        // monitor report.
        monitor.report(mContext.getContext());

        adClickData.setVideoPosition(mVideoPlayPosition);
        // The product click is sent before the click record and carries the actSource set by
        // fillAdClickArea.
        reportProductClickAction();

        String evtType = adClickData.evtType;
        LogTool.dArray(TAG, "reportAdClickAction()", "resultObject=", resultObject, "evtType=", evtType);
        // Only the five event codes set by the fill methods are sent; an empty evtType, such as
        // when no fill call set one and fillSTReportResult hit its default case, sends nothing.
        if (!TextUtils.isEmpty(evtType)) {
            switch (evtType) {
                case "1":
                case "4":
                case "5":
                case "7":
                case "9":
                    adClickData.evtType = evtType;
                    // Position id and ad data are stamped on just before sending, so a record
                    // replaced by setAdClickData also carries them.
                    adClickData.posId = PosData.getPosId(posData);
                    adClickData.setAdData(mAdItemData, mMaterialData);
                    AdReportParams adReportParams = new AdReportParams(posData, mMaterialData);
                    AdReporterImpl.reportAdClickSimplified(adReporter, mContext, adReportParams, adClickData);
                    break;

                default:
                    LogTool.iArray(TAG, "reportAdClickAction()", "error evtType=", evtType);
                    break;
            }
        }
    }

    /**
     * Result types 1, 2, 4, 5, 9, 10 and 11 count as app-opening; every other type, such as 3, 7
     * or 12, does not.
     */
    private boolean isOpenApp(int type) {
        return (type == 11
                || type == 2
                || type == 5
                || type == 9
                || type == 10
                || type == 1
                || type == 4);
    }

    /**
     * 上报DPA商品的点击数据
     */
    private void reportProductClickAction() {
        // Skipped unless fillProductId stored a non-empty product id.
        if (TextUtils.isEmpty(mProductId)) {
            return;
        }
        ProductClickData productClickData = new ProductClickData();
        productClickData.adItemData = mAdItemData;
        productClickData.materialData = mMaterialData;
        productClickData.dpaProductId = mProductId;
        productClickData.dpaProductIndex = mProductIndex;
        productClickData.dpaProductSourceId = AdItemDataUtils.getProductSourceId(mAdItemData, mProductId);
        productClickData.adPosId = PosData.getPosId(posData);
        if (adClickData != null) { // 防御处理
            productClickData.actSource = adClickData.actSource;
        }
        STEventUtils.reportProductClick(mContext, productClickData);
    }

    /**
     * Maps the download state codes declared below to download events, with gpDeepLink passed only
     * on failure. Start, complete and installed also trigger monitor calls, but only when the
     * material has URLs for that stage; installed records no download event, and unknown states do
     * nothing.
     */
    public void reportDownloader(int downState, String gpDeepLink) {
        switch (downState) {
            // 开始下载
            case DOWNLOADER_INIT:
                STEventUtils.recordAdDownloaderStartEvent(mContext, mAdItemData, mMaterialData);
                // 上报monitor
                if (mMaterialData.getDownloadStartUrls() != null && mMaterialData.getDownloadStartUrls().size() > 0) {
                    MonitorUtils.triggerDownloadStart(mContext, mAdItemData, mMaterialData);
                }
                break;
            case DOWNLOADER_FAIL:
                STEventUtils.recordAdDownloaderFailEvent(mContext, mAdItemData, mMaterialData, gpDeepLink);
                break;
            // 下载完成
            case DOWNLOADER_COMPLETE:
                STEventUtils.recordAdDownloaderCompleteEvent(mContext, mAdItemData, mMaterialData);
                // 上报monitor
                if (mMaterialData.getDownloadCompleteUrls() != null && mMaterialData.getDownloadCompleteUrls().size() > 0) {
                    MonitorUtils.triggerDownloadComplete(mContext, mAdItemData, mMaterialData);
                }
                break;
            // 安装完成
            case DOWNLOADER_INSTALLED:
                // 上报monitor
                if (mMaterialData.getDownloadInstalledUrls() != null && mMaterialData.getDownloadInstalledUrls().size() > 0) {
                    MonitorUtils.triggerDownloadInstalled(mContext, mAdItemData, mMaterialData);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Picks evtType from the target result type, then jumpRet from isTargetSuccess and the target
     * result code.
     */
    private static void fillSTReportResult(HandlerReporter handlerReporter, AdHandlerCombination.ResultObject object) {
        if (object == null || object.targetResult == null) {
            LogTool.dArray(TAG, "fillSTReportResult()", "object=", object);
            return;
        }
        LogTool.dArray(TAG, "fillSTReportResult()", "targetResult=", object.targetResult);
        // Types without a case, such as 16, leave evtType as it was.
        switch (object.targetResult.resultType) {
            case 19:
                handlerReporter.fillAdClickEvtType();
                break;
            // Type 1, a successful type 7 and middle pages 12 and 13 also copy the material's
            // download channel when it is not empty.
            case 1:
                handlerReporter.fillSTDlChannel()
                        .fillAdClickEvtType();
                break;
            case 2:
            case 3:
            case 6:
            case 8:
                handlerReporter.fillAdClickEvtType();
                break;
            case 4:
            case 10:
                handlerReporter.fillLaunchAppHomePageEvtType();
                break;
            case 5:
            case 11:
                // Deep link types report event 5 only when the target succeeds; otherwise the
                // event is a plain click, code 1.
                if (object.isTargetSuccess()) {
                    handlerReporter.fillDeepLinkEvtType();
                } else {
                    handlerReporter.fillAdClickEvtType();
                }
                break;
            case 7:
                // Downloader type 7 depends on the last result: success is a click with channel,
                // anything else the download-cancel code 9.
                if (object.isLastSuccess()) {
                    handlerReporter.fillSTDlChannel()
                            .fillAdClickEvtType();
                } else {
                    handlerReporter.fillDownloaderCancelEvtType();
                }
                break;
            case 9:
                if (object.targetResult.isSuccess()) {
                    handlerReporter.fillDeepLinkEvtType();
                } else {
                    // A failed type 9 reports app-home event 7 only if the chain ended on type 10;
                    // any other last result keeps deep link event 5.
                    if (object.lastResult.resultType == 10) {
                        handlerReporter.fillLaunchAppHomePageEvtType();
                    } else {
                        handlerReporter.fillDeepLinkEvtType();
                    }
                }
                break;
            case 12:
            case 13:
                handlerReporter.fillSTDlChannel()
                        .fillMiddlePageEvtType();
                break;
            default:
                break;
        }
        if (object.isTargetSuccess()) {
            handlerReporter.fillSTJumpSuccess();
        } else {
            AdHandlerCombination.Result targetResult = object.targetResult;
            // 类型6且结果码为-3时上报二级错误码，其他则认为失败
            if (targetResult.resultType == 6
                    && targetResult.resultCode == -3) {
                handlerReporter.fillSTJumpFailAndRsCode(targetResult.secondErrorCode);
            } else {
                // 类型9且最终启动应用主页成功时，视为跳转成功
                if (object.targetResult.resultType == 9
                        && object.lastResult.resultType == 10) {
                    if (object.lastResult.isSuccess()) {
                        handlerReporter.fillSTJumpSuccess();
                        // Returning here skips the -4 lock check below, so jumpRet stays 1.
                        return;
                    }
                }
                // Result code -4 marks the lock-screen case and gives jumpRet 2.
                if (object.targetResult.resultCode == -4) {
                    handlerReporter.fillSTJumpLockFail();
                } else {
                    handlerReporter.fillSTJumpFail();
                }
            }
        }
    }

    /**
     * Maps the last result type to the monitor interaction, with some types sharing one: 4 and 10
     * give app home, 2 and 12 browser, 3 and 13 web view, 5, 9 and 11 deep link. Unlisted types
     * such as 16 keep the previous interaction, but the jump result is always set.
     */
    private static void fillMonitorResult(HandlerReporter handlerReporter, AdHandlerCombination.Result result) {
        if (result.resultType == 4
                || result.resultType == 10) {
            handlerReporter.fillMonitorJumpInteraction(Monitor.Interaction.APP_HOME);
        } else if (result.resultType == 2
                || result.resultType == 12) {
            handlerReporter.fillMonitorJumpInteraction(Monitor.Interaction.BROWSER);
        } else if (result.resultType == 3
                || result.resultType == 13) {
            handlerReporter.fillMonitorJumpInteraction(Monitor.Interaction.WEB_VIEW);
        } else if (result.resultType == 5
                || result.resultType == 9
                || result.resultType == 11) {
            handlerReporter.fillMonitorJumpInteraction(Monitor.Interaction.DEEP_LINK);
        } else if (result.resultType == 7) {
            handlerReporter.fillMonitorJumpInteraction(Monitor.Interaction.DOWNLOADER);
        } else if (result.resultType == 1) {
            handlerReporter.fillMonitorJumpInteraction(Monitor.Interaction.MARKET);
        } else if (result.resultType == 6) {
            handlerReporter.fillMonitorJumpInteraction(Monitor.Interaction.INSTANT);
        } else if (result.resultType == 8) {
            handlerReporter.fillMonitorJumpInteraction(Monitor.Interaction.MINI_PROGRAM);
        } else if (result.resultType == 19) {
            handlerReporter.fillMonitorJumpInteraction(Monitor.Interaction.WECHAT_NATIVE_PAGE);
        }
        handlerReporter.fillMonitorJumpResult(result.isSuccess());
    }

    /**
     * Writes into the current record, so call it after any setAdClickData.
     */
    public HandlerReporter setValid(boolean valid) {
        adClickData.valid = valid;
        return this;
    }

    /**
     * State codes compared in reportDownloader; any other value is ignored.
     */
    public static final int DOWNLOADER_INIT = 101; // 开始下载
    public static final int DOWNLOADER_COMPLETE = 105; // 下载完成
    public static final int DOWNLOADER_FAIL = 106; // 下载失败
    public static final int DOWNLOADER_INSTALLED = 200; // 安装完成

    /**
     * Replaces the record built in the constructor, dropping anything filled into the old one, so
     * call this before the fill methods. The new record's container width and height also go to
     * the monitor as exposure.
     */
    public void setAdClickData(AdClickData adClickData) {
        this.adClickData = adClickData;
        if (monitor != null && adClickData != null) {
            monitor.setExpose(adClickData.getAdContainerWidth(), adClickData.getAdContainerHeight());
        }
    }

    /**
     * Needed before report so the click record goes to this reporter; otherwise null is passed on.
     */
    public void setAdReporter(IAdReporter adReporter) {
        this.adReporter = adReporter;
    }
}
