/*
 * Keeps a name-to-object registry of providers and builds each known one the first time it is
 * looked up. getProvider reads the concurrent map without a lock. On a miss it locks the manager,
 * checks again, runs the switch that constructs and stores the object for that name, then reads
 * the map once more and returns whatever is there. addProvider stores only non-null objects, so a
 * name whose creation failed or produced null stays absent and is tried again on the next lookup.
 * replaceProvider overwrites an entry directly, and a stored object is returned for each later
 * lookup of that name until then.
 */
package app.core;

import android.content.Context;
import android.util.Log;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.applist.AppListProviderProxy;
import com.nearme.instant.appswitcher.NearmeAppSwitcherProviderImpl;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.platform.account.AccountProviderProxy;
import com.nearme.instant.platform.impl.NearmePackageProviderRemoteImpl;

import java.util.concurrent.ConcurrentHashMap;

import org.brivirel.bridge.DefaultAppInfoProvider;
import org.brivirel.bridge.DefaultApplicationProvider;
import org.brivirel.bridge.provider.webview.WebviewSettingProviderImpl;
import org.brivirel.common.utils.DefaultStatusBarSizeProvider;
import org.brivirel.common.utils.ReflectUtilKt;
import org.brivirel.common.utils.ReflectUtils;
import org.brivirel.component.constants.DefaultFontSizeProvider;
import org.brivirel.render.DefaultFontFamilyProvider;
import org.brivirel.render.cutout.DefaultCutoutProvider;
import org.brivirel.render.skeleton.DefaultSkeletonProviderImpl;
import org.brivirel.runtime.ProviderManager;

public class AppProviderManager extends ProviderManager {
    /**
     * Tag for the log lines this manager writes.
     */
    public static final String TAG = "ProviderManager";

    /**
     * Passed to the providers whose constructors or reflective factories take a Context, such as
     * the permission, package, card, webview-setting and cache providers; in the code here it is
     * only read while building them.
     */
    public Context context;

    /**
     * Replaces the inherited map with a ConcurrentHashMap so the first read in getProvider can run
     * without holding a lock while other threads add or replace entries.
     */
    public AppProviderManager(Context context) {
        this.context = context;
        mProviders = new ConcurrentHashMap<>();
    }

    /**
     * Adds or overwrites the entry for key. ConcurrentHashMap rejects null values, so a null
     * object is logged and dropped instead. For example, a reflective factory that yields null
     * leaves the name unregistered, and the next getProvider call for it tries again.
     */
    @Override
    public void addProvider(String key, Object object) {
        if (object != null) {
            mProviders.put(key, object);
        } else {
            LogUtility.e(TAG, "add null:" + key);
        }
    }

