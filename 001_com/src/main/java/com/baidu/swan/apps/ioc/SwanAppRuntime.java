/*
 * Central table of service lookups for the swan apps runtime. Each static method hands back one
 * adaptation interface, so callers fetch a service by calling the matching method instead of
 * building an implementation themselves. The methods share no state and need no call order. Every
 * method marked @Inject(force = false) builds or fetches a built-in default in its body, while
 * each of the thirteen marked with a bare @Inject returns null from its body. Bodies using new
 * give a fresh object on each call; those returning a DEFAULT constant hand back one shared
 * reference.
 */
package com.baidu.swan.apps.ioc;

import android.app.Application;

import com.baidu.pyramid.annotation.Autowired;
import com.baidu.pyramid.annotation.Inject;
import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.swan.apps.adaptation.implementation.DefaultBdtls;
import com.baidu.swan.apps.adaptation.implementation.DefaultContentHelper;
import com.baidu.swan.apps.adaptation.implementation.DefaultExceptionUploadManager;
import com.baidu.swan.apps.adaptation.implementation.DefaultExternalTransferStats;
import com.baidu.swan.apps.adaptation.implementation.DefaultFontSizeConfig;
import com.baidu.swan.apps.adaptation.implementation.DefaultHostRelatedConfig;
import com.baidu.swan.apps.adaptation.implementation.DefaultISwanAppBlinkImpl;
import com.baidu.swan.apps.adaptation.implementation.DefaultInnerSkipChecker;
import com.baidu.swan.apps.adaptation.implementation.DefaultInnerSkipDispatcher;
import com.baidu.swan.apps.adaptation.implementation.DefaultLandscapeDeviceConfigImpl;
import com.baidu.swan.apps.adaptation.implementation.DefaultOpenUrlDecoratorImpl;
import com.baidu.swan.apps.adaptation.implementation.DefaultQRCodeImpl;
import com.baidu.swan.apps.adaptation.implementation.DefaultSensitiveDeviceInfoImpl;
import com.baidu.swan.apps.adaptation.implementation.DefaultSmartLaunchTracer;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppAbTestImpl;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppAccountImpl;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppAdQuickAppShortcut;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppBgMusicPlayer;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppBrotliDecrypt;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppChooseAddressImpl;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppChooseMediaCompressImpl;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppCloudRequestImpl;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppCommonParamImpl;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppConfigImpl;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppCookieImpl;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppDocumentImpl;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppFavor;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppFeedbackImpl;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppGuideImpl;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppHistoryImpl;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppHostConfigImpl;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppHostDownloadManager;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppHostEvent;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppImageImpl;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppLaunchStateImpl;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppLifecycleImpl;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppLogManager;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppLogSystem;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppMenuExtension;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppMessenger;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppNightModeImpl;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppPageHistory;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppPageInfo;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppPerformanceImpl;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppPrefetchImpl;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppPreloadImpl;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppPrivateBehaviorImpl;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppPushIdImpl;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppRebateInfo;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppResourceRelease;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppRuntimeConfigImpl;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppSettingsPageExt;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppShareConfigImpl;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppShortCutImpl;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppSoManager;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppTeenModeImpl;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppUBC;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppVrVideoPlayerImpl;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanCeresStatistic;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanDisplayImpl;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanGameCenterImpl;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanOpenAppConfig;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanRealNameVerifyImpl;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanSailorImpl;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanTTSEventManager;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanWebViewInspect;
import com.baidu.swan.apps.adaptation.implementation.DefaultWebViewExt;
import com.baidu.swan.apps.adaptation.interfaces.AbsSwanAppNightMode;
import com.baidu.swan.apps.adaptation.interfaces.AbsSwanAppTeenMode;
import com.baidu.swan.apps.adaptation.interfaces.IBdtls;
import com.baidu.swan.apps.adaptation.interfaces.IContentHelper;
import com.baidu.swan.apps.adaptation.interfaces.IFontSizeConfig;
import com.baidu.swan.apps.adaptation.interfaces.IHostRelatedConfig;
import com.baidu.swan.apps.adaptation.interfaces.IInnerSkipChecker;
import com.baidu.swan.apps.adaptation.interfaces.IInnerSkipDispatcher;
import com.baidu.swan.apps.adaptation.interfaces.ILandscapeDeviceConfig;
import com.baidu.swan.apps.adaptation.interfaces.IOpenUrlDecorator;
import com.baidu.swan.apps.adaptation.interfaces.ISensitiveDeviceInfo;
import com.baidu.swan.apps.adaptation.interfaces.ISmartLaunchTracer;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppAbTest;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppAccount;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppAdDownload;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppAdQuickAppShortcut;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppAuthDialogBuilder;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppBgMusicPlayer;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppBlink;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppBoxPrivateBehavior;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppBrotliDecrypt;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppChooseAddress;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppChooseMediaCompress;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppCloudRequest;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppCommonParam;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppConfig;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppCookie;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppDocument;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppFavor;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppFeedback;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppGuide;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppHistory;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppHostConfig;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppHostDownloadManager;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppHostEvent;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppImage;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppInlineWidget;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppLaunchState;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppLifecycle;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppLogManager;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppLogSystem;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppMessenger;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppMyApplet;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppNotifyStatus;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppOpenStat;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppPageHistory;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppPageInfo;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppPrefetch;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppPreload;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppPushId;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppReadContacts;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppRebateInfo;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppResourceRelease;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppRuntimeConfig;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppSettingsPageExt;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppShareConfig;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppShortCut;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppSoManager;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppUBC;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppVrVideoPlayer;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppWebViewExt;
import com.baidu.swan.apps.adaptation.interfaces.ISwanCeresStatistic;
import com.baidu.swan.apps.adaptation.interfaces.ISwanDevicePerformance;
import com.baidu.swan.apps.adaptation.interfaces.ISwanDisplay;
import com.baidu.swan.apps.adaptation.interfaces.ISwanExternalTransferStats;
import com.baidu.swan.apps.adaptation.interfaces.ISwanGameCenter;
import com.baidu.swan.apps.adaptation.interfaces.ISwanOpenAppConfig;
import com.baidu.swan.apps.adaptation.interfaces.ISwanRealNameVerify;
import com.baidu.swan.apps.adaptation.interfaces.ISwanSailor;
import com.baidu.swan.apps.adaptation.interfaces.ISwanTTSEventManager;
import com.baidu.swan.apps.adaptation.interfaces.ISwanTaskDescriptionSupplier;
import com.baidu.swan.apps.adaptation.interfaces.ISwanWebViewInspect;
import com.baidu.swan.apps.adaptation.interfaces.IUbcStat;
import com.baidu.swan.apps.adaptation.interfaces.IWebViewManagerFactory;
import com.baidu.swan.apps.adaptation.interfaces.apkfetcher.ISwanApkFetcher;
import com.baidu.swan.apps.adaptation.interfaces.filefetcher.ISwanFileFetcher;
import com.baidu.swan.apps.adaptation.webview.impl.SailorWebViewManagerFactory;
import com.baidu.swan.apps.core.prefetch.image.fresco.ISwanAppImageRequestWrapper;
import com.baidu.swan.apps.engine.IV8EngineProviderFactory;
import com.baidu.swan.apps.engine.impl.DefaultV8EngineProviderFactory;
import com.baidu.swan.apps.ioc.interfaces.IBdWebViewCompat;
import com.baidu.swan.apps.ioc.interfaces.ISwanAppCalendar;
import com.baidu.swan.apps.ioc.interfaces.ISwanAppChooseInvoice;
import com.baidu.swan.apps.ioc.interfaces.ISwanAppExtension;
import com.baidu.swan.apps.ioc.interfaces.ISwanAppHtmlDumper;
import com.baidu.swan.apps.ioc.interfaces.ISwanAppLocation;
import com.baidu.swan.apps.ioc.interfaces.ISwanAppMap;
import com.baidu.swan.apps.ioc.interfaces.ISwanAppPayment;
import com.baidu.swan.apps.ioc.interfaces.ISwanAppPkgLoadStatus;
import com.baidu.swan.apps.ioc.interfaces.ISwanAppQRCode;
import com.baidu.swan.apps.ioc.interfaces.ISwanAppScanCode;
import com.baidu.swan.apps.ioc.interfaces.ISwanAppSocialShare;
import com.baidu.swan.apps.ioc.interfaces.ISwanAppVideoPlayer;
import com.baidu.swan.apps.ioc.interfaces.ISwanAppZidManager;
import com.baidu.swan.apps.ioc.interfaces.ISwanLockScreen;
import com.baidu.swan.apps.optimization.quotasaver.ISwanQuotaSaverConfig;
import com.baidu.swan.apps.setting.oauth.SwanAppAuthDialogBuilder;
import com.baidu.swan.apps.upload.IBosManager;
import com.baidu.swan.apps.upload.IExceptionUploadManager;
import com.baidu.swan.menu.ISwanAppMenuExtension;
import com.baidu.swan.pms.network.ioc.DefaultSwanAppPmsRequest;
import com.baidu.swan.pms.network.ioc.ISwanAppPmsRequest;

