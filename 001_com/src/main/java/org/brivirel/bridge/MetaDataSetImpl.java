package org.brivirel.bridge;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MetaDataSetImpl extends MetaDataSet {
    private Map<String, ExtensionMetaData> FEATURE_META_DATA_MAP;
    private Set<String> METHOD_RESIDENT_STRICT_SET;
    private Set<String> METHOD_RESIDENT_WHITE_SET;
    private Map<String, ExtensionMetaData> MODULE_META_DATA_MAP;
    private Set<String> RESIDENT_IMPORTANT_SET;
    private Set<String> RESIDENT_NORMAL_SET;
    private Set<String> RESIDENT_STRICT_SET;
    private Set<String> RESIDENT_WHITE_SET;
    private List<Widget> WIDGET_LIST;
    private Map<String, ExtensionMetaData> WIDGET_META_DATA_MAP;

    /**
     * Builds the full table of feature extensions, keyed by extension name, and returns it as a
     * read-only map. Nothing static is read or written, so each call builds a fresh set of
     * ExtensionMetaData objects. A caller that needs one shared table must keep the result itself.
     */
    private static Map<String, ExtensionMetaData> initFeatureMetaData() {

        // 记录所有feature action
        Map<String, ExtensionMetaData> features = new HashMap<>();
        // system.minormode
        {
            // Every block follows the same pattern. The first constructor argument is the
            // extension name and must equal the key passed to features.put at the end of the
            // block. The second argument is a fully qualified class name held as a plain string,
            // so the compiler will not catch it if that class is renamed or moved.
            ExtensionMetaData minormodeExtension =
                    new ExtensionMetaData("system.minormode", "org.brivirel.features.MinorMode");
            // The addMethod arguments are, in order: the method name, a boolean flag, then Mode,
            // Type, Access, Normalize and Multiple values, an alias string, a permissions array
            // and one more string array. Plain FUNCTION entries pass an empty alias, Access.NONE
            // and null for both arrays unless stated otherwise.
            minormodeExtension
                    .addMethod(
                            "supportMinorMode",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            minormodeExtension
                    .addMethod(
                            "minorModeEnabled",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            minormodeExtension
                    .addMethod(
                            "getAgeRange",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            // validate runs once the block has registered its whole method set, so any further
            // addMethod for this extension belongs above this call, not after it.
            minormodeExtension.validate();
            // The key must match the name given to the constructor. Each key in this method is
            // used once; a repeated key would make HashMap.put replace the earlier extension
            // without any error.
            features.put("system.minormode", minormodeExtension);
        }
        // nearme.history
        {
            // Nine methods. getHistorySize is the only SYNC one; the eight list, remove, URL and
            // data-usage calls are all ASYNC.
            ExtensionMetaData nearmeHistoryExtension =
                    new ExtensionMetaData(
                            "nearme.history",
                            "org.brivirel.features.nearme.NearmeHistory");
            nearmeHistoryExtension
                    .addMethod(
                            "getHistorySize",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeHistoryExtension
                    .addMethod(
                            "getHistoryList",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeHistoryExtension
                    .addMethod(
                            "getRecentList",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeHistoryExtension
                    .addMethod(
                            "removeHistory",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeHistoryExtension
                    .addMethod(
                            "removeRecent",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeHistoryExtension
                    .addMethod(
                            "enableUrl",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeHistoryExtension
                    .addMethod(
                            "disableUrl",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeHistoryExtension
                    .addMethod(
                            "getDataUsage",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeHistoryExtension
                    .addMethod(
                            "clearDataUsage",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeHistoryExtension.validate();
            features.put("nearme.history", nearmeHistoryExtension);
        }
        // system.animation
        {
            // Fifteen entries. The query getters (getCurrentTime, getStartTime, getPlayState,
            // getReady, getFinished, getPending) and enable are SYNC, while the playback actions
            // are ASYNC.
            ExtensionMetaData systemAnimationExtension =
                    new ExtensionMetaData(
                            "system.animation",
                            "org.brivirel.component.feature.AnimationFeature");
            systemAnimationExtension
                    .addMethod(
                            "enable",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemAnimationExtension
                    .addMethod(
                            "play",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemAnimationExtension
                    .addMethod(
                            "pause",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemAnimationExtension
                    .addMethod(
                            "finish",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemAnimationExtension
                    .addMethod(
                            "cancel",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemAnimationExtension
                    .addMethod(
                            "reverse",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemAnimationExtension
                    .addMethod(
                            "setStartTime",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemAnimationExtension
                    .addMethod(
                            "getCurrentTime",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemAnimationExtension
                    .addMethod(
                            "getStartTime",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemAnimationExtension
                    .addMethod(
                            "getPlayState",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemAnimationExtension
                    .addMethod(
                            "getReady",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemAnimationExtension
                    .addMethod(
                            "getFinished",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemAnimationExtension
                    .addMethod(
                            "getPending",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            // oncancel and onfinish are registered as ASYNC FUNCTION entries with an empty alias,
            // not as EVENT entries under a "__on" name the way the websocket and audio extensions
            // do it. The two styles are not interchangeable for a given name.
            systemAnimationExtension
                    .addMethod(
                            "oncancel",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemAnimationExtension
                    .addMethod(
                            "onfinish",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemAnimationExtension.validate();
            features.put("system.animation", systemAnimationExtension);
        }
        // nearme.network
        {
            // isSupport is SYNC here. nearme.marketbook and nearme.sceneservice register a method
            // of the same name as ASYNC, so mode is set per extension and never inherited by name.
            ExtensionMetaData nearmeNetworkExtension =
                    new ExtensionMetaData(
                            "nearme.network",
                            "org.brivirel.features.nearme.NearmeNetwork");
            nearmeNetworkExtension
                    .addMethod(
                            "isSupport",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeNetworkExtension
                    .addMethod(
                            "getTrafficDataUsage",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeNetworkExtension.validate();
            features.put("nearme.network", nearmeNetworkExtension);
        }
        // service.ad.rewardedVideo
        {
            // The rewarded-video ad registers load and show as ASYNC, while
            // service.ad.interstitial and service.ad.native register load as SYNC. Keep each ad
            // extension's modes as listed rather than aligning them by method name.
            ExtensionMetaData serviceAdRewardedvideoExtension =
                    new ExtensionMetaData(
                            "service.ad.rewardedVideo",
                            "org.brivirel.features.ad.RewardedVideoAd");
            serviceAdRewardedvideoExtension
                    .addMethod(
                            "load",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceAdRewardedvideoExtension
                    .addMethod(
                            "show",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceAdRewardedvideoExtension
                    .addMethod(
                            "getECPM",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceAdRewardedvideoExtension
                    .addMethod(
                            "destroy",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            // Each on* listener in the ad blocks is CALLBACK with Multiple.MULTI, and its off*
            // counterpart is SYNC with Multiple.MULTI too. A new listener pair should keep both
            // halves on MULTI so the pair stays consistent with the others.
            serviceAdRewardedvideoExtension
                    .addMethod(
                            "onLoad",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.MULTI, "", null, null);
            serviceAdRewardedvideoExtension
                    .addMethod(
                            "onClose",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.MULTI, "", null, null);
            serviceAdRewardedvideoExtension
                    .addMethod(
                            "onError",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.MULTI, "", null, null);
            serviceAdRewardedvideoExtension
                    .addMethod(
                            "onClick",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.MULTI, "", null, null);
            // offClick is the SYNC half of the onClick pair above. The off* entries take
            // Multiple.MULTI like their on* partners, even though they are not callbacks.
            serviceAdRewardedvideoExtension
                    .addMethod(
                            "offClick",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.MULTI, "", null, null);
            serviceAdRewardedvideoExtension
                    .addMethod(
                            "offLoad",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.MULTI, "", null, null);
            serviceAdRewardedvideoExtension
                    .addMethod(
                            "offClose",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.MULTI, "", null, null);
            serviceAdRewardedvideoExtension
                    .addMethod(
                            "offError",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.MULTI, "", null, null);
            serviceAdRewardedvideoExtension
                    .addMethod(
                            "getECPM",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            // notifyRankLoss, notifyRankWin and setBidECPM form the same SYNC, SINGLE trio that
            // service.ad.interstitial and service.ad also register.
            serviceAdRewardedvideoExtension
                    .addMethod(
                            "notifyRankLoss",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceAdRewardedvideoExtension
                    .addMethod(
                            "notifyRankWin",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceAdRewardedvideoExtension
                    .addMethod(
                            "setBidECPM",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceAdRewardedvideoExtension.validate();
            features.put("service.ad.rewardedVideo", serviceAdRewardedvideoExtension);
        }
        // system.brightness
        {
            // All five brightness methods, including the setters and setKeepScreenOn, are ASYNC
            // and list no permission.
            ExtensionMetaData systemBrightnessExtension =
                    new ExtensionMetaData(
                            "system.brightness",
                            "org.brivirel.features.Brightness");
            systemBrightnessExtension
                    .addMethod(
                            "getValue",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemBrightnessExtension
                    .addMethod(
                            "setValue",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemBrightnessExtension
                    .addMethod(
                            "getMode",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemBrightnessExtension
                    .addMethod(
                            "setMode",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemBrightnessExtension
                    .addMethod(
                            "setKeepScreenOn",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemBrightnessExtension.validate();
            features.put("system.brightness", systemBrightnessExtension);
        }
        // system.downloadtask
        {
            // downloadFile uses Mode.SYNC_CALLBACK, a mode this table gives to only three methods:
            // downloadFile here, uploadFile in system.uploadtask and request in
            // system.requesttask.
            ExtensionMetaData systemDownloadtaskExtension =
                    new ExtensionMetaData(
                            "system.downloadtask",
                            "org.brivirel.features.net.task.DownloadTask");
            systemDownloadtaskExtension
                    .addMethod(
                            "downloadFile",
                            false,
                            Extension.Mode.SYNC_CALLBACK,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemDownloadtaskExtension
                    .addMethod(
                            "abort",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            // The progress and header listeners are CALLBACK with MULTI, and each is matched by an
            // off* entry below with SYNC and MULTI.
            systemDownloadtaskExtension
                    .addMethod(
                            "onProgressUpdate",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.MULTI, "", null, null);
            systemDownloadtaskExtension
                    .addMethod(
                            "onHeadersReceived",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.MULTI, "", null, null);
            systemDownloadtaskExtension
                    .addMethod(
                            "offProgressUpdate",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.MULTI, "", null, null);
            systemDownloadtaskExtension
                    .addMethod(
                            "offHeadersReceived",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.MULTI, "", null, null);
            systemDownloadtaskExtension.validate();
            features.put("system.downloadtask", systemDownloadtaskExtension);
        }
        // system.share
        {
            // A single ASYNC method. This extension's key differs from service.share further down,
            // which maps to a separate adapter class.
            ExtensionMetaData systemShareExtension =
                    new ExtensionMetaData(
                            "system.share",
                            "org.brivirel.features.Share");
            systemShareExtension
                    .addMethod(
                            "share",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemShareExtension.validate();
            features.put("system.share", systemShareExtension);
        }
        // nearme.message
        {
            // Eight methods. subscribe is a CALLBACK with SINGLE; the two QuickServiceAuthorized
            // accessors are SYNC; the rest are ASYNC.
            ExtensionMetaData nearmeMessageExtension =
                    new ExtensionMetaData(
                            "nearme.message",
                            "org.brivirel.features.nearme.NearmeMessage");
            nearmeMessageExtension
                    .addMethod(
                            "getServiceInfo",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeMessageExtension
                    .addMethod(
                            "getMessages",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeMessageExtension
                    .addMethod(
                            "getUnreadCount",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeMessageExtension
                    .addMethod(
                            "setRead",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeMessageExtension
                    .addMethod(
                            "delete",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeMessageExtension
                    .addMethod(
                            "subscribe",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeMessageExtension
                    .addMethod(
                            "isQuickServiceAuthorized",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeMessageExtension
                    .addMethod(
                            "setQuickServiceAuthorized",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeMessageExtension.validate();
            features.put("nearme.message", nearmeMessageExtension);
        }
        // system.calendar
        {
            // Calendar permissions are listed per method. insert, update and delete list
            // WRITE_CALENDAR, select lists READ_CALENDAR, and the last three entries list none. A
            // new method gets no permission from its siblings and must carry its own array.
            ExtensionMetaData systemCalendarExtension =
                    new ExtensionMetaData(
                            "system.calendar",
                            "org.brivirel.features.Calendar");
            // The permissions argument is a String[] of permission names, here a single Android
            // manifest permission. Entries that need none pass null.
            systemCalendarExtension
                    .addMethod(
                            "insert",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", new String[]{
                                    "android.permission.WRITE_CALENDAR"
                            }, null);
            systemCalendarExtension
                    .addMethod(
                            "select",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", new String[]{
                                    "android.permission.READ_CALENDAR"
                            }, null);
            systemCalendarExtension
                    .addMethod(
                            "update",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", new String[]{
                                    "android.permission.WRITE_CALENDAR"
                            }, null);
            systemCalendarExtension
                    .addMethod(
                            "delete",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", new String[]{
                                    "android.permission.WRITE_CALENDAR"
                            }, null);
            systemCalendarExtension
                    .addMethod(
                            "getTimeFormat",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemCalendarExtension
                    .addMethod(
                            "querySubscribeAndNotifyStatus",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            // listenSubscribeAndNotifyStatus is the only CALLBACK entry in this extension, and
            // like the two query methods above it lists no permission.
            systemCalendarExtension
                    .addMethod(
                            "listenSubscribeAndNotifyStatus",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemCalendarExtension.validate();
            features.put("system.calendar", systemCalendarExtension);
        }
        // nearme.appencryption
        {
            // Three ASYNC methods, none of them with a permission array.
            ExtensionMetaData nearmeAppencryptionExtension =
                    new ExtensionMetaData(
                            "nearme.appencryption",
                            "org.brivirel.features.nearme.NearmeEncryption");
            nearmeAppencryptionExtension
                    .addMethod(
                            "isAppProtected",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeAppencryptionExtension
                    .addMethod(
                            "protectedSwitchOn",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeAppencryptionExtension
                    .addMethod(
                            "verificationPassword",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeAppencryptionExtension.validate();
            features.put("nearme.appencryption", nearmeAppencryptionExtension);
        }
        // nearme.badge
        {
            // Three ASYNC badge methods; the getters and setBadgeCount all use the same mode.
            ExtensionMetaData nearmeBadgeExtension =
                    new ExtensionMetaData(
                            "nearme.badge",
                            "org.brivirel.features.nearme.NearmeBadge");
            nearmeBadgeExtension
                    .addMethod(
                            "getBadgeMode",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeBadgeExtension
                    .addMethod(
                            "getBadgeCount",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeBadgeExtension
                    .addMethod(
                            "setBadgeCount",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeBadgeExtension.validate();
            features.put("nearme.badge", nearmeBadgeExtension);
        }
        // nearme.prefetch
        {
            // setFetchParams and getDataSync are SYNC, and onDataFetched delivers results as a
            // CALLBACK with SINGLE.
            ExtensionMetaData nearmePrefetchExtension =
                    new ExtensionMetaData(
                            "nearme.prefetch",
                            "org.brivirel.features.nearme.NearmePrefetch");
            nearmePrefetchExtension
                    .addMethod(
                            "setFetchParams",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmePrefetchExtension
                    .addMethod(
                            "getDataSync",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmePrefetchExtension
                    .addMethod(
                            "onDataFetched",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmePrefetchExtension.validate();
            features.put("nearme.prefetch", nearmePrefetchExtension);
        }
        // hap.io.MessageChannel
        {
            // This extension registers "__init__" with the flag false and every other method with
            // the flag true. In this table the flag is true only inside extensions that also
            // register "__init__": hap.io.MessageChannel, hap.io.Video, nearme.contentresolver and
            // system.audiolite.
            ExtensionMetaData hapIoMessagechannelExtension =
                    new ExtensionMetaData(
                            "hap.io.MessageChannel",
                            "org.brivirel.features.channel.Channel");
            hapIoMessagechannelExtension
                    .addMethod(
                            "__init__",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            // send uses Normalize.RAW while close and the events use JSON. Normalization is chosen
            // per method, not per extension.
            hapIoMessagechannelExtension
                    .addMethod(
                            "send",
                            true,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.RAW,
                            Extension.Multiple.SINGLE, "", null, null);
            hapIoMessagechannelExtension
                    .addMethod(
                            "close",
                            true,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            // Event entries follow a fixed shape: the method name is "__on" plus the event,
            // Mode.CALLBACK, Type.EVENT, and the alias is the name without the leading
            // underscores. For example, "__onopen" has the alias "onopen".
            hapIoMessagechannelExtension
                    .addMethod(
                            "__onopen",
                            true,
                            Extension.Mode.CALLBACK,
                            Extension.Type.EVENT,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "onopen", null, null);
            hapIoMessagechannelExtension
                    .addMethod(
                            "__onmessage",
                            true,
                            Extension.Mode.CALLBACK,
                            Extension.Type.EVENT,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "onmessage", null, null);
            hapIoMessagechannelExtension
                    .addMethod(
                            "__onclose",
                            true,
                            Extension.Mode.CALLBACK,
                            Extension.Type.EVENT,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "onclose", null, null);
            hapIoMessagechannelExtension
                    .addMethod(
                            "__onerror",
                            true,
                            Extension.Mode.CALLBACK,
                            Extension.Type.EVENT,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "onerror", null, null);
            hapIoMessagechannelExtension.validate();
            features.put("hap.io.MessageChannel", hapIoMessagechannelExtension);
        }
        // system.vibrator
        {
            // A single SYNC method with no permission listed.
            ExtensionMetaData systemVibratorExtension =
                    new ExtensionMetaData(
                            "system.vibrator",
                            "org.brivirel.features.Vibrator");
            systemVibratorExtension
                    .addMethod(
                            "vibrate",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemVibratorExtension.validate();
            features.put("system.vibrator", systemVibratorExtension);
        }
        // system.wifi
        {
            // Every wifi entry lists ACCESS_COARSE_LOCATION, including the two EVENT entries.
            // Event registrations can carry permissions just as function calls do.
            ExtensionMetaData systemWifiExtension =
                    new ExtensionMetaData(
                            "system.wifi",
                            "org.brivirel.features.Wifi");
            systemWifiExtension
                    .addMethod(
                            "connect",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", new String[]{
                                    "android.permission.ACCESS_COARSE_LOCATION"
                            }, null);
            systemWifiExtension
                    .addMethod(
                            "scan",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", new String[]{
                                    "android.permission.ACCESS_COARSE_LOCATION"
                            }, null);
            // "__onscanned" is an event that still passes a permissions array, unlike the event
            // entries of most other extensions, which pass null.
            systemWifiExtension
                    .addMethod(
                            "__onscanned",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.EVENT,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "onscanned", new String[]{
                                    "android.permission.ACCESS_COARSE_LOCATION"
                            }, null);
            systemWifiExtension
                    .addMethod(
                            "__onstatechanged",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.EVENT,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "onstatechanged", new String[]{
                                    "android.permission.ACCESS_COARSE_LOCATION"
                            }, null);
            systemWifiExtension
                    .addMethod(
                            "getConnectedWifi",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", new String[]{
                                    "android.permission.ACCESS_COARSE_LOCATION"
                            }, null);
            systemWifiExtension.validate();
            features.put("system.wifi", systemWifiExtension);
        }
        // nearme.marketbook
        {
            // Six ASYNC methods, including isSupport, which nearme.network, nearme.seedling and
            // nearme.sceneservice register with different modes.
            ExtensionMetaData nearmeMarketbookExtension =
                    new ExtensionMetaData(
                            "nearme.marketbook",
                            "org.brivirel.features.nearme.NearmeMarketBook");
            nearmeMarketbookExtension
                    .addMethod(
                            "book",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeMarketbookExtension
                    .addMethod(
                            "cancel",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeMarketbookExtension
                    .addMethod(
                            "querySingle",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeMarketbookExtension
                    .addMethod(
                            "queryBatch",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeMarketbookExtension
                    .addMethod(
                            "isSupport",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeMarketbookExtension
                    .addMethod(
                            "jumpToAppDetail",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeMarketbookExtension.validate();
            features.put("nearme.marketbook", nearmeMarketbookExtension);
        }
        // service.stats
        {
            // getProvider is SYNC and the two record*Event calls are ASYNC. system.alarm,
            // service.pay, service.push, service.account, service.ad and service.share register
            // the same SYNC getProvider shape.
            ExtensionMetaData serviceStatsExtension =
                    new ExtensionMetaData(
                            "service.stats",
                            "org.brivirel.features.service.stats.Stats");
            serviceStatsExtension
                    .addMethod(
                            "getProvider",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceStatsExtension
                    .addMethod(
                            "recordCountEvent",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceStatsExtension
                    .addMethod(
                            "recordCalculateEvent",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceStatsExtension.validate();
            features.put("service.stats", serviceStatsExtension);
        }
        // hap.io.Video
        {
            // Besides "__init__", only compressVideo, abort and "__onprogressupdate" set the flag
            // true. getVideoInfo, getVideoThumbnail and precacheVideo keep it false inside the
            // same extension, so the flag is decided per method.
            ExtensionMetaData hapIoVideoExtension =
                    new ExtensionMetaData(
                            "hap.io.Video",
                            "org.brivirel.features.video.Video");
            hapIoVideoExtension
                    .addMethod(
                            "__init__",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            // READ_MEDIA_VIDEO is listed on compressVideo, getVideoInfo and getVideoThumbnail.
            // precacheVideo, abort and the progress event list none.
            hapIoVideoExtension
                    .addMethod(
                            "compressVideo",
                            true,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", new String[]{
                                    "android.permission.READ_MEDIA_VIDEO"
                            }, null);
            hapIoVideoExtension
                    .addMethod(
                            "getVideoInfo",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", new String[]{
                                    "android.permission.READ_MEDIA_VIDEO"
                            }, null);
            hapIoVideoExtension
                    .addMethod(
                            "getVideoThumbnail",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", new String[]{
                                    "android.permission.READ_MEDIA_VIDEO"
                            }, null);
            hapIoVideoExtension
                    .addMethod(
                            "precacheVideo",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            hapIoVideoExtension
                    .addMethod(
                            "abort",
                            true,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            // "__onprogressupdate" takes the alias "onprogressupdate" under the event naming
            // shape, and sets the flag true like the other non-init entries that carry it here.
            hapIoVideoExtension
                    .addMethod(
                            "__onprogressupdate",
                            true,
                            Extension.Mode.CALLBACK,
                            Extension.Type.EVENT,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "onprogressupdate", null, null);
            hapIoVideoExtension.validate();
            features.put("hap.io.Video", hapIoVideoExtension);
        }
        // service.oppoinneraccount
        {
            // Six methods. getTokenSync is the SYNC twin of the ASYNC getToken, and the others are
            // ASYNC.
            ExtensionMetaData serviceOppoinneraccountExtension =
                    new ExtensionMetaData(
                            "service.oppoinneraccount",
                            "org.brivirel.features.account.OPPOAccount");
            serviceOppoinneraccountExtension
                    .addMethod(
                            "login",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceOppoinneraccountExtension
                    .addMethod(
                            "reLogin",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceOppoinneraccountExtension
                    .addMethod(
                            "getToken",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceOppoinneraccountExtension
                    .addMethod(
                            "getSsoId",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceOppoinneraccountExtension
                    .addMethod(
                            "getTokenSync",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceOppoinneraccountExtension
                    .addMethod(
                            "verify",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceOppoinneraccountExtension.validate();
            features.put("service.oppoinneraccount", serviceOppoinneraccountExtension);
        }
        // system.fetch
        {
            // The only method, fetch, uses Normalize.RAW rather than JSON.
            ExtensionMetaData systemFetchExtension =
                    new ExtensionMetaData(
                            "system.fetch",
                            "org.brivirel.features.Fetch");
            systemFetchExtension
                    .addMethod(
                            "fetch",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.RAW,
                            Extension.Multiple.SINGLE, "", null, null);
            systemFetchExtension.validate();
            features.put("system.fetch", systemFetchExtension);
        }
        // system.keyguard
        {
            // Two ASYNC methods with no permissions.
            ExtensionMetaData systemKeyguardExtension =
                    new ExtensionMetaData(
                            "system.keyguard",
                            "org.brivirel.features.Keyguard");
            systemKeyguardExtension
                    .addMethod(
                            "getKeyguardLockedStatus",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemKeyguardExtension
                    .addMethod(
                            "requestDismissKeyguard",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemKeyguardExtension.validate();
            features.put("system.keyguard", systemKeyguardExtension);
        }
        // system.telecom
        {
            // A single ASYNC method with no permissions.
            ExtensionMetaData systemTelecomExtension =
                    new ExtensionMetaData(
                            "system.telecom",
                            "org.brivirel.features.Telecom");
            systemTelecomExtension
                    .addMethod(
                            "getTelecomInfo",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemTelecomExtension.validate();
            features.put("system.telecom", systemTelecomExtension);
        }
        // system.clipboard
        {
            // Permission names are not limited to Android ones. The clipboard entries list
            // "hap.permission." names, with a different one for set and for get.
            ExtensionMetaData systemClipboardExtension =
                    new ExtensionMetaData(
                            "system.clipboard",
                            "org.brivirel.features.Clipboard");
            systemClipboardExtension
                    .addMethod(
                            "set",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", new String[]{
                                    "hap.permission.WRITE_CLIPBOARD"
                            }, null);
            systemClipboardExtension
                    .addMethod(
                            "get",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", new String[]{
                                    "hap.permission.ACCESS_CLIPBOARD"
                            }, null);
            systemClipboardExtension.validate();
            features.put("system.clipboard", systemClipboardExtension);
        }
        // system.battery
        {
            // A single ASYNC method with no permissions.
            ExtensionMetaData systemBatteryExtension =
                    new ExtensionMetaData(
                            "system.battery",
                            "org.brivirel.features.Battery");
            systemBatteryExtension
                    .addMethod(
                            "getStatus",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemBatteryExtension.validate();
            features.put("system.battery", systemBatteryExtension);
        }
        // system.websocket
        {
            // The event names match those of hap.io.MessageChannel, but every entry here sets the
            // flag false and no "__init__" is registered. send again is the one RAW entry.
            ExtensionMetaData systemWebsocketExtension =
                    new ExtensionMetaData(
                            "system.websocket",
                            "org.brivirel.features.websocket.WebSocket");
            systemWebsocketExtension
                    .addMethod(
                            "send",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.RAW,
                            Extension.Multiple.SINGLE, "", null, null);
            systemWebsocketExtension
                    .addMethod(
                            "close",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            // Same event shape as elsewhere: "__onopen" maps to the alias "onopen" with CALLBACK
            // and EVENT.
            systemWebsocketExtension
                    .addMethod(
                            "__onopen",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.EVENT,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "onopen", null, null);
            systemWebsocketExtension
                    .addMethod(
                            "__onmessage",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.EVENT,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "onmessage", null, null);
            systemWebsocketExtension
                    .addMethod(
                            "__onerror",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.EVENT,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "onerror", null, null);
            systemWebsocketExtension
                    .addMethod(
                            "__onclose",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.EVENT,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "onclose", null, null);
            systemWebsocketExtension.validate();
            features.put("system.websocket", systemWebsocketExtension);
        }
        // nearme.sceneservice
        {
            // Nine methods. checkPermissions is SYNC, the three listen* entries are CALLBACK with
            // SINGLE, and the rest are ASYNC.
            ExtensionMetaData nearmeSceneserviceExtension =
                    new ExtensionMetaData(
                            "nearme.sceneservice",
                            "org.brivirel.features.nearme.NearmeSceneService");
            nearmeSceneserviceExtension
                    .addMethod(
                            "checkPermissions",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeSceneserviceExtension
                    .addMethod(
                            "requestPermissions",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeSceneserviceExtension
                    .addMethod(
                            "isSupport",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeSceneserviceExtension
                    .addMethod(
                            "getUserProfileInfo",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeSceneserviceExtension
                    .addMethod(
                            "getSceneStatus",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeSceneserviceExtension
                    .addMethod(
                            "listenSceneStatus",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeSceneserviceExtension
                    .addMethod(
                            "listenNearFieldForSimple",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeSceneserviceExtension
                    .addMethod(
                            "listenNearFieldForDetail",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeSceneserviceExtension
                    .addMethod(
                            "isSupportNearField",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeSceneserviceExtension.validate();
            features.put("nearme.sceneservice", nearmeSceneserviceExtension);
        }
        // nearme.http
        {
            // A single SYNC method with no permissions.
            ExtensionMetaData nearmeHttpExtension =
                    new ExtensionMetaData(
                            "nearme.http",
                            "org.brivirel.features.nearme.NearmeHttp");
            nearmeHttpExtension
                    .addMethod(
                            "getHeader",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeHttpExtension.validate();
            features.put("nearme.http", nearmeHttpExtension);
        }
        // nearme.package
        {
            // Thirteen methods. support is the only SYNC call apart from offProgressUpdate.
            // autoDownload is a CALLBACK with SINGLE, while subscribe, unsubscribe and
            // onProgressUpdate are CALLBACK with MULTI.
            ExtensionMetaData nearmePackageExtension =
                    new ExtensionMetaData(
                            "nearme.package",
                            "org.brivirel.features.nearme.NearmePackage");
            nearmePackageExtension
                    .addMethod(
                            "support",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmePackageExtension
                    .addMethod(
                            "download",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmePackageExtension
                    .addMethod(
                            "autoDownload",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmePackageExtension
                    .addMethod(
                            "pause",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmePackageExtension
                    .addMethod(
                            "cancel",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmePackageExtension
                    .addMethod(
                            "getStatus",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmePackageExtension
                    .addMethod(
                            "getSingleStatus",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmePackageExtension
                    .addMethod(
                            "getInfo",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmePackageExtension
                    .addMethod(
                            "floatWindow",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmePackageExtension
                    .addMethod(
                            "subscribe",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.MULTI, "", null, null);
            nearmePackageExtension
                    .addMethod(
                            "unsubscribe",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.MULTI, "", null, null);
            // onProgressUpdate and offProgressUpdate follow the same MULTI pairing as the task and
            // ad extensions.
            nearmePackageExtension
                    .addMethod(
                            "onProgressUpdate",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.MULTI, "", null, null);
            nearmePackageExtension
                    .addMethod(
                            "offProgressUpdate",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.MULTI, "", null, null);
            nearmePackageExtension.validate();
            features.put("nearme.package", nearmePackageExtension);
        }
        // service.ad.interstitial
        {
            // Interstitial registers load as SYNC, unlike the ASYNC load of
            // service.ad.rewardedVideo. The listener pairs and the ranking trio otherwise mirror
            // that block.
            ExtensionMetaData serviceAdInterstitialExtension =
                    new ExtensionMetaData(
                            "service.ad.interstitial",
                            "org.brivirel.features.ad.InterstitialAd");
            serviceAdInterstitialExtension
                    .addMethod(
                            "load",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceAdInterstitialExtension
                    .addMethod(
                            "show",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceAdInterstitialExtension
                    .addMethod(
                            "getECPM",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceAdInterstitialExtension
                    .addMethod(
                            "destroy",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceAdInterstitialExtension
                    .addMethod(
                            "onLoad",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.MULTI, "", null, null);
            serviceAdInterstitialExtension
                    .addMethod(
                            "onClose",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.MULTI, "", null, null);
            serviceAdInterstitialExtension
                    .addMethod(
                            "onError",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.MULTI, "", null, null);
            serviceAdInterstitialExtension
                    .addMethod(
                            "onClick",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.MULTI, "", null, null);
            serviceAdInterstitialExtension
                    .addMethod(
                            "offClick",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.MULTI, "", null, null);
            serviceAdInterstitialExtension
                    .addMethod(
                            "offLoad",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.MULTI, "", null, null);
            serviceAdInterstitialExtension
                    .addMethod(
                            "offClose",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.MULTI, "", null, null);
            serviceAdInterstitialExtension
                    .addMethod(
                            "offError",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.MULTI, "", null, null);
            serviceAdInterstitialExtension
                    .addMethod(
                            "getECPM",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceAdInterstitialExtension
                    .addMethod(
                            "notifyRankLoss",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceAdInterstitialExtension
                    .addMethod(
                            "notifyRankWin",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceAdInterstitialExtension
                    .addMethod(
                            "setBidECPM",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceAdInterstitialExtension.validate();
            features.put("service.ad.interstitial", serviceAdInterstitialExtension);
        }
        // system.sms
        {
            // send lists SEND_SMS and readSafely lists READ_SMS, one permission each.
            ExtensionMetaData systemSmsExtension =
                    new ExtensionMetaData(
                            "system.sms",
                            "org.brivirel.features.ShortMessage");
            systemSmsExtension
                    .addMethod(
                            "send",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", new String[]{
                                    "android.permission.SEND_SMS"
                            }, null);
            systemSmsExtension
                    .addMethod(
                            "readSafely",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", new String[]{
                                    "android.permission.READ_SMS"
                            }, null);
            systemSmsExtension.validate();
            features.put("system.sms", systemSmsExtension);
        }
        // nearme.seedling
        {
            // Three SYNC methods with no permissions.
            ExtensionMetaData nearmeSeedlingExtension =
                    new ExtensionMetaData(
                            "nearme.seedling",
                            "org.brivirel.features.nearme.NearmeSeedling");
            nearmeSeedlingExtension
                    .addMethod(
                            "isSupport",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeSeedlingExtension
                    .addMethod(
                            "isSupportUmsIntent",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeSeedlingExtension
                    .addMethod(
                            "sendIntent",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeSeedlingExtension.validate();
            features.put("nearme.seedling", nearmeSeedlingExtension);
        }
        // system.shortcut
        {
            // Five entries. install, hasInstalled and onInstalled are ASYNC functions, and
            // systemPromptEnabled is exposed as an attribute through the two entries at the end of
            // the block.
            ExtensionMetaData systemShortcutExtension =
                    new ExtensionMetaData(
                            "system.shortcut",
                            "org.brivirel.features.Shortcut");
            systemShortcutExtension
                    .addMethod(
                            "install",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemShortcutExtension
                    .addMethod(
                            "hasInstalled",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemShortcutExtension
                    .addMethod(
                            "onInstalled",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            // Attribute entries use a "__get"/"__set" method name, Type.ATTRIBUTE, Mode.SYNC,
            // Access.READ or Access.WRITE, and the attribute name as alias. The getter and setter
            // share one alias, here "systemPromptEnabled".
            systemShortcutExtension
                    .addMethod(
                            "__getSystemPromptEnabled",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.ATTRIBUTE,
                            Extension.Access.READ,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "systemPromptEnabled", null, null);
            systemShortcutExtension
                    .addMethod(
                            "__setSystemPromptEnabled",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.ATTRIBUTE,
                            Extension.Access.WRITE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "systemPromptEnabled", null, null);
            systemShortcutExtension.validate();
            features.put("system.shortcut", systemShortcutExtension);
        }
        // nearme.subscription
        {
            // Two ASYNC query methods with no permissions.
            ExtensionMetaData nearmeSubscriptionExtension =
                    new ExtensionMetaData(
                            "nearme.subscription",
                            "org.brivirel.features.nearme.NearmeSubscription");
            nearmeSubscriptionExtension
                    .addMethod(
                            "isSupportDeeplink",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeSubscriptionExtension
                    .addMethod(
                            "isSubscribeEnabled",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeSubscriptionExtension.validate();
            features.put("nearme.subscription", nearmeSubscriptionExtension);
        }
        // system.zip
        {
            // A single ASYNC method with no permissions.
            ExtensionMetaData systemZipExtension =
                    new ExtensionMetaData(
                            "system.zip",
                            "org.brivirel.features.Zip");
            systemZipExtension
                    .addMethod(
                            "decompress",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemZipExtension.validate();
            features.put("system.zip", systemZipExtension);
        }
        // nearme.media
        {
            // A single ASYNC method with no permissions.
            ExtensionMetaData nearmeMediaExtension =
                    new ExtensionMetaData(
                            "nearme.media",
                            "org.brivirel.features.nearme.NearmeMedia");
            nearmeMediaExtension
                    .addMethod(
                            "publish",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeMediaExtension.validate();
            features.put("nearme.media", nearmeMediaExtension);
        }
        // nearme.contentresolver
        {
            // "__init__" keeps the flag false and all eight other methods set it true. openFile is
            // the only RAW entry. registerObserver and unRegisterObserver are both CALLBACK with
            // SINGLE.
            ExtensionMetaData nearmeContentresolverExtension =
                    new ExtensionMetaData(
                            "nearme.contentresolver",
                            "org.brivirel.features.nearme.contentresolver.NearmeContentResolver");
            nearmeContentresolverExtension
                    .addMethod(
                            "__init__",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeContentresolverExtension
                    .addMethod(
                            "query",
                            true,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeContentresolverExtension
                    .addMethod(
                            "insert",
                            true,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeContentresolverExtension
                    .addMethod(
                            "update",
                            true,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeContentresolverExtension
                    .addMethod(
                            "delete",
                            true,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeContentresolverExtension
                    .addMethod(
                            "call",
                            true,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeContentresolverExtension
                    .addMethod(
                            "openFile",
                            true,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.RAW,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeContentresolverExtension
                    .addMethod(
                            "registerObserver",
                            true,
                            Extension.Mode.CALLBACK,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeContentresolverExtension
                    .addMethod(
                            "unRegisterObserver",
                            true,
                            Extension.Mode.CALLBACK,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeContentresolverExtension.validate();
            features.put("nearme.contentresolver", nearmeContentresolverExtension);
        }
        // system.localconnection
        {
            // send is ASYNC, registerCallback is CALLBACK with SINGLE, and unregisterCallback is
            // SYNC.
            ExtensionMetaData systemLocalconnectionExtension =
                    new ExtensionMetaData(
                            "system.localconnection",
                            "org.brivirel.features.LocalConnection");
            systemLocalconnectionExtension
                    .addMethod(
                            "send",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemLocalconnectionExtension
                    .addMethod(
                            "registerCallback",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemLocalconnectionExtension
                    .addMethod(
                            "unregisterCallback",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemLocalconnectionExtension.validate();
            features.put("system.localconnection", systemLocalconnectionExtension);
        }
        // system.geolocation
        {
            // The first five entries list ACCESS_FINE_LOCATION. unsubscribe,
            // getSupportedCoordTypes, geocodeQuery and reverseGeocodeQuery list none.
            ExtensionMetaData systemGeolocationExtension =
                    new ExtensionMetaData(
                            "system.geolocation",
                            "org.brivirel.features.Geolocation");
            systemGeolocationExtension
                    .addMethod(
                            "getLocation",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", new String[]{
                                    "android.permission.ACCESS_FINE_LOCATION"
                            }, null);
            // openLocation and chooseLocation are CALLBACK entries that still list the location
            // permission.
            systemGeolocationExtension
                    .addMethod(
                            "openLocation",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", new String[]{
                                    "android.permission.ACCESS_FINE_LOCATION"
                            }, null);
            systemGeolocationExtension
                    .addMethod(
                            "chooseLocation",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", new String[]{
                                    "android.permission.ACCESS_FINE_LOCATION"
                            }, null);
            systemGeolocationExtension
                    .addMethod(
                            "getLocationType",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", new String[]{
                                    "android.permission.ACCESS_FINE_LOCATION"
                            }, null);
            systemGeolocationExtension
                    .addMethod(
                            "subscribe",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", new String[]{
                                    "android.permission.ACCESS_FINE_LOCATION"
                            }, null);
            systemGeolocationExtension
                    .addMethod(
                            "unsubscribe",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemGeolocationExtension
                    .addMethod(
                            "getSupportedCoordTypes",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemGeolocationExtension
                    .addMethod(
                            "geocodeQuery",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemGeolocationExtension
                    .addMethod(
                            "reverseGeocodeQuery",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemGeolocationExtension.validate();
            features.put("system.geolocation", systemGeolocationExtension);
        }
        // nearme.update
        {
            // Two ASYNC methods with no permissions.
            ExtensionMetaData nearmeUpdateExtension =
                    new ExtensionMetaData(
                            "nearme.update",
                            "org.brivirel.features.nearme.NearmeUpdate");
            nearmeUpdateExtension
                    .addMethod(
                            "checkCardUpdate",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeUpdateExtension
                    .addMethod(
                            "updateCard",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeUpdateExtension.validate();
            features.put("nearme.update", nearmeUpdateExtension);
        }
        // system.freeze
        {
            // A single ASYNC method with no permissions.
            ExtensionMetaData systemFreezeExtension =
                    new ExtensionMetaData(
                            "system.freeze",
                            "org.brivirel.features.Freeze");
            systemFreezeExtension
                    .addMethod(
                            "setFreeze",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemFreezeExtension.validate();
            features.put("system.freeze", systemFreezeExtension);
        }
        // nearme.browser
        {
            // A single SYNC method. nearme.navigator's openPage is likewise SYNC.
            ExtensionMetaData nearmeBrowserExtension =
                    new ExtensionMetaData(
                            "nearme.browser",
                            "org.brivirel.features.nearme.NearmeBrowser");
            nearmeBrowserExtension
                    .addMethod(
                            "open",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeBrowserExtension.validate();
            features.put("nearme.browser", nearmeBrowserExtension);
        }
        // nearme.shortcut
        {
            // Two ASYNC methods, with the same names as two of system.shortcut's but a separate
            // class and key.
            ExtensionMetaData nearmeShortcutExtension =
                    new ExtensionMetaData(
                            "nearme.shortcut",
                            "org.brivirel.features.nearme.NearmeShortcut");
            nearmeShortcutExtension
                    .addMethod(
                            "install",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeShortcutExtension
                    .addMethod(
                            "hasInstalled",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeShortcutExtension.validate();
            features.put("nearme.shortcut", nearmeShortcutExtension);
        }
        // nearme.device
        {
            // A single ASYNC method. system.device also registers a getDeviceId, with the same
            // mode, under its own key.
            ExtensionMetaData nearmeDeviceExtension =
                    new ExtensionMetaData(
                            "nearme.device",
                            "org.brivirel.features.nearme.NearmeDevice");
            nearmeDeviceExtension
                    .addMethod(
                            "getDeviceId",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeDeviceExtension.validate();
            features.put("nearme.device", nearmeDeviceExtension);
        }
        // nearme.stats
        {
            // The key "nearme.stats" maps to a class in the service.stats package, so the class
            // path need not follow the key's prefix.
            ExtensionMetaData nearmeStatsExtension =
                    new ExtensionMetaData(
                            "nearme.stats",
                            "org.brivirel.features.service.stats.NearmeStats");
            nearmeStatsExtension
                    .addMethod(
                            "recordEvent",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeStatsExtension
                    .addMethod(
                            "getEnv",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeStatsExtension
                    .addMethod(
                            "setEnv",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeStatsExtension
                    .addMethod(
                            "initEnv",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeStatsExtension.validate();
            features.put("nearme.stats", nearmeStatsExtension);
        }
        // system.launcher
        {
            // open and back, both ASYNC with no permissions.
            ExtensionMetaData systemLauncherExtension =
                    new ExtensionMetaData(
                            "system.launcher",
                            "org.brivirel.features.Launcher");
            systemLauncherExtension
                    .addMethod(
                            "open",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemLauncherExtension
                    .addMethod(
                            "back",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemLauncherExtension.validate();
            features.put("system.launcher", systemLauncherExtension);
        }
        // nearme.note
        {
            // Three ASYNC methods. listenNoteChange is registered as ASYNC FUNCTION, not as a
            // CALLBACK.
            ExtensionMetaData nearmeNoteExtension =
                    new ExtensionMetaData(
                            "nearme.note",
                            "org.brivirel.features.nearme.NearmeNote");
            nearmeNoteExtension
                    .addMethod(
                            "queryNote",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeNoteExtension
                    .addMethod(
                            "listenNoteChange",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeNoteExtension
                    .addMethod(
                            "updateNote",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeNoteExtension.validate();
            features.put("nearme.note", nearmeNoteExtension);
        }
        // hap.sharedStorage
        {
            // A single ASYNC method with no permissions.
            ExtensionMetaData hapSharedstorageExtension =
                    new ExtensionMetaData(
                            "hap.sharedStorage",
                            "org.brivirel.features.storage.shared.SharedData");
            hapSharedstorageExtension
                    .addMethod(
                            "getSharedData",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            hapSharedstorageExtension.validate();
            features.put("hap.sharedStorage", hapSharedstorageExtension);
        }
        // service.alipay
        {
            // pay, getVersion and authV2 are ASYNC, and getType is SYNC, the same SYNC getType
            // shape used by the account and pay adapter blocks below.
            ExtensionMetaData serviceAlipayExtension =
                    new ExtensionMetaData(
                            "service.alipay",
                            "org.brivirel.features.service.alipay.AliPay");
            serviceAlipayExtension
                    .addMethod(
                            "pay",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceAlipayExtension
                    .addMethod(
                            "getVersion",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceAlipayExtension
                    .addMethod(
                            "getType",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceAlipayExtension
                    .addMethod(
                            "authV2",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceAlipayExtension.validate();
            features.put("service.alipay", serviceAlipayExtension);
        }
        // system.storage
        {
            // Every ASYNC storage call has a SYNC twin with a "Sync" suffix. length is exposed
            // through a READ attribute with no setter, so scripts can only read it.
            ExtensionMetaData systemStorageExtension =
                    new ExtensionMetaData(
                            "system.storage",
                            "org.brivirel.features.storage.data.LocalStorageFeature");
            systemStorageExtension
                    .addMethod(
                            "set",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemStorageExtension
                    .addMethod(
                            "get",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemStorageExtension
                    .addMethod(
                            "delete",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemStorageExtension
                    .addMethod(
                            "clear",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemStorageExtension
                    .addMethod(
                            "key",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            // "__getLength" is the only attribute here. Its alias "length" is the name callers
            // read.
            systemStorageExtension
                    .addMethod(
                            "__getLength",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.ATTRIBUTE,
                            Extension.Access.READ,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "length", null, null);
            systemStorageExtension
                    .addMethod(
                            "setSync",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemStorageExtension
                    .addMethod(
                            "getSync",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemStorageExtension
                    .addMethod(
                            "deleteSync",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemStorageExtension
                    .addMethod(
                            "clearSync",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemStorageExtension
                    .addMethod(
                            "keySync",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemStorageExtension.validate();
            features.put("system.storage", systemStorageExtension);
        }
        // nearme.image
        {
            // A single ASYNC method with no permissions.
            ExtensionMetaData nearmeImageExtension =
                    new ExtensionMetaData(
                            "nearme.image",
                            "org.brivirel.features.nearme.NearmeImage");
            nearmeImageExtension
                    .addMethod(
                            "createQRImage",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeImageExtension.validate();
            features.put("nearme.image", nearmeImageExtension);
        }
        // system.contact
        {
            // All three contact methods list READ_CONTACTS.
            ExtensionMetaData systemContactExtension =
                    new ExtensionMetaData(
                            "system.contact",
                            "org.brivirel.features.Contact");
            systemContactExtension
                    .addMethod(
                            "pick",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", new String[]{
                                    "android.permission.READ_CONTACTS"
                            }, null);
            systemContactExtension
                    .addMethod(
                            "queryNumber",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", new String[]{
                                    "android.permission.READ_CONTACTS"
                            }, null);
            systemContactExtension
                    .addMethod(
                            "list",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", new String[]{
                                    "android.permission.READ_CONTACTS"
                            }, null);
            systemContactExtension.validate();
            features.put("system.contact", systemContactExtension);
        }
        // system.sensor
        {
            // Five subscribe/unsubscribe pairs. Each subscribe is CALLBACK with SINGLE, each
            // unsubscribe is SYNC, and none lists a permission, including the step counter pair.
            ExtensionMetaData systemSensorExtension =
                    new ExtensionMetaData(
                            "system.sensor",
                            "org.brivirel.features.Sensor");
            systemSensorExtension
                    .addMethod(
                            "subscribeAccelerometer",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemSensorExtension
                    .addMethod(
                            "unsubscribeAccelerometer",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemSensorExtension
                    .addMethod(
                            "subscribeCompass",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemSensorExtension
                    .addMethod(
                            "unsubscribeCompass",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemSensorExtension
                    .addMethod(
                            "subscribeProximity",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemSensorExtension
                    .addMethod(
                            "unsubscribeProximity",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemSensorExtension
                    .addMethod(
                            "subscribeLight",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemSensorExtension
                    .addMethod(
                            "unsubscribeLight",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemSensorExtension
                    .addMethod(
                            "subscribeStepCounter",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemSensorExtension
                    .addMethod(
                            "unsubscribeStepCounter",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemSensorExtension.validate();
            features.put("system.sensor", systemSensorExtension);
        }
        // nearme.navigator
        {
            // A single SYNC method with no permissions.
            ExtensionMetaData nearmeNavigatorExtension =
                    new ExtensionMetaData(
                            "nearme.navigator",
                            "org.brivirel.features.nearme.NearmeNavigator");
            nearmeNavigatorExtension
                    .addMethod(
                            "openPage",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeNavigatorExtension.validate();
            features.put("nearme.navigator", nearmeNavigatorExtension);
        }
        // system.alarm
        {
            // setAlarm is ASYNC and getProvider is SYNC.
            ExtensionMetaData systemAlarmExtension =
                    new ExtensionMetaData(
                            "system.alarm",
                            "org.brivirel.features.Alarm");
            systemAlarmExtension
                    .addMethod(
                            "setAlarm",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemAlarmExtension
                    .addMethod(
                            "getProvider",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemAlarmExtension.validate();
            features.put("system.alarm", systemAlarmExtension);
        }
        // nearme.account
        {
            // A single ASYNC method with no permissions.
            ExtensionMetaData nearmeAccountExtension =
                    new ExtensionMetaData(
                            "nearme.account",
                            "org.brivirel.features.account.NearmeAccount");
            nearmeAccountExtension
                    .addMethod(
                            "oneKeyLogin",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeAccountExtension.validate();
            features.put("nearme.account", nearmeAccountExtension);
        }
        // system.media
        {
            // Eleven methods, all ASYNC. Each lists exactly one permission except previewImage,
            // which lists none. The permission differs by method: CAMERA for capture, READ_MEDIA_*
            // for picking and getRingtone, WRITE_EXTERNAL_STORAGE for saveToPhotosAlbum and
            // setRingtone.
            ExtensionMetaData systemMediaExtension =
                    new ExtensionMetaData(
                            "system.media",
                            "org.brivirel.features.Media");
            systemMediaExtension
                    .addMethod(
                            "takePhoto",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", new String[]{
                                    "android.permission.CAMERA"
                            }, null);
            systemMediaExtension
                    .addMethod(
                            "takeVideo",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", new String[]{
                                    "android.permission.CAMERA"
                            }, null);
            systemMediaExtension
                    .addMethod(
                            "pickImage",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", new String[]{
                                    "android.permission.READ_MEDIA_IMAGES"
                            }, null);
            systemMediaExtension
                    .addMethod(
                            "pickImages",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", new String[]{
                                    "android.permission.READ_MEDIA_IMAGES"
                            }, null);
            systemMediaExtension
                    .addMethod(
                            "pickVideo",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", new String[]{
                                    "android.permission.READ_MEDIA_VIDEO"
                            }, null);
            systemMediaExtension
                    .addMethod(
                            "pickVideos",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", new String[]{
                                    "android.permission.READ_MEDIA_VIDEO"
                            }, null);
            systemMediaExtension
                    .addMethod(
                            "pickFile",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", new String[]{
                                    "android.permission.READ_MEDIA_IMAGES"
                            }, null);
            systemMediaExtension
                    .addMethod(
                            "pickFiles",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", new String[]{
                                    "android.permission.READ_MEDIA_IMAGES"
                            }, null);
            systemMediaExtension
                    .addMethod(
                            "saveToPhotosAlbum",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", new String[]{
                                    "android.permission.WRITE_EXTERNAL_STORAGE"
                            }, null);
            systemMediaExtension
                    .addMethod(
                            "getRingtone",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", new String[]{
                                    "android.permission.READ_MEDIA_AUDIO"
                            }, null);
            systemMediaExtension
                    .addMethod(
                            "setRingtone",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", new String[]{
                                    "android.permission.WRITE_EXTERNAL_STORAGE"
                            }, null);
            systemMediaExtension
                    .addMethod(
                            "previewImage",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemMediaExtension.validate();
            features.put("system.media", systemMediaExtension);
        }
        // system.barcode
        {
            // scan lists CAMERA and smartScan lists nothing, although both are ASYNC.
            ExtensionMetaData systemBarcodeExtension =
                    new ExtensionMetaData(
                            "system.barcode",
                            "org.brivirel.features.Barcode");
            systemBarcodeExtension
                    .addMethod(
                            "scan",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", new String[]{
                                    "android.permission.CAMERA"
                            }, null);
            systemBarcodeExtension
                    .addMethod(
                            "smartScan",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemBarcodeExtension.validate();
            features.put("system.barcode", systemBarcodeExtension);
        }
        // nearme.applist
        {
            // Five ASYNC methods with no permissions.
            ExtensionMetaData nearmeApplistExtension =
                    new ExtensionMetaData(
                            "nearme.applist",
                            "org.brivirel.features.nearme.NearmeAppList");
            nearmeApplistExtension
                    .addMethod(
                            "getRecentApps",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeApplistExtension
                    .addMethod(
                            "getRecommendServices",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeApplistExtension
                    .addMethod(
                            "getAppsCurrentPage",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeApplistExtension
                    .addMethod(
                            "getHiddenApps",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeApplistExtension
                    .addMethod(
                            "getAppIcon",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeApplistExtension.validate();
            features.put("nearme.applist", nearmeApplistExtension);
        }
        // nearme.voice
        {
            // The extension registers only an event, "__onvoicerequest", with the alias
            // "onvoicerequest".
            ExtensionMetaData nearmeVoiceExtension =
                    new ExtensionMetaData(
                            "nearme.voice",
                            "org.brivirel.features.nearme.NearmeVoice");
            nearmeVoiceExtension
                    .addMethod(
                            "__onvoicerequest",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.EVENT,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "onvoicerequest", null, null);
            nearmeVoiceExtension.validate();
            features.put("nearme.voice", nearmeVoiceExtension);
        }
        // system.hostconnection
        {
            // send is ASYNC, and the callback registration is an EVENT entry with the alias
            // "onregistercallback".
            ExtensionMetaData systemHostconnectionExtension =
                    new ExtensionMetaData(
                            "system.hostconnection",
                            "org.brivirel.features.HostConnection");
            systemHostconnectionExtension
                    .addMethod(
                            "send",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemHostconnectionExtension
                    .addMethod(
                            "__onregistercallback",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.EVENT,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "onregistercallback", null, null);
            systemHostconnectionExtension.validate();
            features.put("system.hostconnection", systemHostconnectionExtension);
        }
        // system.decode
        {
            // decode is SYNC and RAW, the only entry in this table that is both.
            ExtensionMetaData systemDecodeExtension =
                    new ExtensionMetaData(
                            "system.decode",
                            "org.brivirel.features.Decode");
            systemDecodeExtension
                    .addMethod(
                            "decode",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.RAW,
                            Extension.Multiple.SINGLE, "", null, null);
            systemDecodeExtension.validate();
            features.put("system.decode", systemDecodeExtension);
        }
        // system.nfc
        {
            // Twenty-three methods, none with a permission. The tag accessors (getNdef through
            // getMifareUltralight) and getNFCAdapter are SYNC, and the I/O calls are ASYNC. Four
            // entries use RAW: onDiscovered, getAtqa, transceive and getHistoricalBytes.
            ExtensionMetaData systemNfcExtension =
                    new ExtensionMetaData(
                            "system.nfc",
                            "org.brivirel.features.nfc.NFC");
            systemNfcExtension
                    .addMethod(
                            "getNFCAdapter",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemNfcExtension
                    .addMethod(
                            "startDiscovery",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemNfcExtension
                    .addMethod(
                            "stopDiscovery",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            // onDiscovered is a CALLBACK with SINGLE and RAW normalization. offDiscovered below is
            // its SYNC, JSON counterpart.
            systemNfcExtension
                    .addMethod(
                            "onDiscovered",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.RAW,
                            Extension.Multiple.SINGLE, "", null, null);
            systemNfcExtension
                    .addMethod(
                            "offDiscovered",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemNfcExtension
                    .addMethod(
                            "getNdef",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemNfcExtension
                    .addMethod(
                            "getNfcA",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemNfcExtension
                    .addMethod(
                            "getNfcB",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemNfcExtension
                    .addMethod(
                            "getNfcF",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemNfcExtension
                    .addMethod(
                            "getNfcV",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemNfcExtension
                    .addMethod(
                            "getIsoDep",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemNfcExtension
                    .addMethod(
                            "getMifareClassic",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemNfcExtension
                    .addMethod(
                            "getMifareUltralight",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemNfcExtension
                    .addMethod(
                            "close",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemNfcExtension
                    .addMethod(
                            "connect",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemNfcExtension
                    .addMethod(
                            "getMaxTransceiveLength",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemNfcExtension
                    .addMethod(
                            "getAtqa",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.RAW,
                            Extension.Multiple.SINGLE, "", null, null);
            systemNfcExtension
                    .addMethod(
                            "getSak",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemNfcExtension
                    .addMethod(
                            "isConnected",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemNfcExtension
                    .addMethod(
                            "setTimeout",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemNfcExtension
                    .addMethod(
                            "transceive",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.RAW,
                            Extension.Multiple.SINGLE, "", null, null);
            // writeNdefMessage is the only CALLBACK entry among the tag I/O methods; the others
            // are ASYNC.
            systemNfcExtension
                    .addMethod(
                            "writeNdefMessage",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemNfcExtension
                    .addMethod(
                            "getHistoricalBytes",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.RAW,
                            Extension.Multiple.SINGLE, "", null, null);
            systemNfcExtension.validate();
            features.put("system.nfc", systemNfcExtension);
        }
        // system.prompt
        {
            // showToast, showLoading and hideLoading are SYNC, and showDialog and showContextMenu
            // are ASYNC.
            ExtensionMetaData systemPromptExtension =
                    new ExtensionMetaData(
                            "system.prompt",
                            "org.brivirel.features.Prompt");
            systemPromptExtension
                    .addMethod(
                            "showToast",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemPromptExtension
                    .addMethod(
                            "showDialog",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemPromptExtension
                    .addMethod(
                            "showContextMenu",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemPromptExtension
                    .addMethod(
                            "showLoading",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemPromptExtension
                    .addMethod(
                            "hideLoading",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemPromptExtension.validate();
            features.put("system.prompt", systemPromptExtension);
        }
        // nearme.miniprogram
        {
            // A single ASYNC method with no permissions.
            ExtensionMetaData nearmeMiniprogramExtension =
                    new ExtensionMetaData(
                            "nearme.miniprogram",
                            "org.brivirel.features.service.wxaccount.NearmeMiniprogram");
            nearmeMiniprogramExtension
                    .addMethod(
                            "pullMiniProgram",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeMiniprogramExtension.validate();
            features.put("nearme.miniprogram", nearmeMiniprogramExtension);
        }
        // android.settings
        {
            // A single ASYNC method with no permissions.
            ExtensionMetaData androidSettingsExtension =
                    new ExtensionMetaData(
                            "android.settings",
                            "org.brivirel.features.AndroidSettings");
            androidSettingsExtension
                    .addMethod(
                            "getString",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            androidSettingsExtension.validate();
            features.put("android.settings", androidSettingsExtension);
        }
        // system.screenshot
        {
            // onUserCaptureScreen lists READ_MEDIA_IMAGES, and offUserCaptureScreen lists nothing.
            ExtensionMetaData systemScreenshotExtension =
                    new ExtensionMetaData(
                            "system.screenshot",
                            "org.brivirel.features.screenshot.Screenshot");
            systemScreenshotExtension
                    .addMethod(
                            "onUserCaptureScreen",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", new String[]{
                                    "android.permission.READ_MEDIA_IMAGES"
                            }, null);
            systemScreenshotExtension
                    .addMethod(
                            "offUserCaptureScreen",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemScreenshotExtension.validate();
            features.put("system.screenshot", systemScreenshotExtension);
        }
        // service.pay
        {
            // The class lives outside org.brivirel.features. The string is only a name, so it must
            // stay reachable under exactly this path.
            ExtensionMetaData servicePayExtension =
                    new ExtensionMetaData(
                            "service.pay",
                            "com.nearme.instant.oms.pay.Pay");
            servicePayExtension
                    .addMethod(
                            "pay",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            servicePayExtension
                    .addMethod(
                            "getProvider",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            servicePayExtension
                    .addMethod(
                            "requestPayment",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            servicePayExtension
                    .addMethod(
                            "requestCashierPayment",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            servicePayExtension.validate();
            features.put("service.pay", servicePayExtension);
        }
        // nearme.settings
        {
            // Seven methods. registerObserver is CALLBACK with SINGLE, unregisterObserver is SYNC,
            // and the get/set settings calls are ASYNC.
            ExtensionMetaData nearmeSettingsExtension =
                    new ExtensionMetaData(
                            "nearme.settings",
                            "org.brivirel.features.nearme.NearmeSettings");
            nearmeSettingsExtension
                    .addMethod(
                            "getSecureSettings",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeSettingsExtension
                    .addMethod(
                            "registerObserver",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeSettingsExtension
                    .addMethod(
                            "unregisterObserver",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeSettingsExtension
                    .addMethod(
                            "getSystemSettings",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeSettingsExtension
                    .addMethod(
                            "setSystemSettings",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeSettingsExtension
                    .addMethod(
                            "getOplusSystemSettings",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeSettingsExtension
                    .addMethod(
                            "setOplusSystemSettings",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeSettingsExtension.validate();
            features.put("nearme.settings", nearmeSettingsExtension);
        }
        // service.health
        {
            // hasStepsOfDay lists no permission. getTodaySteps and getLastWeekSteps list
            // "hap.permission.STEP_COUNTER".
            ExtensionMetaData serviceHealthExtension =
                    new ExtensionMetaData(
                            "service.health",
                            "org.brivirel.features.HealthService");
            serviceHealthExtension
                    .addMethod(
                            "hasStepsOfDay",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceHealthExtension
                    .addMethod(
                            "getTodaySteps",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", new String[]{
                                    "hap.permission.STEP_COUNTER"
                            }, null);
            serviceHealthExtension
                    .addMethod(
                            "getLastWeekSteps",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", new String[]{
                                    "hap.permission.STEP_COUNTER"
                            }, null);
            serviceHealthExtension.validate();
            features.put("service.health", serviceHealthExtension);
        }
        // system.device
        {
            // Twenty-two entries. getSerial is the only one with a permission (READ_PHONE_STATE).
            // getElapsedRealtime and isLightOS are SYNC, and the three attributes at the end are
            // READ-only with no matching setter.
            ExtensionMetaData systemDeviceExtension =
                    new ExtensionMetaData(
                            "system.device",
                            "org.brivirel.features.Device");
            systemDeviceExtension
                    .addMethod(
                            "getInfo",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemDeviceExtension
                    .addMethod(
                            "getAdvertisingId",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemDeviceExtension
                    .addMethod(
                            "getUserId",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemDeviceExtension
                    .addMethod(
                            "getDeviceId",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemDeviceExtension
                    .addMethod(
                            "getOAID",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemDeviceExtension
                    .addMethod(
                            "getId",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemDeviceExtension
                    .addMethod(
                            "getSerial",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", new String[]{
                                    "android.permission.READ_PHONE_STATE"
                            }, null);
            systemDeviceExtension
                    .addMethod(
                            "getCpuInfo",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemDeviceExtension
                    .addMethod(
                            "getTotalStorage",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemDeviceExtension
                    .addMethod(
                            "getAvailableStorage",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemDeviceExtension
                    .addMethod(
                            "judgeFoldDeviceOpen",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemDeviceExtension
                    .addMethod(
                            "judgeFoldDeviceFold",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemDeviceExtension
                    .addMethod(
                            "judgePanDevicePortrait",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemDeviceExtension
                    .addMethod(
                            "judgePanDeviceLandscape",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemDeviceExtension
                    .addMethod(
                            "getOrientation",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemDeviceExtension
                    .addMethod(
                            "getFoldMode",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemDeviceExtension
                    .addMethod(
                            "getElapsedRealtime",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemDeviceExtension
                    .addMethod(
                            "isLightOS",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            // platform, host and allowTrackOAID are read through "__get" entries with Access.READ.
            // No "__set" entry exists for them, so they stay read-only.
            systemDeviceExtension
                    .addMethod(
                            "__getPlatform",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.ATTRIBUTE,
                            Extension.Access.READ,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "platform", null, null);
            systemDeviceExtension
                    .addMethod(
                            "__getHost",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.ATTRIBUTE,
                            Extension.Access.READ,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "host", null, null);
            systemDeviceExtension
                    .addMethod(
                            "__getAllowTrackOAID",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.ATTRIBUTE,
                            Extension.Access.READ,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "allowTrackOAID", null, null);
            systemDeviceExtension.validate();
            features.put("system.device", systemDeviceExtension);
        }
        // service.texttoaudio
        {
            // isSpeaking and stop are SYNC, speak, textToAudioFile and isLanguageAvailable are
            // ASYNC, and state changes arrive through the "onttsstatechange" event.
            ExtensionMetaData serviceTexttoaudioExtension =
                    new ExtensionMetaData(
                            "service.texttoaudio",
                            "org.brivirel.features.TextToAudio");
            serviceTexttoaudioExtension
                    .addMethod(
                            "isSpeaking",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceTexttoaudioExtension
                    .addMethod(
                            "stop",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceTexttoaudioExtension
                    .addMethod(
                            "speak",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceTexttoaudioExtension
                    .addMethod(
                            "textToAudioFile",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceTexttoaudioExtension
                    .addMethod(
                            "isLanguageAvailable",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceTexttoaudioExtension
                    .addMethod(
                            "__onttsstatechange",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.EVENT,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "onttsstatechange", null, null);
            serviceTexttoaudioExtension.validate();
            features.put("service.texttoaudio", serviceTexttoaudioExtension);
        }
        // service.exchange
        {
            // Six ASYNC methods with no permissions.
            ExtensionMetaData serviceExchangeExtension =
                    new ExtensionMetaData(
                            "service.exchange",
                            "org.brivirel.features.service.exchange.ExchangeFeature");
            serviceExchangeExtension
                    .addMethod(
                            "set",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceExchangeExtension
                    .addMethod(
                            "get",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceExchangeExtension
                    .addMethod(
                            "remove",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceExchangeExtension
                    .addMethod(
                            "clear",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceExchangeExtension
                    .addMethod(
                            "grantPermission",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceExchangeExtension
                    .addMethod(
                            "revokePermission",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceExchangeExtension.validate();
            features.put("service.exchange", serviceExchangeExtension);
        }
        // system.permission
        {
            // Three ASYNC functions plus two READ-only attributes. Each attribute alias is the
            // text after "__get", for example "appNotificationPermission".
            ExtensionMetaData systemPermissionExtension =
                    new ExtensionMetaData(
                            "system.permission",
                            "org.brivirel.features.SystemPermission");
            systemPermissionExtension
                    .addMethod(
                            "appNotificationControl",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemPermissionExtension
                    .addMethod(
                            "rpkNotificationControl",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemPermissionExtension
                    .addMethod(
                            "rpkNotificationPermission",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemPermissionExtension
                    .addMethod(
                            "__getappNotificationPermission",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.ATTRIBUTE,
                            Extension.Access.READ,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "appNotificationPermission", null, null);
            systemPermissionExtension
                    .addMethod(
                            "__getrpkNotificationPermission",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.ATTRIBUTE,
                            Extension.Access.READ,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "rpkNotificationPermission", null, null);
            systemPermissionExtension.validate();
            features.put("system.permission", systemPermissionExtension);
        }
        // service.ad.native
        {
            // Native ad registers load, reportAdShow, reportAdClick and destroy as SYNC, with
            // MULTI on/off pairs only for load and error.
            ExtensionMetaData serviceAdNativeExtension =
                    new ExtensionMetaData(
                            "service.ad.native",
                            "org.brivirel.features.ad.NativeAd");
            serviceAdNativeExtension
                    .addMethod(
                            "load",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceAdNativeExtension
                    .addMethod(
                            "reportAdShow",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceAdNativeExtension
                    .addMethod(
                            "reportAdClick",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceAdNativeExtension
                    .addMethod(
                            "destroy",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceAdNativeExtension
                    .addMethod(
                            "onLoad",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.MULTI, "", null, null);
            serviceAdNativeExtension
                    .addMethod(
                            "onError",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.MULTI, "", null, null);
            serviceAdNativeExtension
                    .addMethod(
                            "offLoad",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.MULTI, "", null, null);
            serviceAdNativeExtension
                    .addMethod(
                            "offError",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.MULTI, "", null, null);
            serviceAdNativeExtension.validate();
            features.put("service.ad.native", serviceAdNativeExtension);
        }
        // system.network
        {
            // getSimOperators is the only network method listing a permission (READ_PHONE_STATE).
            // subscribe is CALLBACK with SINGLE, and unsubscribe is SYNC.
            ExtensionMetaData systemNetworkExtension =
                    new ExtensionMetaData(
                            "system.network",
                            "org.brivirel.features.Network");
            systemNetworkExtension
                    .addMethod(
                            "getType",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemNetworkExtension
                    .addMethod(
                            "subscribe",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemNetworkExtension
                    .addMethod(
                            "unsubscribe",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemNetworkExtension
                    .addMethod(
                            "getSimOperators",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", new String[]{
                                    "android.permission.READ_PHONE_STATE"
                            }, null);
            systemNetworkExtension.validate();
            features.put("system.network", systemNetworkExtension);
        }
        // nearme.theme
        {
            // getNightMode is SYNC, and changes arrive through the "onnightmodechange" event.
            ExtensionMetaData nearmeThemeExtension =
                    new ExtensionMetaData(
                            "nearme.theme",
                            "org.brivirel.features.nearme.NearmeTheme");
            nearmeThemeExtension
                    .addMethod(
                            "getNightMode",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeThemeExtension
                    .addMethod(
                            "__onnightmodechange",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.EVENT,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "onnightmodechange", null, null);
            nearmeThemeExtension.validate();
            features.put("nearme.theme", nearmeThemeExtension);
        }
        // service.ad.banner
        {
            // Banner adds an onResize/offResize pair to the usual ad listeners, and exposes style
            // as a READ/WRITE attribute pair.
            ExtensionMetaData serviceAdBannerExtension =
                    new ExtensionMetaData(
                            "service.ad.banner",
                            "org.brivirel.features.ad.BannerAd");
            serviceAdBannerExtension
                    .addMethod(
                            "show",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceAdBannerExtension
                    .addMethod(
                            "hide",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceAdBannerExtension
                    .addMethod(
                            "destroy",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceAdBannerExtension
                    .addMethod(
                            "onLoad",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.MULTI, "", null, null);
            serviceAdBannerExtension
                    .addMethod(
                            "onClose",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.MULTI, "", null, null);
            serviceAdBannerExtension
                    .addMethod(
                            "onError",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.MULTI, "", null, null);
            serviceAdBannerExtension
                    .addMethod(
                            "onResize",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.MULTI, "", null, null);
            serviceAdBannerExtension
                    .addMethod(
                            "onClick",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.MULTI, "", null, null);
            serviceAdBannerExtension
                    .addMethod(
                            "offClick",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.MULTI, "", null, null);
            serviceAdBannerExtension
                    .addMethod(
                            "offLoad",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.MULTI, "", null, null);
            serviceAdBannerExtension
                    .addMethod(
                            "offClose",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.MULTI, "", null, null);
            serviceAdBannerExtension
                    .addMethod(
                            "offError",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.MULTI, "", null, null);
            serviceAdBannerExtension
                    .addMethod(
                            "offResize",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.MULTI, "", null, null);
            // The two style attribute entries are the only ones in this table that pass an empty
            // array, rather than null, as the last argument.
            serviceAdBannerExtension
                    .addMethod(
                            "__getStyle",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.ATTRIBUTE,
                            Extension.Access.READ,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "style", null, new String[]{

                            }
            );
            serviceAdBannerExtension
                    .addMethod(
                            "__setStyle",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.ATTRIBUTE,
                            Extension.Access.WRITE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "style", null, new String[]{

                            }
            );
            serviceAdBannerExtension
                    .addMethod(
                            "getECPM",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceAdBannerExtension.validate();
            features.put("service.ad.banner", serviceAdBannerExtension);
        }
        // nearme.router
        {
            // support is SYNC and request is ASYNC.
            ExtensionMetaData nearmeRouterExtension =
                    new ExtensionMetaData(
                            "nearme.router",
                            "org.brivirel.features.nearme.NearmeRouter");
            nearmeRouterExtension
                    .addMethod(
                            "support",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeRouterExtension
                    .addMethod(
                            "request",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeRouterExtension.validate();
            features.put("nearme.router", nearmeRouterExtension);
        }
        // system.request
        {
            // upload, download and onDownloadComplete are all ASYNC FUNCTION entries;
            // onDownloadComplete is not registered as a CALLBACK.
            ExtensionMetaData systemRequestExtension =
                    new ExtensionMetaData(
                            "system.request",
                            "org.brivirel.features.Request");
            systemRequestExtension
                    .addMethod(
                            "upload",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemRequestExtension
                    .addMethod(
                            "download",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemRequestExtension
                    .addMethod(
                            "onDownloadComplete",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemRequestExtension.validate();
            features.put("system.request", systemRequestExtension);
        }
        // system.file
        {
            // Thirteen methods, all ASYNC except convertForCard. writeArrayBuffer uses RAW while
            // readArrayBuffer uses JSON.
            ExtensionMetaData systemFileExtension =
                    new ExtensionMetaData(
                            "system.file",
                            "org.brivirel.features.storage.file.FileStorageFeature");
            systemFileExtension
                    .addMethod(
                            "move",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemFileExtension
                    .addMethod(
                            "copy",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemFileExtension
                    .addMethod(
                            "list",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemFileExtension
                    .addMethod(
                            "get",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemFileExtension
                    .addMethod(
                            "delete",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemFileExtension
                    .addMethod(
                            "writeText",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemFileExtension
                    .addMethod(
                            "readText",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemFileExtension
                    .addMethod(
                            "writeArrayBuffer",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.RAW,
                            Extension.Multiple.SINGLE, "", null, null);
            systemFileExtension
                    .addMethod(
                            "readArrayBuffer",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemFileExtension
                    .addMethod(
                            "mkdir",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemFileExtension
                    .addMethod(
                            "rmdir",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemFileExtension
                    .addMethod(
                            "access",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemFileExtension
                    .addMethod(
                            "convertForCard",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemFileExtension.validate();
            features.put("system.file", systemFileExtension);
        }
        // system.image
        {
            // Nine ASYNC methods. The newer names (compressImage, getImageInfo, editImage) sit
            // next to the shorter ones, and each is a separate entry.
            ExtensionMetaData systemImageExtension =
                    new ExtensionMetaData(
                            "system.image",
                            "org.brivirel.features.Image");
            systemImageExtension
                    .addMethod(
                            "compress",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemImageExtension
                    .addMethod(
                            "getInfo",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemImageExtension
                    .addMethod(
                            "setExifAttributes",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemImageExtension
                    .addMethod(
                            "getExifAttributes",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemImageExtension
                    .addMethod(
                            "edit",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemImageExtension
                    .addMethod(
                            "applyOperations",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemImageExtension
                    .addMethod(
                            "compressImage",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemImageExtension
                    .addMethod(
                            "getImageInfo",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemImageExtension
                    .addMethod(
                            "editImage",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemImageExtension.validate();
            features.put("system.image", systemImageExtension);
        }
        // system.package
        {
            // Six ASYNC methods with no permissions.
            ExtensionMetaData systemPackageExtension =
                    new ExtensionMetaData(
                            "system.package",
                            "org.brivirel.features.PackageFeature");
            systemPackageExtension
                    .addMethod(
                            "hasInstalled",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemPackageExtension
                    .addMethod(
                            "appsInstalled",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemPackageExtension
                    .addMethod(
                            "install",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemPackageExtension
                    .addMethod(
                            "isEnable",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemPackageExtension
                    .addMethod(
                            "getInfo",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemPackageExtension
                    .addMethod(
                            "getSignatureDigests",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemPackageExtension.validate();
            features.put("system.package", systemPackageExtension);
        }
        // system.volume
        {
            // registerVolumeMonitor is a CALLBACK with SINGLE, and unRegisterVolumeMonitor is
            // ASYNC rather than SYNC.
            ExtensionMetaData systemVolumeExtension =
                    new ExtensionMetaData(
                            "system.volume",
                            "org.brivirel.features.Volume");
            systemVolumeExtension
                    .addMethod(
                            "setMediaValue",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemVolumeExtension
                    .addMethod(
                            "getMediaValue",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemVolumeExtension
                    .addMethod(
                            "registerVolumeMonitor",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemVolumeExtension
                    .addMethod(
                            "unRegisterVolumeMonitor",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemVolumeExtension.validate();
            features.put("system.volume", systemVolumeExtension);
        }
        // system.record
        {
            // Only start lists RECORD_AUDIO. stop and the "onframerecorded" event list no
            // permission.
            ExtensionMetaData systemRecordExtension =
                    new ExtensionMetaData(
                            "system.record",
                            "org.brivirel.features.Record");
            systemRecordExtension
                    .addMethod(
                            "start",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", new String[]{
                                    "android.permission.RECORD_AUDIO"
                            }, null);
            systemRecordExtension
                    .addMethod(
                            "stop",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemRecordExtension
                    .addMethod(
                            "__onframerecorded",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.EVENT,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "onframerecorded", null, null);
            systemRecordExtension.validate();
            features.put("system.record", systemRecordExtension);
        }
        // nearme.logger
        {
            // Two ASYNC methods with no permissions.
            ExtensionMetaData nearmeLoggerExtension =
                    new ExtensionMetaData(
                            "nearme.logger",
                            "org.brivirel.features.nearme.NearmeLogger");
            nearmeLoggerExtension
                    .addMethod(
                            "setOn",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeLoggerExtension
                    .addMethod(
                            "log",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            nearmeLoggerExtension.validate();
            features.put("nearme.logger", nearmeLoggerExtension);
        }
        // service.quickappservice
        {
            // queryServiceState is ASYNC, and observeState is a CALLBACK with SINGLE.
            ExtensionMetaData serviceQuickappserviceExtension =
                    new ExtensionMetaData(
                            "service.quickappservice",
                            "org.brivirel.features.QuickAppService");
            serviceQuickappserviceExtension
                    .addMethod(
                            "queryServiceState",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceQuickappserviceExtension
                    .addMethod(
                            "observeState",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceQuickappserviceExtension.validate();
            features.put("service.quickappservice", serviceQuickappserviceExtension);
        }
        // system.bluetooth
        {
            // startDevicesDiscovery is the only bluetooth entry listing a permission
            // (ACCESS_FINE_LOCATION). writeBLECharacteristicValue is the only RAW one.
            ExtensionMetaData systemBluetoothExtension =
                    new ExtensionMetaData(
                            "system.bluetooth",
                            "org.brivirel.features.bluetooth.Bluetooth");
            systemBluetoothExtension
                    .addMethod(
                            "openAdapter",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemBluetoothExtension
                    .addMethod(
                            "closeAdapter",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemBluetoothExtension
                    .addMethod(
                            "startDevicesDiscovery",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", new String[]{
                                    "android.permission.ACCESS_FINE_LOCATION"
                            }, null);
            systemBluetoothExtension
                    .addMethod(
                            "stopDevicesDiscovery",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemBluetoothExtension
                    .addMethod(
                            "getDevices",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemBluetoothExtension
                    .addMethod(
                            "getAdapterState",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemBluetoothExtension
                    .addMethod(
                            "createBLEConnection",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemBluetoothExtension
                    .addMethod(
                            "closeBLEConnection",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemBluetoothExtension
                    .addMethod(
                            "readBLECharacteristicValue",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemBluetoothExtension
                    .addMethod(
                            "writeBLECharacteristicValue",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.RAW,
                            Extension.Multiple.SINGLE, "", null, null);
            systemBluetoothExtension
                    .addMethod(
                            "notifyBLECharacteristicValueChange",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemBluetoothExtension
                    .addMethod(
                            "getBLEDeviceServices",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemBluetoothExtension
                    .addMethod(
                            "getBLEDeviceCharacteristics",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemBluetoothExtension
                    .addMethod(
                            "getConnectedDevices",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            // Bluetooth events follow the "__on" plus lowercase alias shape.
            // "__onblecharacteristicvaluechange" becomes "onblecharacteristicvaluechange".
            systemBluetoothExtension
                    .addMethod(
                            "__ondevicefound",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.EVENT,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "ondevicefound", null, null);
            systemBluetoothExtension
                    .addMethod(
                            "__onblecharacteristicvaluechange",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.EVENT,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "onblecharacteristicvaluechange", null, null);
            systemBluetoothExtension
                    .addMethod(
                            "__onadapterstatechange",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.EVENT,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "onadapterstatechange", null, null);
            systemBluetoothExtension
                    .addMethod(
                            "__onbleconnectionstatechange",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.EVENT,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "onbleconnectionstatechange", null, null);
            systemBluetoothExtension
                    .addMethod(
                            "setBLEMTU",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemBluetoothExtension
                    .addMethod(
                            "getBLEMTU",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemBluetoothExtension
                    .addMethod(
                            "getBLEMTU",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            // Here the alias is the method name with the underscores dropped and lowercased.
            // "__onRegisterBLEMTUChange" becomes "onregisterblemtuchange", so the alias is not
            // always a straight copy of the name.
            systemBluetoothExtension
                    .addMethod(
                            "__onRegisterBLEMTUChange",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.EVENT,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "onregisterblemtuchange", null, null);
            systemBluetoothExtension
                    .addMethod(
                            "__onUnRegisterBLEMTUChange",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.EVENT,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "onunregisterblemtuchange", null, null);
            systemBluetoothExtension
                    .addMethod(
                            "isBLEDevicePaired",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemBluetoothExtension
                    .addMethod(
                            "makeBLEDevicePaired",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemBluetoothExtension.validate();
            features.put("system.bluetooth", systemBluetoothExtension);
        }
        // system.uploadtask
        {
            // uploadFile uses SYNC_CALLBACK, its listeners are MULTI on/off pairs, and abort is
            // ASYNC.
            ExtensionMetaData systemUploadtaskExtension =
                    new ExtensionMetaData(
                            "system.uploadtask",
                            "org.brivirel.features.net.task.UploadTask");
            systemUploadtaskExtension
                    .addMethod(
                            "uploadFile",
                            false,
                            Extension.Mode.SYNC_CALLBACK,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemUploadtaskExtension
                    .addMethod(
                            "onProgressUpdate",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.MULTI, "", null, null);
            systemUploadtaskExtension
                    .addMethod(
                            "offProgressUpdate",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.MULTI, "", null, null);
            systemUploadtaskExtension
                    .addMethod(
                            "onHeadersReceived",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.MULTI, "", null, null);
            systemUploadtaskExtension
                    .addMethod(
                            "offHeadersReceived",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.MULTI, "", null, null);
            systemUploadtaskExtension
                    .addMethod(
                            "abort",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemUploadtaskExtension.validate();
            features.put("system.uploadtask", systemUploadtaskExtension);
        }
        // service.account
        {
            // getProvider is SYNC and the other five account calls are ASYNC.
            ExtensionMetaData serviceAccountExtension =
                    new ExtensionMetaData(
                            "service.account",
                            "org.brivirel.features.account.Account");
            serviceAccountExtension
                    .addMethod(
                            "getProvider",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceAccountExtension
                    .addMethod(
                            "authorize",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceAccountExtension
                    .addMethod(
                            "getProfile",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceAccountExtension
                    .addMethod(
                            "isLogin",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceAccountExtension
                    .addMethod(
                            "getPhoneNumber",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceAccountExtension
                    .addMethod(
                            "getEncryptedID",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceAccountExtension.validate();
            features.put("service.account", serviceAccountExtension);
        }
        // system.cipher
        {
            // rsa and aes, both ASYNC with no permissions.
            ExtensionMetaData systemCipherExtension =
                    new ExtensionMetaData(
                            "system.cipher",
                            "org.brivirel.features.CipherFeature");
            systemCipherExtension
                    .addMethod(
                            "rsa",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemCipherExtension
                    .addMethod(
                            "aes",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemCipherExtension.validate();
            features.put("system.cipher", systemCipherExtension);
        }
        // service.push
        {
            // The class lives outside org.brivirel.features. on is a CALLBACK with SINGLE and off is
            // SYNC.
            ExtensionMetaData servicePushExtension =
                    new ExtensionMetaData(
                            "service.push",
                            "com.nearme.instant.oms.push.Push");
            servicePushExtension
                    .addMethod(
                            "subscribe",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            servicePushExtension
                    .addMethod(
                            "unsubscribe",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            servicePushExtension
                    .addMethod(
                            "on",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            servicePushExtension
                    .addMethod(
                            "off",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            servicePushExtension
                    .addMethod(
                            "getProvider",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            servicePushExtension.validate();
            features.put("service.push", servicePushExtension);
        }
        // system.audiolite
        {
            // "__init__" keeps the flag false and every other entry sets it true. Four attributes
            // (leftVolume, rightVolume, rate, loop) each have one READ and one WRITE entry sharing
            // the alias.
            ExtensionMetaData systemAudioliteExtension =
                    new ExtensionMetaData(
                            "system.audiolite",
                            "org.brivirel.features.soundpool.AudioLite");
            systemAudioliteExtension
                    .addMethod(
                            "__init__",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemAudioliteExtension
                    .addMethod(
                            "loadSrc",
                            true,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemAudioliteExtension
                    .addMethod(
                            "play",
                            true,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemAudioliteExtension
                    .addMethod(
                            "pause",
                            true,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemAudioliteExtension
                    .addMethod(
                            "resume",
                            true,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemAudioliteExtension
                    .addMethod(
                            "stop",
                            true,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemAudioliteExtension
                    .addMethod(
                            "release",
                            true,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemAudioliteExtension
                    .addMethod(
                            "__setLeftVolume",
                            true,
                            Extension.Mode.SYNC,
                            Extension.Type.ATTRIBUTE,
                            Extension.Access.WRITE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "leftVolume", null, null);
            systemAudioliteExtension
                    .addMethod(
                            "__getLeftVolume",
                            true,
                            Extension.Mode.SYNC,
                            Extension.Type.ATTRIBUTE,
                            Extension.Access.READ,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "leftVolume", null, null);
            systemAudioliteExtension
                    .addMethod(
                            "__getRightVolume",
                            true,
                            Extension.Mode.SYNC,
                            Extension.Type.ATTRIBUTE,
                            Extension.Access.READ,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "rightVolume", null, null);
            systemAudioliteExtension
                    .addMethod(
                            "__setRightVolume",
                            true,
                            Extension.Mode.SYNC,
                            Extension.Type.ATTRIBUTE,
                            Extension.Access.WRITE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "rightVolume", null, null);
            systemAudioliteExtension
                    .addMethod(
                            "__getRate",
                            true,
                            Extension.Mode.SYNC,
                            Extension.Type.ATTRIBUTE,
                            Extension.Access.READ,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "rate", null, null);
            systemAudioliteExtension
                    .addMethod(
                            "__setRate",
                            true,
                            Extension.Mode.SYNC,
                            Extension.Type.ATTRIBUTE,
                            Extension.Access.WRITE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "rate", null, null);
            systemAudioliteExtension
                    .addMethod(
                            "__getLoop",
                            true,
                            Extension.Mode.SYNC,
                            Extension.Type.ATTRIBUTE,
                            Extension.Access.READ,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "loop", null, null);
            systemAudioliteExtension
                    .addMethod(
                            "__setLoop",
                            true,
                            Extension.Mode.SYNC,
                            Extension.Type.ATTRIBUTE,
                            Extension.Access.WRITE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "loop", null, null);
            systemAudioliteExtension.validate();
            features.put("system.audiolite", systemAudioliteExtension);
        }
        // system.requesttask
        {
            // request uses SYNC_CALLBACK. Its header, open, event and closed listeners are all
            // CALLBACK with MULTI.
            ExtensionMetaData systemRequesttaskExtension =
                    new ExtensionMetaData(
                            "system.requesttask",
                            "org.brivirel.features.net.task.RequestTask");
            systemRequesttaskExtension
                    .addMethod(
                            "request",
                            false,
                            Extension.Mode.SYNC_CALLBACK,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemRequesttaskExtension
                    .addMethod(
                            "onHeadersReceived",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.MULTI, "", null, null);
            systemRequesttaskExtension
                    .addMethod(
                            "offHeadersReceived",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.MULTI, "", null, null);
            systemRequesttaskExtension
                    .addMethod(
                            "abort",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemRequesttaskExtension
                    .addMethod(
                            "onOpen",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.MULTI, "", null, null);
            systemRequesttaskExtension
                    .addMethod(
                            "onEvent",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.MULTI, "", null, null);
            systemRequesttaskExtension
                    .addMethod(
                            "onClosed",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.MULTI, "", null, null);
            systemRequesttaskExtension.validate();
            features.put("system.requesttask", systemRequesttaskExtension);
        }
        // service.simCalibration
        {
            // support is SYNC, and getInfo and calibration are ASYNC.
            ExtensionMetaData serviceSimcalibrationExtension =
                    new ExtensionMetaData(
                            "service.simCalibration",
                            "org.brivirel.features.SimCalibration");
            serviceSimcalibrationExtension
                    .addMethod(
                            "support",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceSimcalibrationExtension
                    .addMethod(
                            "getInfo",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceSimcalibrationExtension
                    .addMethod(
                            "calibration",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceSimcalibrationExtension.validate();
            features.put("service.simCalibration", serviceSimcalibrationExtension);
        }
        // system.notification
        {
            // A single SYNC method with no permissions.
            ExtensionMetaData systemNotificationExtension =
                    new ExtensionMetaData(
                            "system.notification",
                            "org.brivirel.features.notification.Notification");
            systemNotificationExtension
                    .addMethod(
                            "show",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemNotificationExtension.validate();
            features.put("system.notification", systemNotificationExtension);
        }
        // system.websocketfactory
        {
            // create is SYNC, in contrast to system.websocket, whose methods are mostly ASYNC
            // calls and events.
            ExtensionMetaData systemWebsocketfactoryExtension =
                    new ExtensionMetaData(
                            "system.websocketfactory",
                            "org.brivirel.features.websocket.WebSocketFactory");
            systemWebsocketfactoryExtension
                    .addMethod(
                            "create",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemWebsocketfactoryExtension.validate();
            features.put("system.websocketfactory", systemWebsocketfactoryExtension);
        }
        // service.wxaccount
        {
            // authorize is ASYNC and getType is SYNC, the same pair registered by
            // service.wbaccount and service.qqaccount.
            ExtensionMetaData serviceWxaccountExtension =
                    new ExtensionMetaData(
                            "service.wxaccount",
                            "org.brivirel.features.service.wxaccount.adapter.WXAccount");
            serviceWxaccountExtension
                    .addMethod(
                            "authorize",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceWxaccountExtension
                    .addMethod(
                            "getType",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceWxaccountExtension.validate();
            features.put("service.wxaccount", serviceWxaccountExtension);
        }
        // service.ad
        {
            // The class lives outside org.brivirel.features. The four create*Ad factories are SYNC,
            // alongside provider, keyword, bidding and splash methods.
            ExtensionMetaData serviceAdExtension =
                    new ExtensionMetaData(
                            "service.ad",
                            "com.nearme.instant.platform.ad.Ad");
            // createBannerAd, createInterstitialAd, createNativeAd and createRewardedVideoAd are
            // all SYNC, and the separate service.ad.* keys above register each ad type's own
            // methods.
            serviceAdExtension
                    .addMethod(
                            "createBannerAd",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceAdExtension
                    .addMethod(
                            "createInterstitialAd",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceAdExtension
                    .addMethod(
                            "createNativeAd",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceAdExtension
                    .addMethod(
                            "createRewardedVideoAd",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceAdExtension
                    .addMethod(
                            "getProvider",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceAdExtension
                    .addMethod(
                            "setKeyWords",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceAdExtension
                    .addMethod(
                            "preloadAd",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceAdExtension
                    .addMethod(
                            "setSplashAdSwitch",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceAdExtension
                    .addMethod(
                            "splashAdSwitch",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceAdExtension
                    .addMethod(
                            "notifyRankLoss",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceAdExtension
                    .addMethod(
                            "notifyRankWin",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceAdExtension
                    .addMethod(
                            "setBidECPM",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceAdExtension
                    .addMethod(
                            "canIUse",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceAdExtension
                    .addMethod(
                            "onSplashStatus",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceAdExtension
                    .addMethod(
                            "offSplashStatus",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceAdExtension
                    .addMethod(
                            "getAppStatus",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceAdExtension
                    .addMethod(
                            "onStatusChanged",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.MULTI, "", null, null);
            serviceAdExtension
                    .addMethod(
                            "offStatusChanged",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceAdExtension.validate();
            features.put("service.ad", serviceAdExtension);
        }
        // service.wbaccount
        {
            ExtensionMetaData serviceWbaccountExtension =
                    new ExtensionMetaData(
                            "service.wbaccount",
                            "org.brivirel.features.service.wbaccount.adapter.WBAccount");
            serviceWbaccountExtension
                    .addMethod(
                            "getType",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceWbaccountExtension
                    .addMethod(
                            "authorize",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceWbaccountExtension.validate();
            features.put("service.wbaccount", serviceWbaccountExtension);
        }
        // system.audio
        {
            // Most of system.audio is attributes and events. The four playback calls are ASYNC.
            // duration has only a READ entry, while every other attribute listed has both READ and
            // WRITE.
            ExtensionMetaData systemAudioExtension =
                    new ExtensionMetaData(
                            "system.audio",
                            "org.brivirel.features.adapter.audio.Audio");
            systemAudioExtension
                    .addMethod(
                            "play",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemAudioExtension
                    .addMethod(
                            "pause",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemAudioExtension
                    .addMethod(
                            "stop",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemAudioExtension
                    .addMethod(
                            "getPlayState",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            systemAudioExtension
                    .addMethod(
                            "__getSrc",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.ATTRIBUTE,
                            Extension.Access.READ,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "src", null, null);
            systemAudioExtension
                    .addMethod(
                            "__setSrc",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.ATTRIBUTE,
                            Extension.Access.WRITE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "src", null, null);
            systemAudioExtension
                    .addMethod(
                            "__getAutoplay",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.ATTRIBUTE,
                            Extension.Access.READ,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "autoplay", null, null);
            systemAudioExtension
                    .addMethod(
                            "__setAutoplay",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.ATTRIBUTE,
                            Extension.Access.WRITE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "autoplay", null, null);
            systemAudioExtension
                    .addMethod(
                            "__getCurrentTime",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.ATTRIBUTE,
                            Extension.Access.READ,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "currentTime", null, null);
            systemAudioExtension
                    .addMethod(
                            "__setCurrentTime",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.ATTRIBUTE,
                            Extension.Access.WRITE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "currentTime", null, null);
            // "__getDuration" has no setter, so duration stays read-only.
            systemAudioExtension
                    .addMethod(
                            "__getDuration",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.ATTRIBUTE,
                            Extension.Access.READ,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "duration", null, null);
            systemAudioExtension
                    .addMethod(
                            "__getLoop",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.ATTRIBUTE,
                            Extension.Access.READ,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "loop", null, null);
            systemAudioExtension
                    .addMethod(
                            "__setLoop",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.ATTRIBUTE,
                            Extension.Access.WRITE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "loop", null, null);
            systemAudioExtension
                    .addMethod(
                            "__getVolume",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.ATTRIBUTE,
                            Extension.Access.READ,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "volume", null, null);
            systemAudioExtension
                    .addMethod(
                            "__setVolume",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.ATTRIBUTE,
                            Extension.Access.WRITE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "volume", null, null);
            systemAudioExtension
                    .addMethod(
                            "__getMuted",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.ATTRIBUTE,
                            Extension.Access.READ,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "muted", null, null);
            systemAudioExtension
                    .addMethod(
                            "__setMuted",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.ATTRIBUTE,
                            Extension.Access.WRITE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "muted", null, null);
            systemAudioExtension
                    .addMethod(
                            "__getNotificationVisible",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.ATTRIBUTE,
                            Extension.Access.READ,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "notificationVisible", null, null);
            systemAudioExtension
                    .addMethod(
                            "__setNotificationVisible",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.ATTRIBUTE,
                            Extension.Access.WRITE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "notificationVisible", null, null);
            systemAudioExtension
                    .addMethod(
                            "__getTitle",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.ATTRIBUTE,
                            Extension.Access.READ,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "title", null, null);
            systemAudioExtension
                    .addMethod(
                            "__setTitle",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.ATTRIBUTE,
                            Extension.Access.WRITE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "title", null, null);
            systemAudioExtension
                    .addMethod(
                            "__getArtist",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.ATTRIBUTE,
                            Extension.Access.READ,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "artist", null, null);
            systemAudioExtension
                    .addMethod(
                            "__setArtist",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.ATTRIBUTE,
                            Extension.Access.WRITE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "artist", null, null);
            systemAudioExtension
                    .addMethod(
                            "__getCover",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.ATTRIBUTE,
                            Extension.Access.READ,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "cover", null, null);
            systemAudioExtension
                    .addMethod(
                            "__setCover",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.ATTRIBUTE,
                            Extension.Access.WRITE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "cover", null, null);
            // playSpeed is registered setter first, then getter. Both share the alias "playSpeed".
            systemAudioExtension
                    .addMethod(
                            "__setPlaySpeed",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.ATTRIBUTE,
                            Extension.Access.WRITE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "playSpeed", null, null);
            systemAudioExtension
                    .addMethod(
                            "__getPlaySpeed",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.ATTRIBUTE,
                            Extension.Access.READ,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "playSpeed", null, null);
            // Each audio event follows the "__on" plus alias shape, for example "__onplay" with
            // "onplay". None of them sets the flag or lists a permission.
            systemAudioExtension
                    .addMethod(
                            "__onplay",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.EVENT,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "onplay", null, null);
            systemAudioExtension
                    .addMethod(
                            "__onpause",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.EVENT,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "onpause", null, null);
            systemAudioExtension
                    .addMethod(
                            "__onloadeddata",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.EVENT,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "onloadeddata", null, null);
            systemAudioExtension
                    .addMethod(
                            "__onended",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.EVENT,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "onended", null, null);
            systemAudioExtension
                    .addMethod(
                            "__ondurationchange",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.EVENT,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "ondurationchange", null, null);
            systemAudioExtension
                    .addMethod(
                            "__onerror",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.EVENT,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "onerror", null, null);
            systemAudioExtension
                    .addMethod(
                            "__ontimeupdate",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.EVENT,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "ontimeupdate", null, null);
            systemAudioExtension
                    .addMethod(
                            "__onstop",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.EVENT,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "onstop", null, null);
            systemAudioExtension
                    .addMethod(
                            "__getStreamType",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.ATTRIBUTE,
                            Extension.Access.READ,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "streamType", null, null);
            systemAudioExtension
                    .addMethod(
                            "__setStreamType",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.ATTRIBUTE,
                            Extension.Access.WRITE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "streamType", null, null);
            systemAudioExtension
                    .addMethod(
                            "__onprevious",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.EVENT,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "onprevious", null, null);
            systemAudioExtension
                    .addMethod(
                            "__onnext",
                            false,
                            Extension.Mode.CALLBACK,
                            Extension.Type.EVENT,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "onnext", null, null);
            systemAudioExtension.validate();
            features.put("system.audio", systemAudioExtension);
        }
        // service.qqaccount
        {
            // getType is SYNC and authorize is ASYNC, the same pair as the other account adapters.
            ExtensionMetaData serviceQqaccountExtension =
                    new ExtensionMetaData(
                            "service.qqaccount",
                            "org.brivirel.features.service.qqaccount.adapter.QQAccount");
            serviceQqaccountExtension
                    .addMethod(
                            "getType",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceQqaccountExtension
                    .addMethod(
                            "authorize",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceQqaccountExtension.validate();
            features.put("service.qqaccount", serviceQqaccountExtension);
        }
        // service.wxpay
        {
            // pay is ASYNC and getType is SYNC.
            ExtensionMetaData serviceWxpayExtension =
                    new ExtensionMetaData(
                            "service.wxpay",
                            "org.brivirel.features.service.wxpay.adapter.WXPay");
            serviceWxpayExtension
                    .addMethod(
                            "pay",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceWxpayExtension
                    .addMethod(
                            "getType",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceWxpayExtension.validate();
            features.put("service.wxpay", serviceWxpayExtension);
        }
        // service.share
        {
            // This is a separate key and class from system.share. share and getAvailablePlatforms
            // are ASYNC and getProvider is SYNC.
            ExtensionMetaData serviceShareExtension =
                    new ExtensionMetaData(
                            "service.share",
                            "org.brivirel.features.service.share.adapter.Share");
            serviceShareExtension
                    .addMethod(
                            "share",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceShareExtension
                    .addMethod(
                            "getProvider",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceShareExtension
                    .addMethod(
                            "getAvailablePlatforms",
                            false,
                            Extension.Mode.ASYNC,
                            Extension.Type.FUNCTION,
                            Extension.Access.NONE,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "", null, null);
            serviceShareExtension.validate();
            features.put("service.share", serviceShareExtension);
        }
        // The map returned is an unmodifiable view of a local HashMap that no other reference
        // reaches, so callers cannot add or remove extensions. HashMap does not keep insertion
        // order, so the order of the blocks above has no effect on iteration order.
        return Collections.unmodifiableMap(features);
    }

}