    /**
     * Returns the provider for providerName, creating and registering it on first use. The cast to
     * T is unchecked, so a caller asking for the wrong type gets a ClassCastException where it
     * uses the result, not inside this method.
     */
    @Override
    public <T> T getProvider(String providerName) {
        // Fast path: an already registered provider is returned with no locking.
        Object provider = mProviders.get(providerName);

        if (provider != null) {
            return (T) provider;
        } else {
            // Only one thread at a time runs the creation switch. The second read inside the lock
            // matters: two threads that both missed above would otherwise each build an instance,
            // and the later addProvider would replace the one the first thread had already
            // returned.
            synchronized (this) {
                provider = mProviders.get(providerName);
                if (provider == null) {
                    try {
                        // Each case builds the object and stores it under the same name it was
                        // asked for. The switch returns nothing itself, because the result is read
                        // back from the map after it. A name not listed falls to default and
                        // yields null.
                        switch (providerName) {
                            case "ApplicationProvider":
                                addProvider("ApplicationProvider", new DefaultApplicationProvider());
                                break;
                            case "AppInfoProvider":
                                addProvider("AppInfoProvider", new DefaultAppInfoProvider());
                                break;
                            case "package_check":
                                addProvider("package_check", new PackageCheckProvider());
                                break;
                            case "banNetwork":
                                addProvider("banNetwork", new BanNetworkProvider());
                                break;
                            case "inspector":
                                addProvider("inspector", new InspectorProvider());
                                break;
                            case "log":
                                addProvider("log", new RemoteLogProvider());
                                break;
                            case "StatisticInfoProvider":
                                addProvider("StatisticInfoProvider", new StatisticInfoProvider2());
                                break;
                            case "statistics":
                                addProvider("statistics", new StatisticsProviderImpl());
                                break;
                            case "AccountProvider":
                                addProvider("AccountProvider", new AccountProviderProxy());
                                break;
                            case "history":
                                addProvider("history", new RecentHistoryProvider());
                                break;
                            case "note":
                                addProvider("note", new NoteProvider());
                                break;
                            case "nearme.router":
                                // No object is built here. LocalStatistics.register is handed the
                                // name and this manager, and the read after the switch returns
                                // whatever is registered under the name by then, or null. The
                                // other register cases below work the same way.
                                LocalStatistics.register(providerName, this);
                                break;
                            case "nearme.http":
                                addProvider("nearme.http", new RequestHeaderProvider());
                                break;
                            case "nearmePackageProvider":
                                addProvider("nearmePackageProvider", new NearmePackageProviderRemoteImpl());
                                break;
                            case "OPPOAccountProvider":
                                LocalStatistics.register(providerName, this);
                                break;
                            case "WXMiniProgramProvider":
                                LocalStatistics.register(providerName, this);
                                break;
                            case "MenubarWxMiniLauncher":
                                LocalStatistics.register(providerName, this);
                                break;
                            case "SceneServiceProvider":
                                LocalStatistics.register(providerName, this);
                                break;
                            case "MarketBookProvider":
                                LocalStatistics.register(providerName, this);
                                break;
                            case "hybrid":
                                addProvider("hybrid", new NetworkPermissionProvider());
                                break;
                            case "BarCodeProvider":
                                // system.barcode's scanner permission check (the recogniser binder's
                                // checkPermission).
                                addProvider("BarCodeProvider", new com.nearme.instant.barcode.BarCodeProviderImpl());
                                break;
                            case "location":
                                // Created by class name through ReflectUtils. If that yields null,
                                // addProvider logs and stores nothing, so this lookup returns null
                                // and the next one tries again.
                                addProvider("location", ReflectUtils.createInstance("org.brivirel.features.location.amaplocation.LocationProviderImpl"));
                                break;
                            case "sysop":
                                addProvider("sysop", new MenubarProvider());
                                break;
                            case "LaunchFromProvider":
                                addProvider("LaunchFromProvider", new LaunchStatistics());
                                break;
                            case "SessionProvider":
                                addProvider("SessionProvider", new SessionStore());
                                break;
                            case "permission":
                                addProvider("permission", new PermissionProvider(context, false));
                                break;
                            case "NearmeAppSwitcherProvider":
                                addProvider("NearmeAppSwitcherProvider", new NearmeAppSwitcherProviderImpl());
                                break;
                            case "cutout":
                                addProvider("cutout", new DefaultCutoutProvider());
                                break;
                            case "nearme.encryption":
                                // Stores the shared instance from getInstance rather than a new
                                // object.
                                addProvider("nearme.encryption", EncryptionProviders.getInstance());
                                break;
                            case "permission_check":
                                addProvider("permission_check", new LaunchPermissionChecker());
                                break;
                            case "map":
                                addProvider("map", new MapProvider());
                                break;
                            case "canvas":
                                // The canvas implementation is chosen by the debug setting at the
                                // moment of first lookup. Once stored it is kept, so switching the
                                // setting later does not change the canvas provider already handed
                                // out; the injection case below behaves the same way.
                                if (DebugSettings.getInstance().isEnabled()) {
                                    addProvider("canvas", new CanvasProviderCompat());
                                } else {
                                    addProvider("canvas", new CanvasProviderImpl());
                                }

                                break;
                            case "PayProvider":
                                LocalStatistics.register(providerName, this);
                                break;
                            case "nativePackageProvider":
                                addProvider("nativePackageProvider", new NativePackageProvider());
                                break;
                            case "package":
                                addProvider("package", new DistributionProviderImpl(context));
                                break;
                            case "trafficCache":
                                addProvider("trafficCache", new TrafficCacheProvider());
                                break;
                            case "SignatureCleanProvider":
                                addProvider("SignatureCleanProvider", new SignatureCleanProviderImpl());
                                break;
                            case "router.open":
                                addProvider("router.open", new PrivilegeGate());
                                break;
                            case "injection":
                                if (DebugSettings.getInstance().isEnabled()) {
                                    addProvider("injection", new InjectionProviderImpl());
                                } else {
                                    addProvider("injection", new InjectionProvider());
                                }
                                break;
                            case "update_provider":
                                addProvider("update_provider", new UpdateProvider());
                                break;
                            case "push_white_list":
                                addProvider("push_white_list", new PushWhiteListProvider());
                                break;
                            case "CardServiceProvider":
                                addProvider("CardServiceProvider", ReflectUtils.createInstance("com.nearme.instant.platform.impl.CardServiceProviderImpl"));
                                break;
                            case "CardInstallProvider":
                                addProvider("CardInstallProvider", ReflectUtils.createInstance("com.nearme.instant.platform.impl.distribution.card.CardInstallProviderImpl"));
                                break;
                            case "CardProvider":
                                // Built reflectively through a constructor that takes a single
                                // Context, the one held by this manager.
                                addProvider("CardProvider", ReflectUtils.createInstance("com.nearme.instant.platform.impl.CardProviderImpl",
                                        new Class<?>[]{Context.class},
                                        new Object[]{context}));
                                break;
                            case "SkyEyeProvider":
                                // falls back to SkyEyeFallback when the implementation cannot be created
                                addProvider("SkyEyeProvider", ReflectUtilKt.tryGetInstance("com.nearme.instant.platform.skyeye.SkyEyeProviderImpl", SkyEyeFallback::new, null, null));
                                break;
                            case "snapshot":
                                addProvider("snapshot", new SnapshotProvider());
                                break;
                            case "WebviewSettingProvider":
                                addProvider("WebviewSettingProvider", new WebviewSettingProviderImpl(context));
                                break;
                            case "geolocation":
                                LocalStatistics.register(providerName, this);
                                break;
                            case "netloader":
                                addProvider("netloader", new NetworkLoaderProvider<>());
                                break;
                            case "OapsProvider":
                                addProvider("OapsProvider", new OapsProviderImpl());
                                break;
                            case "RpkConfigProvider":
                                addProvider("RpkConfigProvider", new RpkConfigProviderImpl());
                                break;
                            case "InstallInterceptProvider":
                                addProvider("InstallInterceptProvider", new LayoutOwner());
                                break;
                            case "NetworkReport":
                                // From here on most cases store through
                                // ProviderManager.getDefault() rather than this instance's
                                // addProvider. The read of mProviders after the switch finds the
                                // object only when the default manager is this one.
                                ProviderManager.getDefault().addProvider("NetworkReport", new NetworkReportProviderImpl(context));
                                break;
                            case "LibraryPlugin":
                                ProviderManager.getDefault().addProvider("LibraryPlugin", new SoPluginProviderImpl(context));
                                break;
                            case "hapDispatcher":
                                ProviderManager.getDefault().addProvider("hapDispatcher", new HapDispatcherProvider());
                                break;
                            case "PublicSharedPreferences":
                                ProviderManager.getDefault().addProvider("PublicSharedPreferences", ReflectUtils.createInstance("com.nearme.instant.card.PublicSharedPreferencesProvider",
                                        new Class<?>[]{Context.class},
                                        new Object[]{context}));
                                break;
                            case "geolocation_rgc":
                                ProviderManager.getDefault().addProvider("geolocation_rgc", ReflectUtils.createInstance("org.brivirel.widgets.map.baidumap.rgc.GeocodeProviderImpl"));
                                break;
                            case "StatusBarHeight":
                                ProviderManager.getDefault().addProvider("StatusBarHeight", new DefaultStatusBarSizeProvider());
                                break;
                            case "FontSize":
                                ProviderManager.getDefault().addProvider("FontSize", new DefaultFontSizeProvider());
                                break;
                            case "HybridDialogProvider":
                                ProviderManager.getDefault().addProvider("HybridDialogProvider", new ViewFactory());
                                break;
                            case "PluginManagerProvider":
                                ProviderManager.getDefault().addProvider("PluginManagerProvider", new PluginProviderImpl(context));
                                break;
                            case "AdProvider":
                                LocalStatistics.register(providerName, this);
                                break;
                            case "INetworkProvider":
                                ProviderManager.getDefault().addProvider("INetworkProvider", new NetworkProvider2(context, true));
                                break;
                            case "routerManageProvider":
                                ProviderManager.getDefault().addProvider("routerManageProvider", new RouterManageProvider());
                                break;
                            case "fontfamily":
                                ProviderManager.getDefault().addProvider("fontfamily", new DefaultFontFamilyProvider());
                                break;
                            case "analyzer_statistics":
                                ProviderManager.getDefault().addProvider("analyzer_statistics", new EmptyEventSink());
                                break;
                            case "skeleton_provider":
                                // Takes the application context from AppUtil rather than the
                                // context field.
                                ProviderManager.getDefault().addProvider("skeleton_provider", new DefaultSkeletonProviderImpl(AppUtil.getAppContext()));
                                break;
                            case "vap_cache":
                                LruCacheProvider manager = new LruCacheProvider(context);
                                ProviderManager.getDefault().addProvider("vap_cache", manager);
                                break;
                            case "download_cache":
                                ProviderManager.getDefault().addProvider("download_cache", new DownloadCacheProvider(context));
                                break;
                            case "quick_app_service":
                                ProviderManager.getDefault().addProvider("quick_app_service", new QuickAppServiceManager());
                                break;
                            case "MenuBarRecommend":
                                ProviderManager.getDefault().addProvider("MenuBarRecommend", new RecommendProviderImpl());
                                break;
                            // App list
                            case "AppListProvider":
                                ProviderManager.getDefault().addProvider("AppListProvider", new AppListProviderProxy());
                                break;
                            case "CompatComponentProvider":
                                ProviderManager.getDefault().addProvider("CompatComponentProvider", new ProcessLauncherRouter());
                                break;
                            case "CustomLoggerProvider":
                                ProviderManager.getDefault().addProvider("CustomLoggerProvider", new CustomLogger());
                                break;
                            case "IHeyCastProvider":
                                LocalStatistics.register(providerName, this);
                                break;
                            case "CardInstallManagerProvider":
                                ProviderManager.getDefault().addProvider("CardInstallManagerProvider", CardInstallManagerFactory.create());
                                break;
                            case "BatteryProvider":
                                // Shares the INSTANCE singleton instead of building a new object;
                                // the Shortcut, Connectivity and DeviceInfo cases below do the
                                // same.
                                ProviderManager.getDefault().addProvider("BatteryProvider", BatteryProviders.INSTANCE);
                                break;
                            case "ShortcutProvider":
                                ProviderManager.getDefault().addProvider("ShortcutProvider", ShortcutProviders.INSTANCE);
                                break;
                            case "ConnectivityProvider":
                                ProviderManager.getDefault().addProvider("ConnectivityProvider", ConnectivityProviders.INSTANCE);
                                break;
                            case "DeviceInfoProvider":
                                ProviderManager.getDefault().addProvider("DeviceInfoProvider", DeviceInfoProvider.INSTANCE);
                                break;
                            case "UtilsProvider":
                                ProviderManager.getDefault().addProvider("UtilsProvider", new HapUtilsProvider());
                                break;
                            case "DebuggerReporterProvider":
                                LocalStatistics.register(providerName, this);
                                break;
                            // Unknown names are only logged. Nothing is cached for them, so each
                            // later lookup of the same name takes the lock and logs again.
                            default:
                                Log.e(TAG, "fail to getProvider: " + providerName);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, "create " + providerName + " fail:" + e);
                    }

                    // Reads the result back from the map rather than from the switch, so every
                    // branch, including those that register through another object, ends with the
                    // same single lookup.
                    provider = mProviders.get(providerName);

                    // Null here means creation failed, the name is unknown, or the object was
                    // stored in a different manager's map; the caller receives null.
                    if (provider == null) {
                        LogUtility.w(TAG, "provider is null: providerName=" + providerName);
                    }
                }

                return (T) provider;
            }
        }
    }


    /**
     * Overwrites the entry without taking the lock, so a concurrent getProvider may return either
     * the old or the new object. Unlike addProvider there is no null check, and ConcurrentHashMap
     * throws NullPointerException for a null object. Each replacement is logged at error level
     * along with the object.
     */
    @Override
    public void replaceProvider(String key, Object object) {
        LogUtility.e(TAG, "replaceProvider:" + key + " provider:" + object);
        mProviders.put(key, object);
    }
}