@Autowired
public final class SwanAppRuntime {
    @Inject
    public static IBosManager getBosManager() {
        return null;
    }

    /**
     * Same null-body pattern as getBosManager: this class offers no default social-share
     * implementation.
     */
    @Inject
    public static ISwanAppSocialShare getSocialShareRuntime() {
        return null;
    }

    /**
     * Builds a new DefaultSwanAppRuntimeConfigImpl on each call, so two calls give two distinct
     * objects. State kept inside one returned config is not seen through the next call; keep the
     * reference if one instance must be reused.
     */
    @Inject(force = false)
    public static ISwanAppRuntimeConfig getConfig() {
        return new DefaultSwanAppRuntimeConfigImpl();
    }

    /**
     * Null body: the image request wrapper has no built-in fallback in this class.
     */
    @Inject
    public static ISwanAppImageRequestWrapper getImageRequestWrapper() {
        return null;
    }

    @Inject
    public static ISwanAppInlineWidget getInlineWidgetRuntime() {
        return null;
    }

    /**
     * Get bdwebviewcompat interface
     *
     * @return WebView compat interface
     */
    @Inject(force = false)
    public static IBdWebViewCompat getBdWebViewCompat() {
        // Unlike most force = false lookups, this one does not construct with new. It delegates to
        // the get() accessor on the Default class nested in IBdWebViewCompat, so whether callers
        // share one object is decided by that accessor.
        return IBdWebViewCompat.Default.get();
    }

