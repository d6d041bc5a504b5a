package org.brivirel.bridge;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.brivirel.widgets.A;
import org.brivirel.widgets.Bounce;
import org.brivirel.widgets.Div;
import org.brivirel.widgets.Image;
import org.brivirel.widgets.Option;
import org.brivirel.widgets.Popup;
import org.brivirel.widgets.QuickAppServiceButton;
import org.brivirel.widgets.Rating;
import org.brivirel.widgets.ReaderDiv;
import org.brivirel.widgets.Refresh;
import org.brivirel.widgets.Select;
import org.brivirel.widgets.ShareButton;
import org.brivirel.widgets.ShortcutButton;
import org.brivirel.widgets.SlideView;
import org.brivirel.widgets.Slider;
import org.brivirel.widgets.Span;
import org.brivirel.widgets.Stack;
import org.brivirel.widgets.Swiper;
import org.brivirel.widgets.Web;
import org.brivirel.widgets.ad.Ad;
import org.brivirel.widgets.ad.AdButton;
import org.brivirel.widgets.ad.AdClickArea;
import org.brivirel.widgets.ad.AdCustom;
import org.brivirel.widgets.canvas.Canvas;
import org.brivirel.widgets.drawer.Drawer;
import org.brivirel.widgets.drawer.DrawerNavigation;
import org.brivirel.widgets.input.Button;
import org.brivirel.widgets.input.CheckBox;
import org.brivirel.widgets.input.Edit;
import org.brivirel.widgets.input.EventButton;
import org.brivirel.widgets.input.Label;
import org.brivirel.widgets.input.Radio;
import org.brivirel.widgets.input.Switch;
import org.brivirel.widgets.input.TextArea;
import org.brivirel.widgets.list.ListItem;
import org.brivirel.widgets.map.CustomMarker;
import org.brivirel.widgets.picker.DatePicker;
import org.brivirel.widgets.picker.MultiPicker;
import org.brivirel.widgets.picker.TextPicker;
import org.brivirel.widgets.picker.TimePicker;
import org.brivirel.widgets.progress.CircularProgress;
import org.brivirel.widgets.progress.HorizontalProgress;
import org.brivirel.widgets.progress.RoundProgress;
import org.brivirel.widgets.refresh.Refresh2;
import org.brivirel.widgets.refresh.RefreshFooter;
import org.brivirel.widgets.refresh.RefreshHeader;
import org.brivirel.widgets.sectionlist.SectionGroup;
import org.brivirel.widgets.sectionlist.SectionHeader;
import org.brivirel.widgets.sectionlist.SectionItem;
import org.brivirel.widgets.sectionlist.SectionList;
import org.brivirel.widgets.subscribe.SubscribeButton;
import org.brivirel.widgets.tab.TabBar;
import org.brivirel.widgets.tab.TabContent;
import org.brivirel.widgets.tab.Tabs;
import org.brivirel.widgets.text.HtmlText;
import org.brivirel.widgets.text.Marquee;
import org.brivirel.widgets.text.RichText;
import org.brivirel.widgets.text.Text;
import org.brivirel.widgets.vap.AlphaVideo;
import org.brivirel.widgets.video.Video;
import org.brivirel.widgets.view.spine.Spine;