    @Inject(force = false)
    public static ISwanApkFetcher getApkFetcher() {
        // The fallback is the DefaultImpl class nested in ISwanApkFetcher itself rather than a
        // class from the adaptation implementation package. A new one is built on each call.
        return new ISwanApkFetcher.DefaultImpl();
    }

    /**
     * Get Swan App Device Performance interface
     */
    @Inject(force = false)
    public static ISwanDevicePerformance getSwanDevicePerformance() {
        // A fresh DefaultSwanAppPerformanceImpl on each call, returned as ISwanDevicePerformance;
        // the implementation class name and the interface name differ, so search by both when
        // tracing callers.
        return new DefaultSwanAppPerformanceImpl();
    }

    @Inject(force = false)
    public static ISwanDisplay getSwanDisplayRuntime() {
        // A new DefaultSwanDisplayImpl on each call.
        return new DefaultSwanDisplayImpl();
    }

    @Inject(force = false)
    public static ISwanFileFetcher getFileFetcher() {
        // Mirrors getApkFetcher: the DefaultImpl nested in ISwanFileFetcher is the fallback, one
        // new instance per call.
        return new ISwanFileFetcher.DefaultImpl();
    }

    /**
     * Get the V8 engine provider factory interface
     */
    @Inject(force = false)
    public static IV8EngineProviderFactory getV8EngineProviderFactory() {
        // The default factory comes from the engine.impl package, beside the engine package that
        // holds the interface; each call constructs a new factory.
        return new DefaultV8EngineProviderFactory();
    }

    /**
     * Get WebView manager factory interface
     */
    @Inject(force = false)
    public static IWebViewManagerFactory getWebViewManagerFactory() {
        // The fallback WebView manager factory is the Sailor-based class from
        // adaptation.webview.impl, not a Default-prefixed class, and it is built anew on every
        // call.
        return new SailorWebViewManagerFactory();
    }

    /**
     * Get full screen landscape apps adapter interface
     */
    @Inject(force = false)
    public static ILandscapeDeviceConfig getLandscapeDeviceConfig() {
        // A new landscape config object on each call; callers that need one stable instance must
        // keep the returned reference.
        return new DefaultLandscapeDeviceConfigImpl();
    }

    /**
     * Get hostRelatedConfig interface
     */
    @Inject(force = false)
    public static IHostRelatedConfig getHostRelatedConfig() {
        // Returns IHostRelatedConfig, which is a separate lookup from getHostConfig further down
        // and from the two config lookups; each has its own default class.
        return new DefaultHostRelatedConfig();
    }

    /**
     * Get inner-skip checker to handle host-specific skip.
     */
    @Inject(force = false)
    public static IInnerSkipChecker getInnerSkipChecker() {
        // The checker here and the dispatcher below are separate lookups with separate default
        // classes, so changing one fallback leaves the other as it is. Each call gives a new
        // checker.
        return new DefaultInnerSkipChecker();
    }

    /**
     * Get inner-skip dispatcher to handle host-specific skip.
     */
    @Inject(force = false)
    public static IInnerSkipDispatcher getInnerSkipDispatcher() {
        // A new DefaultInnerSkipDispatcher on each call; its paired check is the
        // getInnerSkipChecker lookup above.
        return new DefaultInnerSkipDispatcher();
    }

    /**
     * Get swan app sailor call interface
     */
    @Inject(force = false)
    public static ISwanSailor getSwanSailorRuntime() {
        // A new DefaultSwanSailorImpl on each call.
        return new DefaultSwanSailorImpl();
    }

    @Inject(force = false)
    public static ISwanAppSoManager getSoManagerRuntime() {
        // A new DefaultSwanAppSoManager on each call.
        return new DefaultSwanAppSoManager();
    }

    @Inject(force = false)
    public static ISwanAppLogSystem getSwanAppLogSystem() {
        // A new DefaultSwanAppLogSystem on each call; it is distinct from getSwanAppLogManager
        // further down, which returns a different interface.
        return new DefaultSwanAppLogSystem();
    }

    @Inject(force = false)
    public static ISwanGameCenter getSwanGameCenterRuntime() {
        // A new DefaultSwanGameCenterImpl on each call.
        return new DefaultSwanGameCenterImpl();
    }

    @Inject(force = false)
    public static IContentHelper getContentHelper() {
        // A new DefaultContentHelper on each call.
        return new DefaultContentHelper();
    }

    @Inject(force = false)
    public static ISwanAppLaunchState getLaunchStateRuntime() {
        // A new DefaultSwanAppLaunchStateImpl on each call.
        return new DefaultSwanAppLaunchStateImpl();
    }

    @Inject(force = false)
    public static ISwanAppWebViewExt getWebViewExt() {
        // A new DefaultWebViewExt on each call, returned as ISwanAppWebViewExt.
        return new DefaultWebViewExt();
    }

    @Inject(force = false)
    public static ISwanWebViewInspect getWebViewInspect() {
        // A new DefaultSwanWebViewInspect on each call.
        return new DefaultSwanWebViewInspect();
    }

    @Inject(force = false)
    public static ISwanRealNameVerify getRealNameVerifyHelper() {
        // A new DefaultSwanRealNameVerifyImpl on each call.
        return new DefaultSwanRealNameVerifyImpl();
    }

    @Inject
    public static ISwanAppChooseInvoice getSwanAppChooseInvoiceRuntime() {
        // Null body: this class has no default invoice chooser.
        return null;
    }

    @Inject
    public static ISwanAppMap getMapRuntime() {
        // Null body: map lookups have no fallback here.
        return null;
    }

    @Inject(force = false)
    public static ISwanAppHistory getHistoryRuntime() {
        // A new DefaultSwanAppHistoryImpl on each call; page-level history is a separate lookup,
        // getPageHistoryRuntime.
        return new DefaultSwanAppHistoryImpl();
    }

    /**
     * Get swan app document interface
     */
    @Inject(force = false)
    public static ISwanAppDocument getDocumentRuntime() {
        // A fresh DefaultSwanAppDocumentImpl on each call.
        return new DefaultSwanAppDocumentImpl();
    }

    @Inject(force = false)
    public static ISwanAppBrotliDecrypt getBrotliRuntime() {
        // A new DefaultSwanAppBrotliDecrypt on each call.
        return new DefaultSwanAppBrotliDecrypt();
    }

    @Inject
    public static ISwanAppVideoPlayer getVideoPlayerRuntime() {
        // Null body, although the VR video player lookup just below does have a default; the two
        // lookups are independent.
        return null;
    }

    @Inject(force = false)
    public static ISwanAppVrVideoPlayer getVrVideoPlayerRuntime() {
        // A new DefaultSwanAppVrVideoPlayerImpl on each call.
        return new DefaultSwanAppVrVideoPlayerImpl();
    }