/**
 * The tables of built-in features, modules and widgets, with their meta data as Java objects and
 * as fixed JSON strings, and the sets of names allowed to keep running while an app is resident.
 * Each map, list and set is built on first use and then kept for later calls.
 */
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
            // The first six entries list ACCESS_FINE_LOCATION. unsubscribe,
            // getSupportedCoordTypes, geocodeQuery and reverseGeocodeQuery list none.
            ExtensionMetaData systemGeolocationExtension =
                    new ExtensionMetaData(
                            "system.geolocation",
                            "org.brivirel.features.location.Geolocation");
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
            // getExactLocation, which the built Geolocation serves, as its annotation gives it.
            systemGeolocationExtension
                    .addMethod(
                            "getExactLocation",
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
                            "org.brivirel.features.nearme.barcode.Barcode");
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
            // The two style attribute entries are the only ones in this table that pass
            // sub-attributes (the parts of the style), rather than null, as the last argument.
            serviceAdBannerExtension
                    .addMethod(
                            "__getStyle",
                            false,
                            Extension.Mode.SYNC,
                            Extension.Type.ATTRIBUTE,
                            Extension.Access.READ,
                            Extension.Normalize.JSON,
                            Extension.Multiple.SINGLE, "style", null, new String[]{
                                    "left", "top", "width", "height", "realWidth", "realHeight"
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
                                    "left", "top", "width", "height"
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


    /**
     * The set is returned unmodifiable, so add or remove on it throws
     * UnsupportedOperationException. Extending the list means editing this method. Names in the
     * four module sets are bare module names, not module_method keys.
     */
    private Set<String> initResidentImportantSet() {
        Set<String> residentSet = new HashSet<>();
        residentSet.add("system.audio");
        residentSet.add("system.record");
        // The logged size counts distinct names because HashSet ignores a repeated add. A
        // duplicate line therefore leaves the count unchanged here and in the other set builders.
        Log.d("MetaDataSetImpl", "initResidentImportantSet size = " + residentSet.size());
        return Collections.unmodifiableSet(residentSet);
    }

    private Set<String> initResidentNormalSet() {
        Set<String> residentSet = new HashSet<>();
        residentSet.add("system.request");
        residentSet.add("system.geolocation");
        Log.d("MetaDataSetImpl", "initResidentNormalSet size = " + residentSet.size());
        return Collections.unmodifiableSet(residentSet);
    }

    /**
     * Lists 20 names across the system., service. and nearme. prefixes. The log below reports 20
     * unless two entries are equal.
     */
    private Set<String> initResidentStrictSet() {
        Set<String> residentSet = new HashSet<>();
        residentSet.add("system.media");
        residentSet.add("system.image");
        residentSet.add("system.vibrator");
        residentSet.add("system.contact");
        residentSet.add("system.share");
        residentSet.add("system.package");
        residentSet.add("system.router");
        residentSet.add("system.barcode");
        residentSet.add("nearme.browser");
        residentSet.add("service.wxaccount");
        residentSet.add("service.wxpay");
        residentSet.add("service.ad.native");
        residentSet.add("service.alipay");
        residentSet.add("service.pay");
        residentSet.add("service.qqaccount");
        residentSet.add("service.wbaccount");
        residentSet.add("service.ad.rewardedVideo");
        residentSet.add("service.ad");
        residentSet.add("nearme.navigator");
        residentSet.add("nearme.router");
        Log.d("MetaDataSetImpl", "initResidentStrictSet size = " + residentSet.size());
        return Collections.unmodifiableSet(residentSet);
    }

    /**
     * Lists 18 names, including "hap.io.MessageChannel", which does not share the dotted system.,
     * service. or nearme. prefix of the rest.
     */
    private Set<String> initResidentWhiteSet() {
        Set<String> residentSet = new HashSet<>();
        residentSet.add("system.device");
        residentSet.add("system.sensor");
        residentSet.add("system.battery");
        residentSet.add("system.brightness");
        residentSet.add("hap.io.MessageChannel");
        residentSet.add("service.push");
        residentSet.add("system.websocket");
        residentSet.add("system.websocketfactory");
        residentSet.add("system.file");
        residentSet.add("system.network");
        residentSet.add("system.decode");
        residentSet.add("system.fetch");
        residentSet.add("system.storage");
        residentSet.add("system.cipher");
        residentSet.add("system.telecom");
        residentSet.add("nearme.package");
        residentSet.add("system.notification");
        residentSet.add("system.hostconnection");
        Log.d("MetaDataSetImpl", "initResidentWhiteSet size = " + residentSet.size());
        return Collections.unmodifiableSet(residentSet);
    }

    /**
     * Entries are per-method keys: module name, underscore, method name. For example,
     * "system.webview_loadUrl" is module "system.webview" plus its method "loadUrl", registered in
     * initModuleMetaData.
     */
    private Set<String> initMethodResidentStrictSet() {
        Set<String> residentSet = new HashSet<>();
        residentSet.add("service.account_authorize");
        residentSet.add("service.account_getPhoneNumber");
        residentSet.add("system.webview_loadUrl");
        Log.d("MetaDataSetImpl", "initMethodResidentStrictSet size = " + residentSet.size());
        return Collections.unmodifiableSet(residentSet);
    }

    /**
     * Holds a single per-method key in the same form: "system.media_saveToPhotosAlbum" is module
     * "system.media" with method "saveToPhotosAlbum". This key is separate from the module-level
     * entry "system.media" in the strict set.
     */
    private Set<String> initMethodResidentWhiteSet() {
        Set<String> residentSet = new HashSet<>();
        residentSet.add("system.media_saveToPhotosAlbum");
        Log.d("MetaDataSetImpl", "initMethodResidentWhiteSet size = " + residentSet.size());
        return Collections.unmodifiableSet(residentSet);
    }

    /**
     * Builds the built-in module table, keyed by module name. Each key must equal the name passed
     * to its ExtensionMetaData. HashMap.put replaces an existing entry, so a repeated key would
     * silently drop the earlier module. The result is unmodifiable, so entries cannot be added or
     * removed later.
     */
    private static Map<String, ExtensionMetaData> initModuleMetaData() {
        Map<String, ExtensionMetaData> map = new HashMap<>();
        // This one variable is reused for every module, so each block must begin with a fresh new
        // ExtensionMetaData. Otherwise the addMethod calls would land on the previous module,
        // which is already in the map.
        ExtensionMetaData metaData;

        // system.resident
        metaData = new ExtensionMetaData("system.resident",
                "org.brivirel.render.jsruntime.module.ResidentModule");
        metaData.addMethod("start", false, Extension.Mode.SYNC, Extension.Type.FUNCTION,
                Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "",
                null, null);
        metaData.addMethod("stop", false, Extension.Mode.SYNC, Extension.Type.FUNCTION,
                Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "",
                null, null);
        // validate() runs after all of the module's addMethod calls and before put, so only
        // validated metadata ever enters the map. Every block below keeps this order.
        metaData.validate();
        map.put("system.resident", metaData);

        // system.app
        metaData = new ExtensionMetaData("system.app",
                "org.brivirel.render.jsruntime.module.ApplicationModule");
        metaData.addMethod("getInfo", false, Extension.Mode.SYNC, Extension.Type.FUNCTION,
                Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "",
                null, null);
        metaData.addMethod("exit", false, Extension.Mode.SYNC, Extension.Type.FUNCTION,
                Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "",
                null, null);
        // This is one of only four methods in this table registered as ASYNC; the others are
        // pushAsync, checkState and add.
        metaData.addMethod("createQuickAppQRCode", false, Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "",
                null, null);
        metaData.addMethod("setBackgroundColor", false, Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "",
                null, null);
        metaData.validate();
        map.put("system.app", metaData);

        // system.configuration
        metaData = new ExtensionMetaData("system.configuration",
                "org.brivirel.render.jsruntime.module.ConfigurationModule");
        metaData.addMethod("getLocale", false, Extension.Mode.SYNC, Extension.Type.FUNCTION,
                Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "",
                null, null);
        metaData.addMethod("setLocale", false, Extension.Mode.SYNC, Extension.Type.FUNCTION,
                Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "",
                null, null);
        metaData.addMethod("getThemeMode", false, Extension.Mode.SYNC, Extension.Type.FUNCTION,
                Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "",
                null, null);
        metaData.addMethod("setGrayMode", false, Extension.Mode.SYNC, Extension.Type.FUNCTION,
                Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "",
                null, null);
        metaData.addMethod("getScreenOrientation", false, Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "",
                null, null);
        metaData.addMethod("getFoldableState", false, Extension.Mode.SYNC, Extension.Type.FUNCTION,
                Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "",
                null, null);
        metaData.validate();
        map.put("system.configuration", metaData);

        // system.page
        metaData = new ExtensionMetaData("system.page",
                "org.brivirel.render.jsruntime.module.PageModule");
        metaData.addMethod("finishPage", false, Extension.Mode.SYNC, Extension.Type.FUNCTION,
                Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "",
                null, null);
        metaData.addMethod("getMenuBarRect", false, Extension.Mode.SYNC,
                Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON,
                Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("setMenubarData", false, Extension.Mode.SYNC, Extension.Type.FUNCTION,
                Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "",
                null, null);
        metaData.addMethod("getMenuBarBoundingRect", false, Extension.Mode.SYNC,
                Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON,
                Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("setMenubarTips", false, Extension.Mode.SYNC, Extension.Type.FUNCTION,
                Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "",
                null, null);
        // setBackgroundColor is also registered on system.app. The two do not collide because each
        // is held by its own module's metadata under a different map key.
        metaData.addMethod("setBackgroundColor", false, Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "",
                null, null);
        metaData.addMethod("setTabBarItem", false, Extension.Mode.SYNC, Extension.Type.FUNCTION,
                Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "",
                null, null);
        metaData.validate();
        map.put("system.page", metaData);

        // system.model
        metaData = new ExtensionMetaData("system.model",
                "org.brivirel.render.jsruntime.module.ModelModule");
        metaData.addMethod("getComputedAttr", false, Extension.Mode.SYNC, Extension.Type.FUNCTION,
                Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "",
                null, null);
        metaData.addMethod("getComputedStyle", false, Extension.Mode.SYNC,
                Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON,
                Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("getBoundingRect", false, Extension.Mode.SYNC, Extension.Type.FUNCTION,
                Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "",
                null, null);
        metaData.addMethod("getComponent", false, Extension.Mode.SYNC, Extension.Type.FUNCTION,
                Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "",
                null, null);
        metaData.validate();
        map.put("system.model", metaData);

        // system.webview

        metaData = new ExtensionMetaData("system.webview",
                "org.brivirel.render.jsruntime.module.WebViewModule");
        metaData.addMethod("loadUrl", false, Extension.Mode.SYNC, Extension.Type.FUNCTION,
                Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "",
                null, null);
        metaData.validate();
        map.put("system.webview", metaData);

        // system.router
        metaData = new ExtensionMetaData("system.router",
                "org.brivirel.render.jsruntime.module.RouterModule");
        metaData.addMethod("back", false, Extension.Mode.SYNC, Extension.Type.FUNCTION,
                Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "",
                null, null);
        metaData.addMethod("push", false, Extension.Mode.SYNC, Extension.Type.FUNCTION,
                Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "",
                null, null);
        // Only this router method is ASYNC; push, replace and the rest are SYNC. The mode matches
        // the Async suffix in the name.
        metaData.addMethod("pushAsync", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION,
                Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "",
                null, null);
        metaData.addMethod("replace", false, Extension.Mode.SYNC, Extension.Type.FUNCTION,
                Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "",
                null, null);
        metaData.addMethod("clear", false, Extension.Mode.SYNC, Extension.Type.FUNCTION,
                Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "",
                null, null);
        metaData.addMethod("getLength", false, Extension.Mode.SYNC, Extension.Type.FUNCTION,
                Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "",
                null, null);
        metaData.addMethod("getPages", false, Extension.Mode.SYNC, Extension.Type.FUNCTION,
                Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "",
                null, null);
        metaData.addMethod("getState", false, Extension.Mode.SYNC, Extension.Type.FUNCTION,
                Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "",
                null, null);
        metaData.addMethod("switchTab", false, Extension.Mode.SYNC, Extension.Type.FUNCTION,
                Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "",
                null, null);
        metaData.validate();
        map.put("system.router", metaData);

        // system.card
        metaData = new ExtensionMetaData("system.card",
                "org.brivirel.render.jsruntime.module.CardModule");
        // Both system.card methods are ASYNC, unlike every method of the modules above except
        // createQuickAppQRCode and pushAsync.
        metaData.addMethod("checkState", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION,
                                Extension.Access.NONE, Extension.Normalize.JSON,
                                Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("add", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION,
                                Extension.Access.NONE, Extension.Normalize.JSON,
                                Extension.Multiple.SINGLE, "", null, null);
        metaData.validate();
        map.put("system.card", metaData);

        // The map is built from static code only and never depends on instance state, which is why
        // this initializer is static while the set builders are not.
        return Collections.unmodifiableMap(map);
    }


    /**
     * Builds a new list on every call, in the order of the add calls below. Several tag names
     * appear more than once. "picker" has four entries (TextPicker, DatePicker, MultiPicker,
     * TimePicker) and "input" has five (Edit, CheckBox, Radio, EventButton, Button). "progress"
     * has three (CircularProgress, RoundProgress, HorizontalProgress), while "text" and
     * "ad-clickable-area" have two each. Nothing here merges or rejects repeated tags, so each
     * repeat becomes its own entry.
     */
    private List<Widget> initWidgetList() {
        List<Widget> tempWidgets = new ArrayList<>();
        // Every block reuses this one local variable, so each block must start with a new Widget.
        // If that step is missing, the following addMethod and addType calls change the previous
        // entry, which is already in the list. The later add then inserts that same object a
        // second time.
        Widget widget = new Widget("slide-view", SlideView.class);
        // Method names are plain strings, so the compiler cannot catch a misspelled or renamed
        // name. The same is true of the tag and type strings.
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("open");
        widget.addMethod("close");
        widget.addMethod("hideSecondaryConfirm");
        tempWidgets.add(widget);

        widget = new Widget("slider", Slider.class);
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        tempWidgets.add(widget);

        widget = new Widget("rating", Rating.class);
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        tempWidgets.add(widget);

        // The four picker entries share one tag and differ only in their type string: "text",
        // "date", "multi-text" and "time". Every one of them passes "false" as the second
        // argument, so no picker entry is marked "true".
        widget = new Widget("picker", TextPicker.class);
        widget.addType("text", "false");
        widget.addMethod("show");
        widget.addMethod("animate");
        widget.addMethod("focus");
        widget.addMethod("toTempFilePath");
        widget.addMethod("getBoundingClientRect");
        tempWidgets.add(widget);

        widget = new Widget("share-button", ShareButton.class);
        widget.addMethod("focus");
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        tempWidgets.add(widget);

        widget = new Widget("marquee", Marquee.class);
        widget.addMethod("pause");
        widget.addMethod("resume");
        widget.addMethod("start");
        widget.addMethod("stop");
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("focus");
        widget.addMethod("toTempFilePath");
        tempWidgets.add(widget);

        widget = new Widget("shortcut-button", ShortcutButton.class);
        widget.addMethod("focus");
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        tempWidgets.add(widget);

        // Registers focus, getBoundingClientRect and toTempFilePath, but not animate.
        widget = new Widget("custommarker", CustomMarker.class);
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("focus");
        widget.addMethod("toTempFilePath");
        tempWidgets.add(widget);

        widget = new Widget("select", Select.class);
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        tempWidgets.add(widget);

        widget = new Widget("progress", CircularProgress.class);
        widget.addType("circular", "false");
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        tempWidgets.add(widget);

        // This is the only "input" entry with more than one type, and it registers seven. "text"
        // is the only one of them that passes "true". The other "input" classes each register a
        // single type, all with "false": checkbox, radio, eventbutton and button. This leaves
        // exactly one "true" among all "input" entries.
        widget = new Widget("input", Edit.class);
        widget.addType("text", "true");
        widget.addType("date", "false");
        widget.addType("time", "false");
        widget.addType("email", "false");
        widget.addType("number", "false");
        widget.addType("password", "false");
        widget.addType("tel", "false");
        widget.addMethod("focus");
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        // "select" here is a method name on the input entry. It is a separate string from the
        // "select" tag registered earlier.
        widget.addMethod("select");
        widget.addMethod("setSelectionRange");
        widget.addMethod("getSelectionRange");
        tempWidgets.add(widget);

        widget = new Widget("progress", RoundProgress.class);
        widget.addType("round", "false");
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        widget.addMethod("setProgressPercentEffect");
        tempWidgets.add(widget);

        widget = new Widget("swiper", Swiper.class);
        widget.addMethod("swipeTo");
        widget.addMethod("swipeToSmooth");
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        tempWidgets.add(widget);

        // Stack and video are the only entries here that list requestFullscreen. Only video also
        // lists exitFullscreen.
        widget = new Widget("stack", Stack.class);
        widget.addMethod("animate");
        widget.addMethod("requestFullscreen");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        tempWidgets.add(widget);

        widget = new Widget("div", Div.class);
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        tempWidgets.add(widget);

        widget = new Widget("picker", DatePicker.class);
        widget.addType("date", "false");
        widget.addMethod("show");
        widget.addMethod("animate");
        widget.addMethod("focus");
        widget.addMethod("toTempFilePath");
        widget.addMethod("getBoundingClientRect");
        tempWidgets.add(widget);

        widget = new Widget("picker", MultiPicker.class);
        widget.addType("multi-text", "false");
        widget.addMethod("show");
        widget.addMethod("animate");
        widget.addMethod("focus");
        widget.addMethod("toTempFilePath");
        widget.addMethod("getBoundingClientRect");
        tempWidgets.add(widget);

        // Unlike most entries, this one and "video" below list neither animate nor toTempFilePath.
        widget = new Widget("alpha-video", AlphaVideo.class);
        widget.addMethod("play");
        widget.addMethod("stop");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("focus");
        tempWidgets.add(widget);

        widget = new Widget("video", Video.class);
        widget.addMethod("start");
        widget.addMethod("pause");
        widget.addMethod("setCurrentTime");
        widget.addMethod("exitFullscreen");
        widget.addMethod("snapshot");
        widget.addMethod("requestFullscreen");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("focus");
        tempWidgets.add(widget);

        widget = new Widget("progress", HorizontalProgress.class);
        // Of the three "progress" entries, this is the only one whose type passes "true". The
        // circular and round entries both pass "false".
        widget.addType("horizontal", "true");
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        tempWidgets.add(widget);

        widget = new Widget("reader-div", ReaderDiv.class);
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        widget.addMethod("goPrePage");
        widget.addMethod("goNextPage");
        widget.addMethod("preLoadPage");
        widget.addMethod("setContent");
        widget.addMethod("preLoadContent");
        widget.addMethod("setLineSpace");
        widget.addMethod("setPageColor");
        widget.addMethod("getPageContent");
        tempWidgets.add(widget);

        widget = new Widget("popup", Popup.class);
        widget.addMethod("animate");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        widget.addMethod("getBoundingClientRect");
        tempWidgets.add(widget);

        widget = new Widget("drawer-navigation", DrawerNavigation.class);
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        tempWidgets.add(widget);

        // Separate from the "refresh" entry further down. Only this class declares the pull-down
        // and pull-up start and stop methods.
        widget = new Widget("refresh2", Refresh2.class);
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        widget.addMethod("startPullDownRefresh");
        widget.addMethod("startPullUpRefresh");
        widget.addMethod("stopPullDownRefresh");
        widget.addMethod("stopPullUpRefresh");
        tempWidgets.add(widget);

        // CheckBox, Radio, EventButton and Button register the same four methods under the "input"
        // tag. Only Edit, the text variant, adds the selection methods (select, setSelectionRange,
        // getSelectionRange). textarea is the only other entry that has them.
        widget = new Widget("input", CheckBox.class);
        widget.addType("checkbox", "false");
        widget.addMethod("focus");
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        tempWidgets.add(widget);

        // Registers neither methods nor types. AdClickArea, "ad-custom" and "ad" below are
        // registered the same bare way.
        widget = new Widget("bounce", Bounce.class);
        tempWidgets.add(widget);

        widget = new Widget("drawer", Drawer.class);
        widget.addMethod("openDrawer");
        widget.addMethod("closeDrawer");
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        tempWidgets.add(widget);

        widget = new Widget("input", Radio.class);
        widget.addType("radio", "false");
        widget.addMethod("focus");
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        tempWidgets.add(widget);

        // Written with the full package name, as the list class further down is. The simple name
        // List in this file already refers to java.util.List.
        widget = new Widget("map", org.brivirel.widgets.map.Map.class);
        widget.addMethod("getCenterLocation");
        widget.addMethod("translateMarker");
        widget.addMethod("moveToMyLocation");
        widget.addMethod("includePoints");
        widget.addMethod("getCoordType");
        widget.addMethod("convertCoord");
        widget.addMethod("getRegion");
        widget.addMethod("getScale");
        widget.addMethod("getSupportedCoordTypes");
        widget.addMethod("setIndoorEnable");
        widget.addMethod("switchIndoorFloor");
        widget.addMethod("setCompassPosition");
        widget.addMethod("setScalePosition");
        widget.addMethod("setZoomPosition");
        widget.addMethod("setMaxAndMinScaleLevel");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        tempWidgets.add(widget);

        widget = new Widget("section-header", SectionHeader.class);
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        tempWidgets.add(widget);

        widget = new Widget("section-list", SectionList.class);
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        widget.addMethod("scrollTo");
        tempWidgets.add(widget);

        // AdButton and AdClickArea share this tag. Only AdButton declares a type, and it registers
        // no methods. The string "button" is also a type of the "input" tag, but those two entries
        // sit under different tag names.
        widget = new Widget("ad-clickable-area", AdButton.class);
        widget.addType("button", "false");
        tempWidgets.add(widget);

        widget = new Widget("image", Image.class);
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        widget.addMethod("startAnimation");
        widget.addMethod("stopAnimation");
        tempWidgets.add(widget);

        // The longest method set in the table. It omits animate and toTempFilePath, like the video
        // entries.
        widget = new Widget("spine", Spine.class);
        widget.addMethod("load");
        widget.addMethod("getAnimations");
        widget.addMethod("setAnimation");
        widget.addMethod("addAnimation");
        widget.addMethod("setEmptyAnimation");
        widget.addMethod("addEmptyAnimation");
        widget.addMethod("setEmptyAnimations");
        widget.addMethod("setupAnimation");
        widget.addMethod("clearAllAnimation");
        widget.addMethod("clearAnimation");
        widget.addMethod("getSkins");
        widget.addMethod("getDefaultSkin");
        widget.addMethod("setSkin");
        widget.addMethod("getDefaultMix");
        widget.addMethod("setDefaultMix");
        widget.addMethod("setMix");
        widget.addMethod("getMix");
        widget.addMethod("play");
        widget.addMethod("pause");
        widget.addMethod("isPlaying");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("focus");
        tempWidgets.add(widget);

        widget = new Widget("text", HtmlText.class);
        widget.addType("html", "false");
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        tempWidgets.add(widget);

        widget = new Widget("section-item", SectionItem.class);
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        tempWidgets.add(widget);

        widget = new Widget("refresh-header", RefreshHeader.class);
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        tempWidgets.add(widget);

        widget = new Widget("switch", Switch.class);
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        tempWidgets.add(widget);

        widget = new Widget("input", EventButton.class);
        widget.addType("eventbutton", "false");
        widget.addMethod("focus");
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        tempWidgets.add(widget);

        widget = new Widget("ad-clickable-area", AdClickArea.class);
        tempWidgets.add(widget);

        widget = new Widget("list-item", ListItem.class);
        widget.addMethod("animate");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        widget.addMethod("getBoundingClientRect");
        tempWidgets.add(widget);

        widget = new Widget("picker", TimePicker.class);
        widget.addType("time", "false");
        widget.addMethod("show");
        widget.addMethod("animate");
        widget.addMethod("focus");
        widget.addMethod("toTempFilePath");
        widget.addMethod("getBoundingClientRect");
        tempWidgets.add(widget);

        widget = new Widget("refresh-footer", RefreshFooter.class);
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        tempWidgets.add(widget);

        // Lists neither getBoundingClientRect nor focus, which almost every other entry with
        // methods includes.
        widget = new Widget("qa-service-button", QuickAppServiceButton.class);
        widget.addMethod("getFollowState");
        widget.addMethod("success");
        widget.addMethod("fail");
        widget.addMethod("click");
        tempWidgets.add(widget);

        widget = new Widget("richtext", RichText.class);
        widget.addMethod("addContent");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("animate");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        tempWidgets.add(widget);

        widget = new Widget("tab-bar", TabBar.class);
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        tempWidgets.add(widget);

        // Span and option below register focus as their only method.
        widget = new Widget("span", Span.class);
        widget.addMethod("focus");
        tempWidgets.add(widget);

        widget = new Widget("tabs", Tabs.class);
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        tempWidgets.add(widget);

        widget = new Widget("label", Label.class);
        widget.addMethod("focus");
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        tempWidgets.add(widget);

        widget = new Widget("web", Web.class);
        widget.addMethod("reload");
        widget.addMethod("forward");
        widget.addMethod("back");
        widget.addMethod("canForward");
        widget.addMethod("canBack");
        widget.addMethod("postMessage");
        widget.addMethod("isSupportWebRTC");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        tempWidgets.add(widget);

        // Canvas also omits animate and keeps only toTempFilePath, getBoundingClientRect and
        // focus.
        widget = new Widget("canvas", Canvas.class);
        widget.addMethod("toTempFilePath");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("focus");
        tempWidgets.add(widget);

        // Shares the selection methods with the Edit "input" entry. It is registered under its own
        // tag name, with no type variants.
        widget = new Widget("textarea", TextArea.class);
        widget.addMethod("focus");
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("select");
        widget.addMethod("setSelectionRange");
        widget.addMethod("getSelectionRange");
        tempWidgets.add(widget);

        widget = new Widget("input", Button.class);
        widget.addType("button", "false");
        widget.addMethod("focus");
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        tempWidgets.add(widget);

        widget = new Widget("option", Option.class);
        widget.addMethod("focus");
        tempWidgets.add(widget);

        // Like "section-list", this entry registers scrollTo. Only this entry registers expand.
        widget = new Widget("section-group", SectionGroup.class);
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        widget.addMethod("expand");
        widget.addMethod("scrollTo");
        tempWidgets.add(widget);

        widget = new Widget("a", A.class);
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        tempWidgets.add(widget);

        widget = new Widget("refresh", Refresh.class);
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        tempWidgets.add(widget);

        // This entry passes "true" for type "text". The other "text" entry, HtmlText, passes
        // "false" for type "html". Across every tag in this table, no tag has more than one "true"
        // type.
        widget = new Widget("text", Text.class);
        widget.addType("text", "true");
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        tempWidgets.add(widget);

        widget = new Widget("subscribe-button", SubscribeButton.class);
        widget.addMethod("focus");
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        tempWidgets.add(widget);

        // Must be fully qualified: java.util.List is imported, so the simple name List here means
        // the collection type.
        widget = new Widget("list", org.brivirel.widgets.list.List.class);
        widget.addMethod("scrollTo");
        widget.addMethod("scrollBy");
        widget.addMethod("autoScrollBy");
        widget.addMethod("stopAutoScrollBy");
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        widget.addMethod("setNeedShowMessage");
        widget.addMethod("setThumbAlwaysShow");
        widget.addMethod("setMessage");
        widget.addMethod("setThumbTopMargin");
        widget.addMethod("setThumbBottomMargin");
        widget.addMethod("isScrollerVisible");
        widget.addMethod("isScrollerDragging");
        widget.addMethod("enableScroller");
        tempWidgets.add(widget);

        widget = new Widget("ad-custom", AdCustom.class);
        tempWidgets.add(widget);

        widget = new Widget("ad", Ad.class);
        tempWidgets.add(widget);

        widget = new Widget("tab-content", TabContent.class);
        widget.addMethod("animate");
        widget.addMethod("getBoundingClientRect");
        widget.addMethod("toTempFilePath");
        widget.addMethod("focus");
        tempWidgets.add(widget);

        // The returned wrapper throws UnsupportedOperationException on add, remove or set. It is a
        // view over tempWidgets, but that list is never reachable elsewhere, so the set of entries
        // cannot change after return.
        return Collections.unmodifiableList(tempWidgets);
    }


    /**
     * Registers one widget, "system.canvas", under the same key as its ExtensionMetaData name.
     * Lookups go by that key.
     */
    private static Map<String, ExtensionMetaData> initWidgetMetaData() {
        Map<String, ExtensionMetaData> map = new HashMap<>();

        ExtensionMetaData extensionMetaData = new ExtensionMetaData(
                "system.canvas", "org.brivirel.widgets.canvas.CanvasExtension");
        extensionMetaData.addMethod(
                "enable",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "getContext",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        // preloadImage is the only ASYNC method here. The other four are SYNC.
        extensionMetaData.addMethod(
                "preloadImage",
                false,
                Extension.Mode.ASYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        extensionMetaData.addMethod(
                "canvasNative2D",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);

        extensionMetaData.addMethod(
                "canvasNative2DSync",
                false,
                Extension.Mode.SYNC,
                Extension.Type.FUNCTION,
                Extension.Access.NONE,
                Extension.Normalize.JSON,
                Extension.Multiple.SINGLE,
                "",
                null,
                null);
        // Validate before publishing, so a badly formed entry never reaches the map.
        extensionMetaData.validate();
        map.put("system.canvas", extensionMetaData);
        // Callers share this one map instance, so it is made read-only.
        return Collections.unmodifiableMap(map);
    }

    /**
     * Goes through the synchronized getter, so the map exists before the lookup. An unknown
     * feature yields whatever Map.get gives for a missing key.
     */
    @Override
    public ExtensionMetaData getFeatureMetaData(String feature) {
        return getFeatureMetaDataMap().get(feature);
    }

    /**
     * The lock makes concurrent first calls build the map once. The size is logged only on that
     * first build.
     */
    @Override
    public synchronized Map<String, ExtensionMetaData> getFeatureMetaDataMap() {
        if (FEATURE_META_DATA_MAP == null) {
            FEATURE_META_DATA_MAP = initFeatureMetaData();
            Log.d("MetaDataSetImpl", "init FEATURE_META_DATA_MAP.size() = " + FEATURE_META_DATA_MAP.size());
        }
        return FEATURE_META_DATA_MAP;
    }

    @Override
    public ExtensionMetaData getModuleMetaData(String module) {
        return getModuleMetaDataMap().get(module);
    }

    @Override
    public synchronized Map<String, ExtensionMetaData> getModuleMetaDataMap() {
        if (MODULE_META_DATA_MAP == null) {
            MODULE_META_DATA_MAP = initModuleMetaData();
            Log.d("MetaDataSetImpl", "init MODULE_META_DATA_MAP.size() = " + MODULE_META_DATA_MAP.size());
        }
        return MODULE_META_DATA_MAP;
    }

    /**
     * Same build-once pattern as the metadata maps. Every caller gets the same list instance.
     */
    @Override
    public synchronized List<Widget> getWidgetList() {
        if (WIDGET_LIST == null) {
            WIDGET_LIST = initWidgetList();
            Log.d("MetaDataSetImpl", "init WIDGET_LIST.size() = " + WIDGET_LIST.size());
        }
        return WIDGET_LIST;
    }

    @Override
    public ExtensionMetaData getWidgetMetaData(String widget) {
        return getWidgetMetaDataMap().get(widget);
    }

    @Override
    public synchronized Map<String, ExtensionMetaData> getWidgetMetaDataMap() {
        if (WIDGET_META_DATA_MAP == null) {
            WIDGET_META_DATA_MAP = initWidgetMetaData();
            Log.d("MetaDataSetImpl", "init WIDGET_META_DATA_MAP.size() = " + WIDGET_META_DATA_MAP.size());
        }
        return WIDGET_META_DATA_MAP;
    }

    /**
     * The set is built on the first query and reused afterwards. The other five isIn methods
     * follow the same pattern.
     */
    @Override
    public boolean isInMethodResidentStrictSet(String child) {
        if (METHOD_RESIDENT_STRICT_SET == null) {
            METHOD_RESIDENT_STRICT_SET = initMethodResidentStrictSet();
        }
        return METHOD_RESIDENT_STRICT_SET.contains(child);
    }

    @Override
    public boolean isInMethodResidentWhiteSet(String child) {
        if (METHOD_RESIDENT_WHITE_SET == null) {
            METHOD_RESIDENT_WHITE_SET = initMethodResidentWhiteSet();
        }
        return METHOD_RESIDENT_WHITE_SET.contains(child);
    }

    @Override
    public boolean isInResidentImportantSet(String child) {
        if (RESIDENT_IMPORTANT_SET == null) {
            RESIDENT_IMPORTANT_SET = initResidentImportantSet();
        }
        return RESIDENT_IMPORTANT_SET.contains(child);
    }

    @Override
    public boolean isInResidentNormalSet(String child) {
        if (RESIDENT_NORMAL_SET == null) {
            RESIDENT_NORMAL_SET = initResidentNormalSet();
        }
        return RESIDENT_NORMAL_SET.contains(child);
    }

    @Override
    public boolean isInResidentStrictSet(String child) {
        if (RESIDENT_STRICT_SET == null) {
            RESIDENT_STRICT_SET = initResidentStrictSet();
        }
        return RESIDENT_STRICT_SET.contains(child);
    }

    @Override
    public boolean isInResidentWhiteSet(String child) {
        if (RESIDENT_WHITE_SET == null) {
            RESIDENT_WHITE_SET = initResidentWhiteSet();
        }
        return RESIDENT_WHITE_SET.contains(child);
    }


    /**
     * Returns the whole table as one JSON text for the caller to parse. The same string instance
     * comes back on every call, so a caller that needs the table often can parse it once and keep
     * the result.
     */
    @Override
    public String getFeatureMetaDataJSONString(boolean distributionOS) {
        return "[{\"methods\":[{\"mode\":1,\"name\":\"minorModeEnabled\"},"
                + "{\"mode\":1,\"name\":\"supportMinorMode\"},"
                + "{\"mode\":1,\"name\":\"getAgeRange\"}],\"name\":\"system.minormode\","
                + "\"instantiable\":false},{\"methods\":[{\"mode\":1,\"name\":\"clearDataUsage\"},"
                + "{\"mode\":1,\"name\":\"getHistoryList\"},"
                + "{\"mode\":1,\"name\":\"removeHistory\"},"
                + "{\"mode\":1,\"name\":\"getRecentList\"},"
                + "{\"mode\":1,\"name\":\"enableUrl\"},"
                + "{\"mode\":1,\"name\":\"disableUrl\"},"
                + "{\"mode\":1,\"name\":\"getDataUsage\"},"
                + "{\"mode\":1,\"name\":\"removeRecent\"},"
                + "{\"mode\":0,\"name\":\"getHistorySize\"}],"
                + "\"name\":\"nearme.history\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"name\":\"play\"},"
                + "{\"mode\":1,\"name\":\"cancel\"},{\"mode\":1,\"name\":\"onfinish\"},"
                + "{\"mode\":1,\"name\":\"reverse\"},{\"mode\":1,\"name\":\"pause\"},"
                + "{\"mode\":1,\"name\":\"oncancel\"},{\"mode\":0,\"name\":\"enable\"},"
                + "{\"mode\":1,\"name\":\"finish\"},{\"mode\":0,\"name\":\"getFinished\"},"
                + "{\"mode\":1,\"name\":\"setStartTime\"},{\"mode\":0,\"name\":\"getStartTime\"},"
                + "{\"mode\":0,\"name\":\"getCurrentTime\"},{\"mode\":0,\"name\":\"getPlayState\"},"
                + "{\"mode\":0,\"name\":\"getPending\"},{\"mode\":0,\"name\":\"getReady\"}],"
                + "\"name\":\"system.animation\",\"instantiable\":false},{\"methods\":"
                + "[{\"mode\":0,\"name\":\"isSupport\"},{\"mode\":1,\"name\":\"getTrafficDataUsage"
                +
                "\"}],\"name\":\"nearme.network\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":2,\"name\":\"onClick\",\"multiple\":1},"
                + "{\"mode\":2,\"name\":\"onError\",\"multiple\":1},"
                + "{\"mode\":0,\"name\":\"offClose\",\"multiple\":1},"
                + "{\"mode\":0,\"name\":\"notifyRankLoss\"},"
                + "{\"mode\":1,\"name\":\"show\"},{\"mode\":0,\"name\":\"destroy\"},"
                + "{\"mode\":0,\"name\":\"notifyRankWin\"},{\"mode\":0,\"name\":\"getECPM\"},"
                + "{\"mode\":2,\"name\":\"onClose\",\"multiple\":1},{\"mode\":1,\"name\":\"load\"},"
                + "{\"mode\":0,\"name\":\"offClick\",\"multiple\":1},"
                + "{\"mode\":0,\"name\":\"offLoad\",\"multiple\":1},"
                + "{\"mode\":0,\"name\":\"offError\",\"multiple\":1},"
                + "{\"mode\":2,\"name\":\"onLoad\",\"multiple\":1},"
                + "{\"mode\":0,\"name\":\"setBidECPM\"}],"
                + "\"name\":\"service.ad.rewardedVideo\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"name\":\"setKeepScreenOn\"},"
                + "{\"mode\":1,\"name\":\"getValue\"},{\"mode\":1,\"name\":\"setValue\"},"
                + "{\"mode\":1,\"name\":\"setMode\"},{\"mode\":1,\"name\":\"getMode\"}],"
                + "\"name\":\"system.brightness\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":3,\"name\":\"downloadFile\"},"
                + "{\"mode\":2,\"name\":\"onHeadersReceived\",\"multiple\":1},"
                + "{\"mode\":2,\"name\":\"onProgressUpdate\",\"multiple\":1},"
                + "{\"mode\":0,\"name\":\"offProgressUpdate\",\"multiple\":1},"
                + "{\"mode\":0,\"name\":\"abort\"},"
                + "{\"mode\":0,\"name\":\"offHeadersReceived\",\"multiple\":1}],"
                + "\"name\":\"system.downloadtask\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"name\":\"share\"}],"
                + "\"name\":\"system.share\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":2,\"name\":\"subscribe\"},"
                + "{\"mode\":0,\"name\":\"isQuickServiceAuthorized\"},"
                + "{\"mode\":1,\"name\":\"setRead\"},"
                + "{\"mode\":1,\"name\":\"getUnreadCount\"},"
                + "{\"mode\":0,\"name\":\"setQuickServiceAuthorized\"},"
                + "{\"mode\":1,\"name\":\"getServiceInfo\"},"
                + "{\"mode\":1,\"name\":\"getMessages\"},{\"mode\":1,\"name\":\"delete\"}],"
                + "\"name\":\"nearme.message\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"name\":\"select\"},"
                + "{\"mode\":1,\"name\":\"querySubscribeAndNotifyStatus\"},"
                + "{\"mode\":1,\"name\":\"insert\"},{\"mode\":1,\"name\":\"update\"},"
                + "{\"mode\":1,\"name\":\"getTimeFormat\"},"
                + "{\"mode\":1,\"name\":\"delete\"},"
                + "{\"mode\":2,\"name\":\"listenSubscribeAndNotifyStatus\"}],"
                + "\"name\":\"system.calendar\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"name\":\"protectedSwitchOn\"},"
                + "{\"mode\":1,\"name\":\"isAppProtected\"},"
                + "{\"mode\":1,\"name\":\"verificationPassword\"}],"
                + "\"name\":\"nearme.appencryption\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"name\":\"getBadgeCount\"},"
                + "{\"mode\":1,\"name\":\"getBadgeMode\"},"
                + "{\"mode\":1,\"name\":\"setBadgeCount\"}],"
                + "\"name\":\"nearme.badge\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":0,\"name\":\"getDataSync\"},"
                + "{\"mode\":2,\"name\":\"onDataFetched\"},"
                + "{\"mode\":0,\"name\":\"setFetchParams\"}],"
                + "\"name\":\"nearme.prefetch\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":2,\"instanceMethod\":true,\"name\":\"__onopen\","
                + "\"alias\":\"onopen\",\"type\":2},{\"mode\":2,\"instanceMethod\":true,"
                + "\"name\":\"__onclose\",\"alias\":\"onclose\",\"type\":2},"
                + "{\"mode\":2,\"instanceMethod\":true,\"name\":\"__onerror\","
                + "\"alias\":\"onerror\",\"type\":2},{\"mode\":0,\"name\":\"__init__\"},"
                + "{\"mode\":1,\"instanceMethod\":true,\"normalize\":0,\"name\":\"send\"},"
                + "{\"mode\":1,\"instanceMethod\":true,\"name\":\"close\"},"
                + "{\"mode\":2,\"instanceMethod\":true,\"name\":\"__onmessage\","
                + "\"alias\":\"onmessage\",\"type\":2}],"
                + "\"name\":\"hap.io.MessageChannel\",\"instantiable\":true},"
                + "{\"methods\":[{\"mode\":0,\"name\":\"vibrate\"}],"
                + "\"name\":\"system.vibrator\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":2,\"name\":\"__onscanned\",\"alias\":\"onscanned\","
                + "\"type\":2},{\"mode\":1,\"name\":\"scan\"},"
                + "{\"mode\":1,\"name\":\"getConnectedWifi\"},"
                + "{\"mode\":2,\"name\":\"__onstatechanged\",\"alias\":\"onstatechanged\","
                + "\"type\":2},{\"mode\":1,\"name\":\"connect\"}],"
                + "\"name\":\"system.wifi\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"name\":\"cancel\"},"
                + "{\"mode\":1,\"name\":\"jumpToAppDetail\"},"
                + "{\"mode\":1,\"name\":\"isSupport\"},{\"mode\":1,\"name\":\"book\"},"
                + "{\"mode\":1,\"name\":\"querySingle\"},{\"mode\":1,\"name\":\"queryBatch\"}],"
                + "\"name\":\"nearme.marketbook\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"name\":\"recordCountEvent\"},"
                + "{\"mode\":0,\"name\":\"getProvider\"},"
                + "{\"mode\":1,\"name\":\"recordCalculateEvent\"}],"
                + "\"name\":\"service.stats\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"instanceMethod\":true,\"name\":\"compressVideo\"},"
                + "{\"mode\":2,\"instanceMethod\":true,\"name\":\"__onprogressupdate\","
                + "\"alias\":\"onprogressupdate\",\"type\":2},"
                + "{\"mode\":1,\"instanceMethod\":true,\"name\":\"abort\"},"
                + "{\"mode\":1,\"name\":\"getVideoInfo\"},"
                + "{\"mode\":0,\"name\":\"__init__\"},"
                + "{\"mode\":1,\"name\":\"precacheVideo\"},"
                + "{\"mode\":1,\"name\":\"getVideoThumbnail\"}],"
                + "\"name\":\"hap.io.Video\",\"instantiable\":true},"
                + "{\"methods\":[{\"mode\":0,\"name\":\"getTokenSync\"},"
                + "{\"mode\":1,\"name\":\"reLogin\"},{\"mode\":1,\"name\":\"getToken\"},"
                + "{\"mode\":1,\"name\":\"verify\"},{\"mode\":1,\"name\":\"login\"},"
                + "{\"mode\":1,\"name\":\"getSsoId\"}],"
                + "\"name\":\"service.oppoinneraccount\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"normalize\":0,\"name\":\"fetch\"}],"
                + "\"name\":\"system.fetch\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"name\":\"getKeyguardLockedStatus\"},"
                + "{\"mode\":1,\"name\":\"requestDismissKeyguard\"}],"
                + "\"name\":\"system.keyguard\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"name\":\"getTelecomInfo\"}],"
                + "\"name\":\"system.telecom\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"name\":\"set\"},{\"mode\":1,\"name\":\"get\"}],"
                + "\"name\":\"system.clipboard\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"name\":\"getStatus\"}],"
                + "\"name\":\"system.battery\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":2,\"name\":\"__onopen\",\"alias\":\"onopen\",\"type\":2},"
                + "{\"mode\":2,\"name\":\"__onclose\",\"alias\":\"onclose\",\"type\":2},"
                + "{\"mode\":2,\"name\":\"__onerror\",\"alias\":\"onerror\",\"type\":2},"
                + "{\"mode\":1,\"normalize\":0,\"name\":\"send\"},"
                + "{\"mode\":1,\"name\":\"close\"},"
                + "{\"mode\":2,\"name\":\"__onmessage\",\"alias\":\"onmessage\",\"type\":2}],"
                + "\"name\":\"system.websocket\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"name\":\"getUserProfileInfo\"},"
                + "{\"mode\":2,\"name\":\"listenNearFieldForSimple\"},"
                + "{\"mode\":1,\"name\":\"isSupportNearField\"},"
                + "{\"mode\":1,\"name\":\"isSupport\"},"
                + "{\"mode\":0,\"name\":\"checkPermissions\"},"
                + "{\"mode\":1,\"name\":\"requestPermissions\"},"
                + "{\"mode\":2,\"name\":\"listenNearFieldForDetail\"},"
                + "{\"mode\":1,\"name\":\"getSceneStatus\"},"
                + "{\"mode\":2,\"name\":\"listenSceneStatus\"}],"
                + "\"name\":\"nearme.sceneservice\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":0,\"name\":\"getHeader\"}],"
                + "\"name\":\"nearme.http\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"name\":\"cancel\"},"
                + "{\"mode\":1,\"name\":\"getInfo\"},"
                + "{\"mode\":2,\"name\":\"subscribe\",\"multiple\":1},"
                + "{\"mode\":2,\"name\":\"autoDownload\"},"
                + "{\"mode\":1,\"name\":\"getStatus\"},"
                + "{\"mode\":1,\"name\":\"pause\"},"
                + "{\"mode\":1,\"name\":\"floatWindow\"},"
                + "{\"mode\":1,\"name\":\"download\"},"
                + "{\"mode\":2,\"name\":\"onProgressUpdate\",\"multiple\":1},"
                + "{\"mode\":0,\"name\":\"offProgressUpdate\",\"multiple\":1},"
                + "{\"mode\":2,\"name\":\"unsubscribe\",\"multiple\":1},"
                + "{\"mode\":1,\"name\":\"getSingleStatus\"},"
                + "{\"mode\":0,\"name\":\"support\"}],"
                + "\"name\":\"nearme.package\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":2,\"name\":\"onClick\",\"multiple\":1},"
                + "{\"mode\":2,\"name\":\"onError\",\"multiple\":1},"
                + "{\"mode\":0,\"name\":\"offClose\",\"multiple\":1},"
                + "{\"mode\":0,\"name\":\"notifyRankLoss\"},"
                + "{\"mode\":1,\"name\":\"show\"},"
                + "{\"mode\":0,\"name\":\"destroy\"},"
                + "{\"mode\":0,\"name\":\"notifyRankWin\"},"
                + "{\"mode\":0,\"name\":\"getECPM\"},"
                + "{\"mode\":2,\"name\":\"onClose\",\"multiple\":1},"
                + "{\"mode\":0,\"name\":\"load\"},"
                + "{\"mode\":0,\"name\":\"offClick\",\"multiple\":1},"
                + "{\"mode\":0,\"name\":\"offLoad\",\"multiple\":1},"
                + "{\"mode\":0,\"name\":\"offError\",\"multiple\":1},"
                + "{\"mode\":2,\"name\":\"onLoad\",\"multiple\":1},"
                + "{\"mode\":0,\"name\":\"setBidECPM\"}],"
                + "\"name\":\"service.ad.interstitial\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"name\":\"send\"},"
                + "{\"mode\":1,\"name\":\"readSafely\"}],"
                + "\"name\":\"system.sms\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":0,\"name\":\"sendIntent\"},"
                + "{\"mode\":0,\"name\":\"isSupportUmsIntent\"},"
                + "{\"mode\":0,\"name\":\"isSupport\"}],"
                + "\"name\":\"nearme.seedling\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"name\":\"install\"},"
                + "{\"mode\":0,\"access\":1,\"name\":\"__getSystemPromptEnabled\","
                + "\"alias\":\"systemPromptEnabled\",\"type\":1},"
                + "{\"mode\":1,\"name\":\"hasInstalled\"},"
                + "{\"mode\":1,\"name\":\"onInstalled\"},"
                + "{\"mode\":0,\"access\":2,\"name\":\"__setSystemPromptEnabled\","
                + "\"alias\":\"systemPromptEnabled\",\"type\":1}],"
                + "\"name\":\"system.shortcut\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"name\":\"isSupportDeeplink\"},"
                + "{\"mode\":1,\"name\":\"isSubscribeEnabled\"}],"
                + "\"name\":\"nearme.subscription\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"name\":\"decompress\"}],"
                + "\"name\":\"system.zip\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"name\":\"publish\"}],"
                + "\"name\":\"nearme.media\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"instanceMethod\":true,\"name\":\"call\"},"
                + "{\"mode\":2,\"instanceMethod\":true,\"name\":\"unRegisterObserver\"},"
                + "{\"mode\":1,\"instanceMethod\":true,\"normalize\":0,\"name\":\"openFile\"},"
                + "{\"mode\":1,\"instanceMethod\":true,\"name\":\"query\"},"
                + "{\"mode\":1,\"instanceMethod\":true,\"name\":\"insert\"},"
                + "{\"mode\":1,\"instanceMethod\":true,\"name\":\"update\"},"
                + "{\"mode\":2,\"instanceMethod\":true,\"name\":\"registerObserver\"},"
                + "{\"mode\":0,\"name\":\"__init__\"},"
                + "{\"mode\":1,\"instanceMethod\":true,\"name\":\"delete\"}],"
                + "\"name\":\"nearme.contentresolver\",\"instantiable\":true},"
                + "{\"methods\":[{\"mode\":0,\"name\":\"unregisterCallback\"},"
                + "{\"mode\":1,\"name\":\"send\"},"
                + "{\"mode\":2,\"name\":\"registerCallback\"}],"
                + "\"name\":\"system.localconnection\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"name\":\"geocodeQuery\"},"
                + "{\"mode\":1,\"name\":\"getLocation\"},"
                + "{\"mode\":2,\"name\":\"subscribe\"},"
                + "{\"mode\":0,\"name\":\"unsubscribe\"},"
                + "{\"mode\":0,\"name\":\"getSupportedCoordTypes\"},"
                + "{\"mode\":1,\"name\":\"reverseGeocodeQuery\"},"
                + "{\"mode\":2,\"name\":\"chooseLocation\"},"
                + "{\"mode\":1,\"name\":\"getLocationType\"},"
                + "{\"mode\":2,\"name\":\"openLocation\"}],"
                + "\"name\":\"system.geolocation\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"name\":\"checkCardUpdate\"},"
                + "{\"mode\":1,\"name\":\"updateCard\"}],"
                + "\"name\":\"nearme.update\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"name\":\"setFreeze\"}],"
                + "\"name\":\"system.freeze\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":0,\"name\":\"open\"}],"
                + "\"name\":\"nearme.browser\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"name\":\"install\"},"
                + "{\"mode\":1,\"name\":\"hasInstalled\"}],"
                + "\"name\":\"nearme.shortcut\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"name\":\"getDeviceId\"}],"
                + "\"name\":\"nearme.device\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"name\":\"recordEvent\"},"
                + "{\"mode\":0,\"name\":\"setEnv\"},"
                + "{\"mode\":1,\"name\":\"initEnv\"},"
                + "{\"mode\":0,\"name\":\"getEnv\"}],"
                + "\"name\":\"nearme.stats\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"name\":\"back\"},"
                + "{\"mode\":1,\"name\":\"open\"}],"
                + "\"name\":\"system.launcher\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"name\":\"queryNote\"},"
                + "{\"mode\":1,\"name\":\"updateNote\"},"
                + "{\"mode\":1,\"name\":\"listenNoteChange\"}],"
                + "\"name\":\"nearme.note\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"name\":\"getSharedData\"}],"
                + "\"name\":\"hap.sharedStorage\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"name\":\"getVersion\"},"
                + "{\"mode\":0,\"name\":\"getType\"},"
                + "{\"mode\":1,\"name\":\"pay\"},"
                + "{\"mode\":1,\"name\":\"authV2\"}],"
                + "\"name\":\"service.alipay\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"name\":\"set\"},{\"mode\":0,\"name\":\"getSync\"},"
                + "{\"mode\":1,\"name\":\"get\"},{\"mode\":0,\"name\":\"clearSync\"},"
                + "{\"mode\":1,\"name\":\"clear\"},{\"mode\":0,\"access\":1,"
                + "\"name\":\"__getLength\",\"alias\":\"length\",\"type\":1},"
                + "{\"mode\":0,\"name\":\"deleteSync\"},{\"mode\":1,\"name\":\"delete\"},"
                + "{\"mode\":0,\"name\":\"setSync\"},{\"mode\":1,\"name\":\"key\"},"
                + "{\"mode\":0,\"name\":\"keySync\"}],"
                + "\"name\":\"system.storage\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"name\":\"createQRImage\"}],"
                + "\"name\":\"nearme.image\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"name\":\"pick\"},"
                + "{\"mode\":1,\"name\":\"queryNumber\"},"
                + "{\"mode\":1,\"name\":\"list\"}],"
                + "\"name\":\"system.contact\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":0,\"name\":\"unsubscribeProximity\"},"
                + "{\"mode\":2,\"name\":\"subscribeProximity\"},"
                + "{\"mode\":2,\"name\":\"subscribeLight\"},"
                + "{\"mode\":2,\"name\":\"subscribeAccelerometer\"},"
                + "{\"mode\":0,\"name\":\"unsubscribeAccelerometer\"},"
                + "{\"mode\":2,\"name\":\"subscribeStepCounter\"},"
                + "{\"mode\":0,\"name\":\"unsubscribeStepCounter\"},"
                + "{\"mode\":2,\"name\":\"subscribeCompass\"},"
                + "{\"mode\":0,\"name\":\"unsubscribeLight\"},"
                + "{\"mode\":0,\"name\":\"unsubscribeCompass\"}],"
                + "\"name\":\"system.sensor\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":0,\"name\":\"openPage\"}],"
                + "\"name\":\"nearme.navigator\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":0,\"name\":\"getProvider\"},"
                + "{\"mode\":1,\"name\":\"setAlarm\"}],"
                + "\"name\":\"system.alarm\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"name\":\"oneKeyLogin\"}],"
                + "\"name\":\"nearme.account\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"name\":\"pickVideos\"},"
                + "{\"mode\":1,\"name\":\"takeVideo\"},"
                + "{\"mode\":1,\"name\":\"pickFiles\"},"
                + "{\"mode\":1,\"name\":\"pickVideo\"},"
                + "{\"mode\":1,\"name\":\"saveToPhotosAlbum\"},"
                + "{\"mode\":1,\"name\":\"pickImages\"},"
                + "{\"mode\":1,\"name\":\"pickImage\"},"
                + "{\"mode\":1,\"name\":\"setRingtone\"},"
                + "{\"mode\":1,\"name\":\"takePhoto\"},"
                + "{\"mode\":1,\"name\":\"pickFile\"},"
                + "{\"mode\":1,\"name\":\"getRingtone\"},"
                + "{\"mode\":1,\"name\":\"previewImage\"}],"
                + "\"name\":\"system.media\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"name\":\"scan\"},"
                + "{\"mode\":1,\"name\":\"smartScan\"}],"
                + "\"name\":\"system.barcode\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"name\":\"getHiddenApps\"},"
                + "{\"mode\":1,\"name\":\"getAppIcon\"},"
                + "{\"mode\":1,\"name\":\"getRecentApps\"},"
                + "{\"mode\":1,\"name\":\"getAppsCurrentPage\"},"
                + "{\"mode\":1,\"name\":\"getRecommendServices\"}],"
                + "\"name\":\"nearme.applist\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":2,\"name\":\"__onvoicerequest\",\"alias\":"
                + "\"onvoicerequest\",\"type\":2}],"
                + "\"name\":\"nearme.voice\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":2,\"name\":\"__onregistercallback\",\"alias\":"
                + "\"onregistercallback\",\"type\":2},{\"mode\":1,\"name\":\"send\"}],"
                + "\"name\":\"system.hostconnection\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":0,\"normalize\":0,\"name\":\"decode\"}],"
                + "\"name\":\"system.decode\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":2,\"normalize\":0,\"name\":\"onDiscovered\"},"
                + "{\"mode\":0,\"name\":\"getNFCAdapter\"},"
                + "{\"mode\":0,\"name\":\"getNfcV\"},{\"mode\":1,\"normalize\":0,"
                + "\"name\":\"getAtqa\"},{\"mode\":0,\"name\":\"offDiscovered\"},"
                + "{\"mode\":1,\"name\":\"getMaxTransceiveLength\"},"
                + "{\"mode\":1,\"name\":\"isConnected\"},"
                + "{\"mode\":1,\"name\":\"startDiscovery\"},{\"mode\":0,\"name\":\"getIsoDep\"},"
                + "{\"mode\":0,\"name\":\"getNfcA\"},{\"mode\":1,\"normalize\":0,"
                + "\"name\":\"transceive\"},{\"mode\":0,\"name\":\"getNdef\"},{\"mode\":0,"
                + "\"name\":\"getNfcB\"},{\"mode\":0,\"name\":\"getMifareUltralight\"},"
                + "{\"mode\":1,\"name\":\"getSak\"},{\"mode\":1,\"name\":\"stopDiscovery\"},"
                + "{\"mode\":0,\"name\":\"getMifareClassic\"},{\"mode\":1,"
                + "\"name\":\"setTimeout\"},{\"mode\":0,\"name\":\"getNfcF\"},"
                + "{\"mode\":1,\"normalize\":0,\"name\":\"getHistoricalBytes\"},"
                + "{\"mode\":2,\"name\":\"writeNdefMessage\"},"
                + "{\"mode\":1,\"name\":\"close\"},{\"mode\":1,\"name\":\"connect\"}],"
                + "\"name\":\"system.nfc\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"name\":\"showContextMenu\"},"
                + "{\"mode\":1,\"name\":\"showDialog\"},"
                + "{\"mode\":0,\"name\":\"hideLoading\"},"
                + "{\"mode\":0,\"name\":\"showToast\"},"
                + "{\"mode\":0,\"name\":\"showLoading\"}],"
                + "\"name\":\"system.prompt\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"name\":\"pullMiniProgram\"}],"
                + "\"name\":\"nearme.miniprogram\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"name\":\"getString\"}],"
                + "\"name\":\"android.settings\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":0,\"name\":\"offUserCaptureScreen\"},"
                + "{\"mode\":2,\"name\":\"onUserCaptureScreen\"}],"
                + "\"name\":\"system.screenshot\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"name\":\"requestCashierPayment\"},"
                + "{\"mode\":1,\"name\":\"pay\"},"
                + "{\"mode\":0,\"name\":\"getProvider\"},"
                + "{\"mode\":1,\"name\":\"requestPayment\"}],"
                + "\"name\":\"service.pay\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"name\":\"setSystemSettings\"},"
                + "{\"mode\":1,\"name\":\"setOplusSystemSettings\"},"
                + "{\"mode\":1,\"name\":\"getOplusSystemSettings\"},"
                + "{\"mode\":1,\"name\":\"getSecureSettings\"},"
                + "{\"mode\":1,\"name\":\"getSystemSettings\"},"
                + "{\"mode\":2,\"name\":\"registerObserver\"},"
                + "{\"mode\":0,\"name\":\"unregisterObserver\"}],"
                + "\"name\":\"nearme.settings\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"name\":\"getLastWeekSteps\"},"
                + "{\"mode\":1,\"name\":\"getTodaySteps\"},"
                + "{\"mode\":1,\"name\":\"hasStepsOfDay\"}],"
                + "\"name\":\"service.health\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"name\":\"getOAID\"},"
                + "{\"mode\":1,\"name\":\"judgeFoldDeviceFold\"},"
                + "{\"mode\":1,\"name\":\"getInfo\"},"
                + "{\"mode\":0,\"name\":\"getElapsedRealtime\"},"
                + "{\"mode\":1,\"name\":\"getCpuInfo\"},"
                + "{\"mode\":1,\"name\":\"judgeFoldDeviceOpen\"},"
                + "{\"mode\":1,\"name\":\"getId\"},"
                + "{\"mode\":0,\"access\":1,\"name\":\"__getPlatform\",\"alias\":"
                + "\"platform\",\"type\":1},"
                + "{\"mode\":0,\"name\":\"isLightOS\"},"
                + "{\"mode\":0,\"access\":1,"
                + "\"name\":\"__getHost\",\"alias\":\"host\",\"type\":1},"
                + "{\"mode\":1,\"name\":\"getFoldMode\"},"
                + "{\"mode\":1,\"name\":\"getDeviceId\"},"
                + "{\"mode\":1,\"name\":\"getSerial\"},"
                + "{\"mode\":1,\"name\":\"judgePanDeviceLandscape\"},"
                + "{\"mode\":1,\"name\":\"getOrientation\"},"
                + "{\"mode\":1,\"name\":\"getAvailableStorage\"},"
                + "{\"mode\":1,\"name\":\"getTotalStorage\"},"
                + "{\"mode\":0,\"access\":1,\"name\":\"__getAllowTrackOAID\","
                + "\"alias\":\"allowTrackOAID\",\"type\":1},"
                + "{\"mode\":1,\"name\":\"judgePanDevicePortrait\"},"
                + "{\"mode\":1,\"name\":\"getUserId\"},"
                + "{\"mode\":1,\"name\":\"getAdvertisingId\"}],"
                + "\"name\":\"system.device\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":0,\"name\":\"isSpeaking\"},"
                + "{\"mode\":1,\"name\":\"isLanguageAvailable\"},"
                + "{\"mode\":0,\"name\":\"stop\"},"
                + "{\"mode\":1,\"name\":\"textToAudioFile\"},"
                + "{\"mode\":2,\"name\":\"__onttsstatechange\",\"alias\":"
                + "\"onttsstatechange\",\"type\":2},"
                + "{\"mode\":1,\"name\":\"speak\"}],"
                + "\"name\":\"service.texttoaudio\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"name\":\"set\"},"
                + "{\"mode\":1,\"name\":\"grantPermission\"},"
                + "{\"mode\":1,\"name\":\"get\"},"
                + "{\"mode\":1,\"name\":\"revokePermission\"},"
                + "{\"mode\":1,\"name\":\"clear\"},"
                + "{\"mode\":1,\"name\":\"remove\"}],"
                + "\"name\":\"service.exchange\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"name\":\"rpkNotificationControl\"},"
                + "{\"mode\":0,\"access\":1,"
                + "\"name\":\"__getrpkNotificationPermission\",\"alias\":"
                + "\"rpkNotificationPermission\",\"type\":1},"
                + "{\"mode\":1,\"name\":\"appNotificationControl\"},"
                + "{\"mode\":1,\"name\":\"rpkNotificationPermission\"},"
                + "{\"mode\":0,\"access\":1,\"name\":\"__getappNotificationPermission\","
                + "\"alias\":\"appNotificationPermission\",\"type\":1}],"
                + "\"name\":\"system.permission\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":0,\"name\":\"reportAdClick\"},"
                + "{\"mode\":2,\"name\":\"onError\",\"multiple\":1},"
                + "{\"mode\":0,\"name\":\"load\"},"
                + "{\"mode\":0,\"name\":\"reportAdShow\"},"
                + "{\"mode\":0,\"name\":\"offLoad\",\"multiple\":1},"
                + "{\"mode\":0,\"name\":\"offError\",\"multiple\":1},"
                + "{\"mode\":0,\"name\":\"destroy\"},"
                + "{\"mode\":2,\"name\":\"onLoad\",\"multiple\":1}],"
                + "\"name\":\"service.ad.native\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"name\":\"getSimOperators\"},"
                + "{\"mode\":1,\"name\":\"getType\"},"
                + "{\"mode\":2,\"name\":\"subscribe\"},"
                + "{\"mode\":0,\"name\":\"unsubscribe\"}],"
                + "\"name\":\"system.network\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":0,\"name\":\"getNightMode\"},"
                + "{\"mode\":2,\"name\":\"__onnightmodechange\",\"alias\":\"onnightmodechange\","
                + "\"type\":2}],"
                + "\"name\":\"nearme.theme\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":2,\"name\":\"onClick\",\"multiple\":1},"
                + "{\"mode\":2,\"name\":\"onError\",\"multiple\":1},"
                + "{\"mode\":0,\"name\":\"offClose\",\"multiple\":1},"
                + "{\"mode\":1,\"name\":\"show\"},"
                + "{\"mode\":0,\"name\":\"destroy\"},"
                + "{\"mode\":0,\"name\":\"getECPM\"},"
                + "{\"mode\":2,\"name\":\"onResize\",\"multiple\":1},"
                + "{\"mode\":0,\"name\":\"offResize\",\"multiple\":1},"
                + "{\"mode\":1,\"name\":\"hide\"},"
                + "{\"mode\":2,\"name\":\"onClose\",\"multiple\":1},"
                + "{\"mode\":0,\"access\":2,\"subAttrs\":[\"left\",\"top\",\"width\",\"height\"],"
                + "\"name\":\"__setStyle\",\"alias\":\"style\",\"type\":1},"
                + "{\"mode\":0,\"access\":1,\"subAttrs\":[\"left\",\"top\",\"width\","
                + "\"height\",\"realWidth\",\"realHeight\"],"
                + "\"name\":\"__getStyle\",\"alias\":\"style\",\"type\":1},"
                + "{\"mode\":0,\"name\":\"offClick\",\"multiple\":1},"
                + "{\"mode\":0,\"name\":\"offLoad\",\"multiple\":1},"
                + "{\"mode\":0,\"name\":\"offError\",\"multiple\":1},"
                + "{\"mode\":2,\"name\":\"onLoad\",\"multiple\":1}],"
                + "\"name\":\"service.ad.banner\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"name\":\"request\"},"
                + "{\"mode\":0,\"name\":\"support\"}],"
                + "\"name\":\"nearme.router\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"name\":\"onDownloadComplete\"},"
                + "{\"mode\":1,\"name\":\"download\"},"
                + "{\"mode\":1,\"name\":\"upload\"}],"
                + "\"name\":\"system.request\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"name\":\"readArrayBuffer\"},"
                + "{\"mode\":1,\"name\":\"writeText\"},"
                + "{\"mode\":1,\"name\":\"move\"},"
                + "{\"mode\":1,\"name\":\"access\"},"
                + "{\"mode\":1,\"name\":\"readText\"},"
                + "{\"mode\":1,\"name\":\"rmdir\"},"
                + "{\"mode\":1,\"name\":\"list\"},"
                + "{\"mode\":1,\"name\":\"delete\"},"
                + "{\"mode\":1,\"normalize\":0,\"name\":\"writeArrayBuffer\"},"
                + "{\"mode\":0,\"name\":\"convertForCard\"},"
                + "{\"mode\":1,\"name\":\"get\"},"
                + "{\"mode\":1,\"name\":\"copy\"},"
                + "{\"mode\":1,\"name\":\"mkdir\"}],"
                + "\"name\":\"system.file\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"name\":\"applyOperations\"},"
                + "{\"mode\":1,\"name\":\"getExifAttributes\"},"
                + "{\"mode\":1,\"name\":\"getImageInfo\"},"
                + "{\"mode\":1,\"name\":\"getInfo\"},"
                + "{\"mode\":1,\"name\":\"compress\"},"
                + "{\"mode\":1,\"name\":\"edit\"},"
                + "{\"mode\":1,\"name\":\"setExifAttributes\"},"
                + "{\"mode\":1,\"name\":\"compressImage\"},"
                + "{\"mode\":1,\"name\":\"editImage\"}],"
                + "\"name\":\"system.image\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"name\":\"getInfo\"},"
                + "{\"mode\":1,\"name\":\"install\"},"
                + "{\"mode\":1,\"name\":\"getSignatureDigests\"},"
                + "{\"mode\":1,\"name\":\"hasInstalled\"},"
                + "{\"mode\":1,\"name\":\"appsInstalled\"},"
                + "{\"mode\":1,\"name\":\"isEnable\"}],"
                + "\"name\":\"system.package\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"name\":\"setMediaValue\"},"
                + "{\"mode\":1,\"name\":\"unRegisterVolumeMonitor\"},"
                + "{\"mode\":1,\"name\":\"getMediaValue\"},"
                + "{\"mode\":2,\"name\":\"registerVolumeMonitor\"}],"
                + "\"name\":\"system.volume\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"name\":\"stop\"},"
                + "{\"mode\":1,\"name\":\"start\"},"
                + "{\"mode\":2,\"name\":\"__onframerecorded\","
                + "\"alias\":\"onframerecorded\",\"type\":2}],"
                + "\"name\":\"system.record\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"name\":\"setOn\"},"
                + "{\"mode\":1,\"name\":\"log\"}],"
                + "\"name\":\"nearme.logger\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":2,\"name\":\"observeState\"},"
                + "{\"mode\":1,\"name\":\"queryServiceState\"}],"
                + "\"name\":\"service.quickappservice\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"name\":\"getDevices\"},"
                + "{\"mode\":1,\"name\":\"closeBLEConnection\"},"
                + "{\"mode\":1,\"name\":\"startDevicesDiscovery\"},"
                + "{\"mode\":1,\"name\":\"setBLEMTU\"},"
                + "{\"mode\":2,\"name\":\"__ondevicefound\",\"alias\":"
                + "\"ondevicefound\",\"type\":2},"
                + "{\"mode\":1,\"normalize\":0,\"name\":"
                + "\"writeBLECharacteristicValue\"},"
                + "{\"mode\":1,\"name\":\"getBLEMTU\"},"
                + "{\"mode\":2,\"name\":\"__onRegisterBLEMTUChange\",\"alias\":"
                + "\"onregisterblemtuchange\",\"type\":2},"
                + "{\"mode\":1,\"name\":\"readBLECharacteristicValue\"},"
                + "{\"mode\":2,\"name\":\"__onadapterstatechange\",\"alias\":"
                + "\"onadapterstatechange\",\"type\":2},"
                + "{\"mode\":1,\"name\":\"createBLEConnection\"},"
                + "{\"mode\":1,\"name\":\"getAdapterState\"},"
                + "{\"mode\":1,\"name\":\"notifyBLECharacteristicValueChange\"},"
                + "{\"mode\":2,\"name\":\"__onUnRegisterBLEMTUChange\",\"alias\":"
                + "\"onunregisterblemtuchange\",\"type\":2},"
                + "{\"mode\":1,\"name\":\"stopDevicesDiscovery\"},"
                + "{\"mode\":1,\"name\":\"getBLEDeviceCharacteristics\"},"
                + "{\"mode\":1,\"name\":\"openAdapter\"},"
                + "{\"mode\":1,\"name\":\"getBLEDeviceServices\"},"
                + "{\"mode\":1,\"name\":\"closeAdapter\"},"
                + "{\"mode\":1,\"name\":\"getConnectedDevices\"},"
                + "{\"mode\":2,\"name\":\"__onbleconnectionstatechange\",\"alias\":"
                + "\"onbleconnectionstatechange\",\"type\":2},"
                + "{\"mode\":1,\"name\":\"isBLEDevicePaired\"},"
                + "{\"mode\":1,\"name\":\"makeBLEDevicePaired\"},"
                + "{\"mode\":2,\"name\":\"__onblecharacteristicvaluechange\",\"alias\":"
                + "\"onblecharacteristicvaluechange\",\"type\":2}],"
                + "\"name\":\"system.bluetooth\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":2,\"name\":\"onHeadersReceived\",\"multiple\":1},"
                + "{\"mode\":3,\"name\":\"uploadFile\"},"
                + "{\"mode\":2,\"name\":\"onProgressUpdate\",\"multiple\":1},"
                + "{\"mode\":0,\"name\":\"offProgressUpdate\",\"multiple\":1},"
                + "{\"mode\":1,\"name\":\"abort\"},"
                + "{\"mode\":0,\"name\":\"offHeadersReceived\",\"multiple\":1}],"
                + "\"name\":\"system.uploadtask\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"name\":\"isLogin\"},"
                + "{\"mode\":1,\"name\":\"getEncryptedID\"},"
                + "{\"mode\":1,\"name\":\"getProfile\"},"
                + "{\"mode\":0,\"name\":\"getProvider\"},"
                + "{\"mode\":1,\"name\":\"getPhoneNumber\"},"
                + "{\"mode\":1,\"name\":\"authorize\"}],"
                + "\"name\":\"service.account\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"name\":\"rsa\"},"
                + "{\"mode\":1,\"name\":\"aes\"}],"
                + "\"name\":\"system.cipher\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"name\":\"subscribe\"},"
                + "{\"mode\":1,\"name\":\"unsubscribe\"},"
                + "{\"mode\":0,\"name\":\"getProvider\"},"
                + "{\"mode\":0,\"name\":\"off\"},"
                + "{\"mode\":2,\"name\":\"on\"}],"
                + "\"name\":\"service.push\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":0,\"instanceMethod\":true,\"name\":\"play\"},"
                + "{\"mode\":0,\"instanceMethod\":true,\"name\":\"resume\"},"
                + "{\"mode\":0,\"access\":1,\"instanceMethod\":true,"
                + "\"name\":\"__getRightVolume\",\"alias\":\"rightVolume\",\"type\":1},"
                + "{\"mode\":0,\"instanceMethod\":true,\"name\":\"release\"},"
                + "{\"mode\":0,\"access\":1,\"instanceMethod\":true,"
                + "\"name\":\"__getLeftVolume\",\"alias\":\"leftVolume\",\"type\":1},"
                + "{\"mode\":0,\"access\":2,\"instanceMethod\":true,\"name\":\"__setRate\","
                + "\"alias\":\"rate\",\"type\":1},{\"mode\":0,\"access\":2,\"instanceMethod\":"
                + "true,\"name\":\"__setLoop\",\"alias\":\"loop\",\"type\":1},"
                + "{\"mode\":0,\"access\":1,\"instanceMethod\":true,\"name\":\"__getLoop\","
                + "\"alias\":\"loop\",\"type\":1},{\"mode\":1,\"instanceMethod\":true,"
                + "\"name\":\"loadSrc\"},{\"mode\":0,\"instanceMethod\":true,"
                + "\"name\":\"pause\"},{\"mode\":0,\"access\":1,\"instanceMethod\":true,"
                + "\"name\":\"__getRate\",\"alias\":\"rate\",\"type\":1},"
                + "{\"mode\":0,\"access\":2,\"instanceMethod\":true,"
                + "\"name\":\"__setRightVolume\",\"alias\":\"rightVolume\",\"type\":1},"
                + "{\"mode\":0,\"instanceMethod\":true,\"name\":\"stop\"},{\"mode\":0,\"access\":2,"
                + "\"instanceMethod\":true,\"name\":\"__setLeftVolume\","
                + "\"alias\":\"leftVolume\",\"type\":1},{\"mode\":0,\"name\":\"__init__\"}],"
                + "\"name\":\"system.audiolite\",\"instantiable\":true},{\"methods\":[{\"mode\":2,"
                + "\"name\":\"onHeadersReceived\",\"multiple\":1},{\"mode\":3,"
                + "\"name\":\"request\"},{\"mode\":2,\"name\":\"onClosed\",\"multiple\":1},"
                + "{\"mode\":2,\"name\":\"onOpen\",\"multiple\":1},{\"mode\":1,"
                + "\"name\":\"abort\"},{\"mode\":2,\"name\":\"onEvent\",\"multiple\":1},"
                + "{\"mode\":0,\"name\":\"offHeadersReceived\",\"multiple\":1}],"
                + "\"name\":\"system.requesttask\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"name\":\"getInfo\"},"
                + "{\"mode\":0,\"name\":\"support\"},"
                + "{\"mode\":1,\"name\":\"calibration\"}],"
                + "\"name\":\"service.simCalibration\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":0,\"name\":\"show\"}],"
                + "\"name\":\"system.notification\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":0,\"name\":\"create\"}],"
                + "\"name\":\"system.websocketfactory\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":0,\"name\":\"getType\"},"
                + "{\"mode\":1,\"name\":\"authorize\"}],"
                + "\"name\":\"service.wxaccount\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":2,\"name\":\"offSplashStatus\"},"
                + "{\"mode\":1,\"name\":\"setSplashAdSwitch\"},"
                + "{\"mode\":0,\"name\":\"notifyRankLoss\"},"
                + "{\"mode\":2,\"name\":\"onStatusChanged\",\"multiple\":1},"
                + "{\"mode\":1,\"name\":\"splashAdSwitch\"},"
                + "{\"mode\":0,\"name\":\"notifyRankWin\"},"
                + "{\"mode\":1,\"name\":\"preloadAd\"},"
                + "{\"mode\":0,\"name\":\"canIUse\"},"
                + "{\"mode\":2,\"name\":\"onSplashStatus\"},"
                + "{\"mode\":0,\"name\":\"setKeyWords\"},"
                + "{\"mode\":0,\"name\":\"createBannerAd\"},"
                + "{\"mode\":0,\"name\":\"createInterstitialAd\"},"
                + "{\"mode\":0,\"name\":\"getAppStatus\"},"
                + "{\"mode\":0,\"name\":\"offStatusChanged\"},"
                + "{\"mode\":0,\"name\":\"getProvider\"},"
                + "{\"mode\":0,\"name\":\"setBidECPM\"},"
                + "{\"mode\":0,\"name\":\"createRewardedVideoAd\"},"
                + "{\"mode\":0,\"name\":\"createNativeAd\"}],"
                + "\"name\":\"service.ad\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":0,\"name\":\"getType\"},"
                + "{\"mode\":1,\"name\":\"authorize\"}],"
                + "\"name\":\"service.wbaccount\",\"instantiable\":false},"
                + "{\"methods\":[{\"mode\":1,\"name\":\"play\"},"
                + "{\"mode\":0,\"access\":2,\"name\":\"__setSrc\",\"alias\":\"src\",\"type\":1},"
                + "{\"mode\":0,\"access\":1,\"name\":\"__getDuration\",\"alias\":"
                + "\"duration\",\"type\":1},{\"mode\":0,\"access\":2,\"name\":"
                + "\"__setMuted\",\"alias\":\"muted\",\"type\":1},"
                + "{\"mode\":2,\"name\":\"__onpause\",\"alias\":\"onpause\",\"type\":2},"
                + "{\"mode\":2,\"name\":\"__onloadeddata\",\"alias\":\"onloadeddata\","
                + "\"type\":2},{\"mode\":0,\"access\":1,\"name\":\"__getSrc\","
                + "\"alias\":\"src\",\"type\":1},"
                + "{\"mode\":0,\"access\":2,\"name\":\"__setLoop\",\"alias\":\"loop\",\"type\":1},"
                + "{\"mode\":0,\"access\":2,\"name\":\"__setArtist\",\"alias\":\"artist\","
                + "\"type\":1},{\"mode\":0,\"access\":1,\"name\":\"__getAutoplay\","
                + "\"alias\":\"autoplay\",\"type\":1},"
                + "{\"mode\":0,\"access\":1,\"name\":\"__getCover\",\"alias\":"
                + "\"cover\",\"type\":1},"
                + "{\"mode\":0,\"access\":2,\"name\":\"__setPlaySpeed\","
                + "\"alias\":\"playSpeed\",\"type\":1},"
                + "{\"mode\":0,\"access\":1,\"name\":\"__getLoop\",\"alias\":\"loop\",\"type\":1},"
                + "{\"mode\":0,\"access\":2,\"name\":\"__setTitle\",\"alias\":\"title\",\"type\":1}"
                + ","
                + "{\"mode\":0,\"access\":1,\"name\":\"__getVolume\",\"alias\":"
                + "\"volume\",\"type\":1},"
                + "{\"mode\":2,\"name\":\"__ontimeupdate\",\"alias\":\"ontimeupdate\","
                + "\"type\":2},{\"mode\":0,\"access\":2,\"name\":\"__setStreamType\","
                + "\"alias\":\"streamType\",\"type\":1},"
                + "{\"mode\":0,\"access\":1,\"name\":\"__getTitle\","
                + "\"alias\":\"title\",\"type\":1},"
                + "{\"mode\":2,\"name\":\"__onnext\",\"alias\":\"onnext\",\"type\":2},"
                + "{\"mode\":0,\"access\":1,\"name\":\"__getPlaySpeed\","
                + "\"alias\":\"playSpeed\",\"type\":1},"
                + "{\"mode\":0,\"access\":2,\"name\":"
                + "\"__setCurrentTime\",\"alias\":\"currentTime\",\"type\":1},"
                + "{\"mode\":2,\"name\":\"__onended\",\"alias\":\"onended\",\"type\":2},"
                + "{\"mode\":1,\"name\":\"getPlayState\"},"
                + "{\"mode\":2,\"name\":\"__onplay\",\"alias\":\"onplay\",\"type\":2},"
                + "{\"mode\":0,\"access\":1,\"name\":\"__getArtist\","
                + "\"alias\":\"artist\",\"type\":1},"
                + "{\"mode\":2,\"name\":\"__onprevious\",\"alias\":\"onprevious\","
                + "\"type\":2},{\"mode\":0,\"access\":2,\"name\":\"__setAutoplay\","
                + "\"alias\":\"autoplay\",\"type\":1},{\"mode\":0,\"access\":1,"
                + "\"name\":\"__getCurrentTime\",\"alias\":\"currentTime\",\"type\":1},"
                + "{\"mode\":0,\"access\":2,\"name\":\"__setVolume\",\"alias\":"
                + "\"volume\",\"type\":1},"
                + "{\"mode\":2,\"name\":\"__onerror\",\"alias\":\"onerror\",\"type\":2},"
                + "{\"mode\":0,\"access\":2,\"name\":\"__setCover\","
                + "\"alias\":\"cover\",\"type\":1},"
                + "{\"mode\":2,\"name\":\"__onstop\","
                + "\"alias\":\"onstop\",\"type\":2},{\"mode\":1,\"name\":\"pause\"},"
                + "{\"mode\":0,\"access\":2,\"name\":\"__setNotificationVisible\","
                + "\"alias\":\"notificationVisible\",\"type\":1},{\"mode\":0,"
                + "\"access\":1,\"name\":\"__getMuted\",\"alias\":\"muted\",\"type\":1},"
                + "{\"mode\":1,\"name\":\"stop\"},{\"mode\":0,\"access\":1,"
                + "\"name\":\"__getStreamType\",\"alias\":\"streamType\",\"type\":1},"
                + "{\"mode\":0,\"access\":1,\"name\":\"__getNotificationVisible\","
                + "\"alias\":\"notificationVisible\",\"type\":1},"
                + "{\"mode\":2,\"name\":\"__ondurationchange\","
                + "\"alias\":\"ondurationchange\",\"type\":2}],"
                + "\"name\":\"system.audio\",\"instantiable\":false},{\"methods\":"
                + "[{\"mode\":0,\"name\":\"getType\"},{\"mode\":1,"
                + "\"name\":\"authorize\"}],\"name\":\"service.qqaccount\",\"instantiable\":"
                + "false},{\"methods\":[{\"mode\":0,\"name\":\"getType\"},"
                + "{\"mode\":1,\"name\":\"pay\"}],\"name\":\"service.wxpay\",\"instantiable\":"
                + "false},{\"methods\":[{\"mode\":0,\"name\":\"getProvider\"},"
                + "{\"mode\":1,\"name\":\"share\"},{\"mode\":1,"
                + "\"name\":\"getAvailablePlatforms\"}],"
                + "\"name\":\"service.share\",\"instantiable\":false}]";
    }


    /**
     * The "widget" flag is ignored, so both values return the same literal. Because string
     * literals are interned, every call also returns the same String instance.
     */
    @Override
    public String getModuleMetaDataJSONString(boolean widget) {
        // Each module entry holds a "name", an "instantiable" flag and a "methods" array of
        // {"mode", "name"} objects. Every module here has "instantiable" set to false, and every
        // "mode" is 0 or 1.
        return "[{\"methods\":[{\"mode\":0,\"name\":\"stop\"},{\"mode\":0,\"name\":\"start\"}],\"name\":\"system.resident\",\"instantiable\":false},{\"methods\":[{\"mode\":0,\"name\":\"exit\"},{\"mode\":0,\"name\":\"setBackgroundColor\"},{\"mode\":0,\"name\":\"getInfo\"},{\"mode\":1,\"name\":\"createQuickAppQRCode\"}],\"name\":\"system.app\",\"instantiable\":false},{\"methods\":[{\"mode\":0,\"name\":\"getThemeMode\"},{\"mode\":0,\"name\":\"getFoldableState\"},{\"mode\":0,\"name\":\"getScreenOrientation\"},{\"mode\":0,\"name\":\"getLocale\"},{\"mode\":0,\"name\":\"setGrayMode\"},{\"mode\":0,\"name\":\"setLocale\"}],\"name\":\"system.configuration\",\"instantiable\":false},{\"methods\":[{\"mode\":0,\"name\":\"finishPage\"},{\"mode\":0,\"name\":\"setBackgroundColor\"},{\"mode\":0,\"name\":\"setMenubarTips\"},{\"mode\":0,\"name\":\"getMenuBarBoundingRect\"},{\"mode\":0,\"name\":\"setMenubarData\"},{\"mode\":0,\"name\":\"setTabBarItem\"},{\"mode\":0,\"name\":\"getMenuBarRect\"}],\"name\":\"system.page\",\"instantiable\":false},{\"methods\":[{\"mode\":0,\"name\":\"getComputedStyle\"},{\"mode\":0,\"name\":\"getComponent\"},{\"mode\":0,\"name\":\"getBoundingRect\"},{\"mode\":0,\"name\":\"getComputedAttr\"}],\"name\":\"system.model\",\"instantiable\":false},{\"methods\":[{\"mode\":0,\"name\":\"loadUrl\"}],\"name\":\"system.webview\",\"instantiable\":false},{\"methods\":[{\"mode\":0,\"name\":\"getState\"},{\"mode\":0,\"name\":\"replace\"},{\"mode\":0,\"name\":\"clear\"},{\"mode\":0,\"name\":\"back\"},{\"mode\":0,\"name\":\"getLength\"},{\"mode\":1,\"name\":\"pushAsync\"},{\"mode\":0,\"name\":\"getPages\"},{\"mode\":0,\"name\":\"switchTab\"},{\"mode\":0,\"name\":\"push\"}],\"name\":\"system.router\",\"instantiable\":false},{\"methods\":[{\"mode\":1,\"name\":\"add\"},{\"mode\":1,\"name\":\"checkState\"}],\"name\":\"system.card\",\"instantiable\":false}]";
    }

    /**
     * The "forRPK" flag is ignored, so both values return the same list.
     */
    @Override
    public String getWidgetListJSONString(boolean forRPK) {
        // Entry names repeat and are told apart only by "types". There are four "picker" entries
        // (text, date, multi-text, time), three "progress" entries (circular, round, horizontal),
        // six "input" entries and two "text" entries. A reader that keys entries by "name" alone
        // will keep only one variant of each of these.
        return "[{\"methods\":[\"animate\",\"getBoundingClientRect\",\"toTempFilePath\",\"open\",\"close\",\"hideSecondaryConfirm\"],\"name\":\"slide-view\"},{\"methods\":[\"animate\",\"getBoundingClientRect\",\"toTempFilePath\",\"focus\"],\"name\":\"slider\"},{\"methods\":[\"animate\",\"getBoundingClientRect\",\"toTempFilePath\",\"focus\"],\"name\":\"rating\"},{\"types\":[\"text\"],\"methods\":[\"show\",\"animate\",\"focus\",\"toTempFilePath\",\"getBoundingClientRect\"],\"name\":\"picker\"},{\"methods\":[\"focus\",\"animate\",\"getBoundingClientRect\",\"toTempFilePath\"],\"name\":\"share-button\"},{\"methods\":[\"pause\",\"resume\",\"start\",\"stop\",\"animate\",\"getBoundingClientRect\",\"focus\",\"toTempFilePath\"],\"name\":\"marquee\"},{\"methods\":[\"focus\",\"animate\",\"getBoundingClientRect\",\"toTempFilePath\"],\"name\":\"shortcut-button\"},{\"methods\":[\"getBoundingClientRect\",\"focus\",\"toTempFilePath\"],\"name\":\"custommarker\"},{\"methods\":[\"animate\",\"getBoundingClientRect\",\"toTempFilePath\",\"focus\"],\"name\":\"select\"},{\"types\":[\"circular\"],\"methods\":[\"animate\",\"getBoundingClientRect\",\"toTempFilePath\",\"focus\"],\"name\":\"progress\"},{\"types\":[\"text\",\"date\",\"time\",\"email\",\"number\",\"password\",\"tel\"],\"methods\":[\"focus\",\"animate\",\"getBoundingClientRect\",\"toTempFilePath\",\"select\",\"setSelectionRange\",\"getSelectionRange\"],\"name\":\"input\"},{\"types\":[\"round\"],\"methods\":[\"animate\",\"getBoundingClientRect\",\"toTempFilePath\",\"focus\",\"setProgressPercentEffect\"],\"name\":\"progress\"},{\"methods\":[\"swipeTo\",\"swipeToSmooth\",\"animate\",\"getBoundingClientRect\",\"toTempFilePath\",\"focus\"],\"name\":\"swiper\"},{\"methods\":[\"animate\",\"requestFullscreen\",\"getBoundingClientRect\",\"toTempFilePath\",\"focus\"],\"name\":\"stack\"},{\"methods\":[\"animate\",\"getBoundingClientRect\",\"toTempFilePath\",\"focus\"],\"name\":\"div\"},{\"types\":[\"date\"],\"methods\":[\"show\",\"animate\",\"focus\",\"toTempFilePath\",\"getBoundingClientRect\"],\"name\":\"picker\"},{\"types\":[\"multi-text\"],\"methods\":[\"show\",\"animate\",\"focus\",\"toTempFilePath\",\"getBoundingClientRect\"],\"name\":\"picker\"},{\"methods\":[\"play\",\"stop\",\"getBoundingClientRect\",\"focus\"],\"name\":\"alpha-video\"},{\"methods\":[\"start\",\"pause\",\"setCurrentTime\",\"exitFullscreen\",\"snapshot\",\"requestFullscreen\",\"getBoundingClientRect\",\"focus\"],\"name\":\"video\"},{\"types\":[\"horizontal\"],\"methods\":[\"animate\",\"getBoundingClientRect\",\"toTempFilePath\",\"focus\"],\"name\":\"progress\"},{\"methods\":[\"animate\",\"getBoundingClientRect\",\"toTempFilePath\",\"focus\",\"goPrePage\",\"goNextPage\",\"preLoadPage\",\"setContent\",\"preLoadContent\",\"setLineSpace\",\"setPageColor\",\"getPageContent\"],\"name\":\"reader-div\"},{\"methods\":[\"animate\",\"toTempFilePath\",\"focus\",\"getBoundingClientRect\"],\"name\":\"popup\"},{\"methods\":[\"animate\",\"getBoundingClientRect\",\"toTempFilePath\",\"focus\"],\"name\":\"drawer-navigation\"},{\"methods\":[\"animate\",\"getBoundingClientRect\",\"toTempFilePath\",\"focus\",\"startPullDownRefresh\",\"startPullUpRefresh\",\"stopPullDownRefresh\",\"stopPullUpRefresh\"],\"name\":\"refresh2\"},{\"types\":[\"checkbox\"],\"methods\":[\"focus\",\"animate\",\"getBoundingClientRect\",\"toTempFilePath\"],\"name\":\"input\"},{\"name\":\"bounce\"},{\"methods\":[\"openDrawer\",\"closeDrawer\",\"animate\",\"getBoundingClientRect\",\"toTempFilePath\",\"focus\"],\"name\":\"drawer\"},{\"types\":[\"radio\"],\"methods\":[\"focus\",\"animate\",\"getBoundingClientRect\",\"toTempFilePath\"],\"name\":\"input\"},{\"methods\":[\"getCenterLocation\",\"translateMarker\",\"moveToMyLocation\",\"includePoints\",\"getCoordType\",\"convertCoord\",\"getRegion\",\"getScale\",\"getSupportedCoordTypes\",\"setIndoorEnable\",\"switchIndoorFloor\",\"setCompassPosition\",\"setScalePosition\",\"setZoomPosition\",\"setMaxAndMinScaleLevel\",\"getBoundingClientRect\",\"toTempFilePath\",\"focus\"],\"name\":\"map\"},{\"methods\":[\"animate\",\"getBoundingClientRect\",\"toTempFilePath\",\"focus\"],\"name\":\"section-header\"},{\"methods\":[\"animate\",\"getBoundingClientRect\",\"toTempFilePath\",\"focus\",\"scrollTo\"],\"name\":\"section-list\"},{\"types\":[\"button\"],\"name\":\"ad-clickable-area\"},{\"methods\":[\"animate\",\"getBoundingClientRect\",\"toTempFilePath\",\"focus\",\"startAnimation\",\"stopAnimation\"],\"name\":\"image\"},{\"methods\":[\"load\",\"getAnimations\",\"setAnimation\",\"addAnimation\",\"setEmptyAnimation\",\"addEmptyAnimation\",\"setEmptyAnimations\",\"setupAnimation\",\"clearAllAnimation\",\"clearAnimation\",\"getSkins\",\"getDefaultSkin\",\"setSkin\",\"getDefaultMix\",\"setDefaultMix\",\"setMix\",\"getMix\",\"play\",\"pause\",\"isPlaying\",\"getBoundingClientRect\",\"focus\"],\"name\":\"spine\"},{\"types\":[\"html\"],\"methods\":[\"animate\",\"getBoundingClientRect\",\"toTempFilePath\",\"focus\"],\"name\":\"text\"},{\"methods\":[\"animate\",\"getBoundingClientRect\",\"toTempFilePath\",\"focus\"],\"name\":\"section-item\"},{\"methods\":[\"animate\",\"getBoundingClientRect\",\"toTempFilePath\",\"focus\"],\"name\":\"refresh-header\"},{\"methods\":[\"animate\",\"getBoundingClientRect\",\"toTempFilePath\",\"focus\"],\"name\":\"switch\"},{\"types\":[\"eventbutton\"],\"methods\":[\"focus\",\"animate\",\"getBoundingClientRect\",\"toTempFilePath\"],\"name\":\"input\"},{\"name\":\"ad-clickable-area\"},{\"methods\":[\"animate\",\"toTempFilePath\",\"focus\",\"getBoundingClientRect\"],\"name\":\"list-item\"},{\"types\":[\"time\"],\"methods\":[\"show\",\"animate\",\"focus\",\"toTempFilePath\",\"getBoundingClientRect\"],\"name\":\"picker\"},{\"methods\":[\"animate\",\"getBoundingClientRect\",\"toTempFilePath\",\"focus\"],\"name\":\"refresh-footer\"},{\"methods\":[\"getFollowState\",\"success\",\"fail\",\"click\"],\"name\":\"qa-service-button\"},{\"methods\":[\"addContent\",\"getBoundingClientRect\",\"animate\",\"toTempFilePath\",\"focus\"],\"name\":\"richtext\"},{\"methods\":[\"animate\",\"getBoundingClientRect\",\"toTempFilePath\",\"focus\"],\"name\":\"tab-bar\"},{\"methods\":[\"focus\"],\"name\":\"span\"},{\"methods\":[\"animate\",\"getBoundingClientRect\",\"toTempFilePath\",\"focus\"],\"name\":\"tabs\"},{\"methods\":[\"focus\",\"animate\",\"getBoundingClientRect\",\"toTempFilePath\"],\"name\":\"label\"},{\"methods\":[\"reload\",\"forward\",\"back\",\"canForward\",\"canBack\",\"postMessage\",\"isSupportWebRTC\",\"getBoundingClientRect\",\"toTempFilePath\",\"focus\"],\"name\":\"web\"},{\"methods\":[\"toTempFilePath\",\"getBoundingClientRect\",\"focus\"],\"name\":\"canvas\"},{\"methods\":[\"focus\",\"animate\",\"getBoundingClientRect\",\"toTempFilePath\",\"select\",\"setSelectionRange\",\"getSelectionRange\"],\"name\":\"textarea\"},{\"types\":[\"button\"],\"methods\":[\"focus\",\"animate\",\"getBoundingClientRect\",\"toTempFilePath\"],\"name\":\"input\"},{\"methods\":[\"focus\"],\"name\":\"option\"},{\"methods\":[\"animate\",\"getBoundingClientRect\",\"toTempFilePath\",\"focus\",\"expand\",\"scrollTo\"],\"name\":\"section-group\"},{\"methods\":[\"animate\",\"getBoundingClientRect\",\"toTempFilePath\",\"focus\"],\"name\":\"a\"},{\"methods\":[\"animate\",\"getBoundingClientRect\",\"toTempFilePath\",\"focus\"],\"name\":\"refresh\"},{\"types\":[\"text\"],\"methods\":[\"animate\",\"getBoundingClientRect\",\"toTempFilePath\",\"focus\"],\"name\":\"text\"},{\"methods\":[\"focus\",\"animate\",\"getBoundingClientRect\",\"toTempFilePath\"],\"name\":\"subscribe-button\"},{\"methods\":[\"scrollTo\",\"scrollBy\",\"autoScrollBy\",\"stopAutoScrollBy\",\"animate\",\"getBoundingClientRect\",\"toTempFilePath\",\"focus\",\"setNeedShowMessage\",\"setThumbAlwaysShow\",\"setMessage\",\"setThumbTopMargin\",\"setThumbBottomMargin\",\"isScrollerVisible\",\"isScrollerDragging\",\"enableScroller\"],\"name\":\"list\"},{\"name\":\"ad-custom\"},{\"name\":\"ad\"},{\"methods\":[\"animate\",\"getBoundingClientRect\",\"toTempFilePath\",\"focus\"],\"name\":\"tab-content\"}]";
    }

    /**
     * The "forRPK" flag is ignored here as well, so the result never varies between calls.
     */
    @Override
    public String getWidgetMetaDataJSONString(boolean forRPK) {
        // This uses the same entry shape as the module strings ("name", "instantiable" and
        // {"mode", "name"} methods) rather than the plain name lists of the widget list. That lets
        // one reader parse both.
        return "[{\"methods\":[{\"mode\":1,\"name\":\"preloadImage\"},{\"mode\":0,\"name\":\"canvasNative2D\"},{\"mode\":0,\"name\":\"enable\"},{\"mode\":0,\"name\":\"canvasNative2DSync\"},{\"mode\":0,\"name\":\"getContext\"}],\"name\":\"system.canvas\",\"instantiable\":false}]";
    }
}