    /**
     * Get swan app image interface
     */
    @Inject(force = false)
    public static ISwanAppImage getImageRuntime() {
        // A fresh DefaultSwanAppImageImpl on each call.
        return new DefaultSwanAppImageImpl();
    }

    @Inject(force = false)
    public static ISwanAppCalendar getCalendarRuntime() {
        // The fallback is the DefaultSwanAppCalendarImpl nested in ISwanAppCalendar, built on each
        // call.
        return new ISwanAppCalendar.DefaultSwanAppCalendarImpl();
    }

    @Inject(force = false)
    public static ISwanAppLifecycle getLifecycle() {
        // A new DefaultSwanAppLifecycleImpl on each call, so lifecycle state held inside one
        // object is not shared with the next caller.
        return new DefaultSwanAppLifecycleImpl();
    }

    /**
     * @return NotifyStatusRuntime
     */
    @Inject(force = false)
    public static ISwanAppNotifyStatus getNotifyStatusRuntime() {
        // The fallback is the DefaultSwanAppNotifyStatusImpl nested in the interface, one per
        // call.
        return new ISwanAppNotifyStatus.DefaultSwanAppNotifyStatusImpl();
    }

    @Inject(force = false)
    public static ISwanAppAccount getSwanAppAccountRuntime() {
        // A new DefaultSwanAppAccountImpl on each call.
        return new DefaultSwanAppAccountImpl();
    }

    @Inject(force = false)
    public static ISwanAppCloudRequest getCloudUrl() {
        // The method is named for a URL but returns ISwanAppCloudRequest, backed by a new
        // DefaultSwanAppCloudRequestImpl on each call.
        return new DefaultSwanAppCloudRequestImpl();
    }

    @Inject
    public static ISwanAppZidManager getZidManagerRuntime() {
        // Null body: no default ZidManager exists in this class.
        return null;
    }

    @Inject(force = false)
    public static ISwanAppConfig getConfigRuntime() {
        // Distinct from getConfig above: this returns ISwanAppConfig with
        // DefaultSwanAppConfigImpl, while getConfig returns ISwanAppRuntimeConfig. Keep the two
        // apart when changing either.
        return new DefaultSwanAppConfigImpl();
    }

    @Inject
    public static ISwanAppScanCode getScanCodeRuntime() {
        // Null body: scan-code lookups have no fallback here.
        return null;
    }

    @Inject(force = false)
    public static ISwanAppChooseAddress getSwanAppChooseAddressRuntime() {
        // A new DefaultSwanAppChooseAddressImpl on each call.
        return new DefaultSwanAppChooseAddressImpl();
    }

    @Inject(force = false)
    public static ISwanAppChooseMediaCompress getChooseMediaRuntime() {
        // The method name says media, but the return type is the compress interface
        // ISwanAppChooseMediaCompress; a new default is built on each call.
        return new DefaultSwanAppChooseMediaCompressImpl();
    }

    /**
     * @return CookieRuntime
     */
    @Inject(force = false)
    public static ISwanAppCookie getCookieRuntime() {
        // A new DefaultSwanAppCookieImpl on each call.
        return new DefaultSwanAppCookieImpl();
    }

    /**
     * @return RebateInfo
     */
    @Inject(force = false)
    public static ISwanAppRebateInfo getSwanAppRebateInfo() {
        // A new DefaultSwanAppRebateInfo on each call.
        return new DefaultSwanAppRebateInfo();
    }

    @Inject(force = false)
    public static ISwanAppPreload getPreloadRuntime() {
        // A new DefaultSwanAppPreloadImpl on each call; prefetch is a separate lookup,
        // getPrefetchRuntime.
        return new DefaultSwanAppPreloadImpl();
    }

    /**
     * @return BackgroundAudioRuntime
     */
    @Inject(force = false)
    public static ISwanAppBgMusicPlayer getBgMusicPlayerRuntime() {
        // Not built with new: DefaultSwanAppBgMusicPlayer.get() supplies the object. It is the
        // only class from the adaptation implementation package that this class reaches through a
        // static get() instead of a constructor.
        return DefaultSwanAppBgMusicPlayer.get();
    }

    @Inject
    public static ISwanAppPayment getPaymentRuntime() {
        // Null body: payment has no fallback here.
        return null;
    }

    /**
     * @return ShareConfig
     */
    @Inject(force = false)
    public static ISwanAppShareConfig getShareConfig() {
        // A new DefaultSwanAppShareConfigImpl on each call; it is separate from the null-bodied
        // social-share lookup at the top.
        return new DefaultSwanAppShareConfigImpl();
    }

    /**
     * @return bdtls
     */
    @Inject(force = false)
    public static IBdtls getBdtls() {
        // A new DefaultBdtls on each call.
        return new DefaultBdtls();
    }

    /**
     * @return LocationRuntime
     */
    @Inject
    public static ISwanAppLocation getLocationRuntime() {
        // Null body: location has no fallback here.
        return null;
    }

    /**
     * @return MyApplet
     */
    @Inject(force = false)
    public static ISwanAppMyApplet getMyApplet() {
        // The fallback is the DefaultSwanAppMyAppletImpl nested in ISwanAppMyApplet, one per call.
        return new ISwanAppMyApplet.DefaultSwanAppMyAppletImpl();
    }

    @Inject(force = false)
    public static ISwanAppFeedback getFeedbackRuntime() {
        // A new DefaultSwanAppFeedbackImpl on each call.
        return new DefaultSwanAppFeedbackImpl();
    }

    @Inject(force = false)
    public static ISwanAppAbTest getSwanAppAbTestRuntime() {
        // A new DefaultSwanAppAbTestImpl on each call.
        return new DefaultSwanAppAbTestImpl();
    }

    /**
     * @return shortcut
     */
    @Inject(force = false)
    public static ISwanAppShortCut getShortCut() {
        // A new DefaultSwanAppShortCutImpl on each call; it is separate from
        // getQuickAppShortcutHelper further down, which returns ISwanAppAdQuickAppShortcut.
        return new DefaultSwanAppShortCutImpl();
    }

    /**
     * Get push id
     *
     * @return push id
     */
    @Inject(force = false)
    public static ISwanAppPushId getPushId() {
        // A new DefaultSwanAppPushIdImpl on each call.
        return new DefaultSwanAppPushIdImpl();
    }

    /**
     * Get ubc registed runtime.
     *
     * @return UBC registed runtime
     */
    @Deprecated
    @Inject(force = false)
    public static ISwanAppUBC getUBC() {
        // Because of @Deprecated, the compiler warns at each call site of getUBC. The body still
        // builds a working DefaultSwanAppUBC on each call, unlike the separate getUbcStat lookup,
        // which returns null.
        return new DefaultSwanAppUBC();
    }

    /**
     * Get open stat interface
     */
    @Inject
    public static ISwanAppOpenStat getOpenStat() {
        // Null body: open-stat lookups have no fallback here.
        return null;
    }

    /**
     * 收藏接口
     */
    @Inject(force = false)
    public static ISwanAppFavor getFavor() {
        // A new DefaultSwanAppFavor on each call.
        return new DefaultSwanAppFavor();
    }

    @Inject(force = false)
    public static ISwanAppPrefetch getPrefetchRuntime() {
        // A new DefaultSwanAppPrefetchImpl on each call.
        return new DefaultSwanAppPrefetchImpl();
    }

    @Inject(force = false)
    public static ISwanAppResourceRelease getResourceReleaseRuntime() {
        // A new DefaultSwanAppResourceRelease on each call.
        return new DefaultSwanAppResourceRelease();
    }

    /**
     * Get font size config interface
     */
    @Inject(force = false)
    public static IFontSizeConfig getFontSizeConfig() {
        // A new DefaultFontSizeConfig on each call.
        return new DefaultFontSizeConfig();
    }

    @Inject(force = false)
    public static ISwanAppHostConfig getHostConfig() {
        // Returns ISwanAppHostConfig, which is separate from getHostRelatedConfig and from both
        // config lookups; a new default is built on each call.
        return new DefaultSwanAppHostConfigImpl();
    }

    @Inject(force = false)
    public static IExceptionUploadManager getExceptionUploadManager() {
        // The default exception uploader comes from the adaptation implementation package,
        // although its interface sits in the upload package.
        return new DefaultExceptionUploadManager();
    }

    @Inject(force = false)
    public static ISwanTTSEventManager getSwanTTSEventManager() {
        // A new DefaultSwanTTSEventManager on each call.
        return new DefaultSwanTTSEventManager();
    }

    @Inject(force = false)
    public static IOpenUrlDecorator getOpenUrlDecorator() {
        // A new DefaultOpenUrlDecoratorImpl on each call.
        return new DefaultOpenUrlDecoratorImpl();
    }

    @Inject(force = false)
    public static ISwanAppPageInfo getPageInfoRuntime() {
        // A new DefaultSwanAppPageInfo on each call.
        return new DefaultSwanAppPageInfo();
    }

    @Inject(force = false)
    public static ISwanAppGuide getSwanAppGuide() {
        // A new DefaultSwanAppGuideImpl on each call.
        return new DefaultSwanAppGuideImpl();
    }

    @Inject
    public static IUbcStat getUbcStat() {
        // Null body: unlike getUBC, there is no default for IUbcStat in this class.
        return null;
    }

    @Inject(force = false)
    public static ISwanAppCommonParam getCommonParamRuntime() {
        // A new DefaultSwanAppCommonParamImpl on each call.
        return new DefaultSwanAppCommonParamImpl();
    }

    @Inject(force = false)
    public static ISwanExternalTransferStats getSwanExternalTransferStats() {
        // A new DefaultExternalTransferStats on each call.
        return new DefaultExternalTransferStats();
    }

    @Inject(force = false)
    public static AbsSwanAppNightMode getNightModeRuntime() {
        // The return type is the abstract class AbsSwanAppNightMode rather than an interface;
        // DefaultSwanAppNightModeImpl is assignable to it and is built anew on each call.
        return new DefaultSwanAppNightModeImpl();
    }

    @Inject(force = false)
    public static ISmartLaunchTracer getSmartLaunchTracer() {
        // A new DefaultSmartLaunchTracer on each call.
        return new DefaultSmartLaunchTracer();
    }

    /**
     * @return 模拟器环境，主要用于获取其ID,如IMEI和Serial number等
     */
    @Inject(force = false)
    public static ISensitiveDeviceInfo getSensitiveDeviceInfoRuntime() {
        // A new DefaultSensitiveDeviceInfoImpl on each call.
        return new DefaultSensitiveDeviceInfoImpl();
    }

    /**
     * @return ISwanAppBlink
     */
    @Inject(force = false)
    public static ISwanAppBlink getBlinkRuntime() {
        // A new DefaultISwanAppBlinkImpl on each call.
        return new DefaultISwanAppBlinkImpl();
    }

    /**
     * @return CeresStatistic
     */
    @Inject(force = false)
    public static ISwanCeresStatistic getSwanCeresStatistic() {
        // A new DefaultSwanCeresStatistic on each call.
        return new DefaultSwanCeresStatistic();
    }

    @Inject(force = false)
    public static ISwanAppSettingsPageExt getSwanAppSettingsPageExt() {
        // A new DefaultSwanAppSettingsPageExt on each call.
        return new DefaultSwanAppSettingsPageExt();
    }

    @Inject(force = false)
    public static ISwanOpenAppConfig getAdOpenAppConfig() {
        // The method name carries Ad, but it returns the plain ISwanOpenAppConfig, backed by a new
        // DefaultSwanOpenAppConfig on each call.
        return new DefaultSwanOpenAppConfig();
    }

    @Inject(force = false)
    public static ISwanAppLogManager getSwanAppLogManager() {
        // A new DefaultSwanAppLogManager on each call; it is distinct from getSwanAppLogSystem.
        return new DefaultSwanAppLogManager();
    }

    @Inject(force = false)
    public static ISwanAppQRCode getQRCodeRuntime() {
        // The QR code default comes from the adaptation implementation package, while its
        // interface sits in ioc.interfaces.
        return new DefaultQRCodeImpl();
    }

    @Inject(force = false)
    public static AbsSwanAppTeenMode getTeenModeRuntime() {
        // Same abstract-class shape as getNightModeRuntime: it returns AbsSwanAppTeenMode with a
        // fresh default on each call.
        return new DefaultSwanAppTeenModeImpl();
    }

    /**
     * 快应用快捷方式接口，由宿主提供实现
     */
    @Inject(force = false)
    public static ISwanAppAdQuickAppShortcut getQuickAppShortcutHelper() {
        // A new DefaultSwanAppAdQuickAppShortcut on each call.
        return new DefaultSwanAppAdQuickAppShortcut();
    }

    @Inject(force = false)
    public static ISwanAppReadContacts getReadContacts() {
        // The fallback is the DefaultReadContacts nested in ISwanAppReadContacts, one per call.
        return new ISwanAppReadContacts.DefaultReadContacts();
    }

    @Inject(force = false)
    public static ISwanAppPageHistory getPageHistoryRuntime() {
        // A new DefaultSwanAppPageHistory on each call.
        return new DefaultSwanAppPageHistory();
    }

    @Inject(force = false)
    public static ISwanAppExtension getExtensionRuntime() {
        // The fallback is the DefaultSwanAppExtensionImpl nested in ISwanAppExtension, one per
        // call.
        return new ISwanAppExtension.DefaultSwanAppExtensionImpl();
    }

    /**
     * @return 小程序authdialog
     */
    @Inject(force = false)
    public static ISwanAppAuthDialogBuilder getSwanAppAuthDialogRuntime() {
        // The default auth dialog builder is the concrete SwanAppAuthDialogBuilder from
        // setting.oauth, not a Default-prefixed class, and it is built anew on each call.
        return new SwanAppAuthDialogBuilder();
    }

    @Inject(force = false)
    public static ISwanAppHostDownloadManager getHostDownloadManager() {
        // A new DefaultSwanAppHostDownloadManager on each call.
        return new DefaultSwanAppHostDownloadManager();
    }

    @Inject(force = false)
    public static ISwanAppHtmlDumper getSwanAppHtmlDumper() {
        // Returns the DEFAULT constant of ISwanAppHtmlDumper, so every call gives the same
        // reference and any state on it is shared by all callers.
        return ISwanAppHtmlDumper.DEFAULT;
    }

    @Inject(force = false)
    public static ISwanAppAdDownload getAppDownloadRuntime() {
        // The fallback is the DefaultSwanAppAdDownloadImpl nested in ISwanAppAdDownload, one per
        // call.
        return new ISwanAppAdDownload.DefaultSwanAppAdDownloadImpl();
    }

    @Inject(force = false)
    public static ISwanAppBoxPrivateBehavior getBoxPrivateBehaviorRuntime() {
        // A new DefaultSwanAppPrivateBehaviorImpl on each call, returned as
        // ISwanAppBoxPrivateBehavior.
        return new DefaultSwanAppPrivateBehaviorImpl();
    }

    @Inject(force = false)
    public static ISwanAppMessenger getSwanAppMessenger() {
        // A new DefaultSwanAppMessenger on each call.
        return new DefaultSwanAppMessenger();
    }

    @Inject(force = false)
    public static ISwanAppMenuExtension getMenuExtensionRuntime() {
        // A new DefaultSwanAppMenuExtension on each call; the interface comes from the swan menu
        // package.
        return new DefaultSwanAppMenuExtension();
    }

    @Inject(force = false)
    public static ISwanAppPmsRequest getSwanAppPmsRequest() {
        // The default PMS request comes from the pms network ioc package, outside the swan apps
        // packages; a new one is built on each call.
        return new DefaultSwanAppPmsRequest();
    }

    @Inject(force = false)
    public static ISwanLockScreen getSwanLockScreen() {
        // The shared DEFAULT constant of ISwanLockScreen, so the same reference is returned on
        // every call.
        return ISwanLockScreen.DEFAULT;
    }

    @Inject(force = false)
    public static ISwanAppHostEvent getSwanAppHostEvent() {
        // A new DefaultSwanAppHostEvent on each call.
        return new DefaultSwanAppHostEvent();
    }

    @Inject(force = false)
    public static ISwanAppPkgLoadStatus getPkgLoadStatusRuntime() {
        // The fallback is the DefaultSwanAppPkgLoadStatus nested in the interface, one per call.
        return new ISwanAppPkgLoadStatus.DefaultSwanAppPkgLoadStatus();
    }

    @Inject(force = false)
    public static ISwanTaskDescriptionSupplier getSwanTaskDescriptionSupplier() {
        // The shared DEFAULT constant of ISwanTaskDescriptionSupplier, so the same reference is
        // returned on every call.
        return ISwanTaskDescriptionSupplier.DEFAULT;
    }

    @Inject(force = false)
    public static ISwanQuotaSaverConfig quotaSaverConfig() {
        // The only lookup whose name lacks a get prefix, so a search for get-prefixed lookups
        // misses it; it returns the shared ISwanQuotaSaverConfig.DEFAULT.
        return ISwanQuotaSaverConfig.DEFAULT;
    }

    public static Application getAppContext() {
        return AppRuntime.getApplication();
    }
}
