/*
 * Implements the host-facing card service. One init call prepares the runtime, the framework and
 * the native libraries in a fixed order, then reports success or failure to a callback, and the
 * hasException flag lets only the first of those calls through. The other methods create card and
 * inset views, run package status queries in the background, and answer app-info and permission
 * questions from the runtime's app and card metadata. Each status query pairs its listener with a
 * fresh integer code from a shared counter before its task runs.
 */
package org.brivirel.card.impl;

import card.engine.support.ProviderInitializer;
import app.core.v100800.FeatureInfo;
import card.engine.support.InstallManager;
import card.engine.support.InterceptorFactory;
import card.engine.support.ScriptLoader;
import card.engine.support.CardInterceptorManager;
import card.engine.support.CardRouteManager;
import card.engine.support.StatManager;
import card.engine.support.OapsManager;
import card.engine.support.ProviderProxy;
import card.engine.support.NetworkClient;
import card.engine.support.CardRuntimeManager;
import card.engine.support.CardServiceSupport;
import card.engine.support.ActivityInterceptor;
import card.engine.support.CardLifecycleRegistry;
import card.engine.support.CardEventReporter;
import card.engine.support.ThemeManager;
import card.engine.support.ScriptSource;
import card.engine.support.StatusQueryTask;
import card.engine.support.SchedulerRegistry;
import card.engine.support.StatusTransactionListener;
import app.core.LocationProviderHolder;
import app.core.TaskExecutor;
import org.brivirel.statistics.StatisticInfoProvider;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.imagepipeline.nativecode.ImagePipelineNativeLoader;
import com.facebook.soloader.SoLoader;
import com.nearme.common.util.AppUtil;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.xcard.ICardEngineCallback;
import com.nearme.instant.xcard.ICardEngineListener;
import com.nearme.instant.xcard.ICardStatusListener;
import com.nearme.instant.xcard.IInterceptor;
import com.nearme.instant.xcard.SoUtilsKt;
import com.nearme.instant.xcard.provider.HostLocationAsyncProvider;
import com.nearme.instant.xcard.provider.HostLocationProvider;
import com.nearme.instant.xcard.statitics.StatConfig;
import com.nearme.network.ipcache.IPCacheUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.brivirel.bridge.ExtensionMetaData;
import org.brivirel.bridge.FeatureBridge;
import org.brivirel.bridge.HybridRequest;
import org.brivirel.bridge.permission.PermissionUtilsKt;
import org.brivirel.bridge.permission.RuntimePermissionManager;
import org.brivirel.card.CardException;
import org.brivirel.card.api.AppInfo;
import org.brivirel.card.api.Card;
import org.brivirel.card.api.CardConfig;
import org.brivirel.card.api.CardService;
import org.brivirel.card.api.DownloadListener;
import org.brivirel.card.api.GetAllAppsListener;
import org.brivirel.card.api.Inset;
import org.brivirel.card.api.InstallListener;
import org.brivirel.card.api.RuntimeErrorListener;
import org.brivirel.card.api.StatisticsListener;
import org.brivirel.card.api.UninstallListener;
import org.brivirel.card.api.debug.CardDebugService;
import app.core.v100800.CardImpl;
import org.brivirel.card.support.impl.CardInfoImpl;
import org.brivirel.card.support.impl.InsetImpl;
import app.core.v100800.ActionHost;
import com.nearme.instant.game.common.executors.SchedulersAdapter;
import org.brivirel.common.utils.NavigationUtils;
import org.brivirel.component.view.ScrollView;
import org.brivirel.model.CardInfo;
import app.core.v100800.JsThreadPoolHolder;
import org.brivirel.runtime.HapEngine;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.RuntimeStatisticsManager;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class CardServiceWorker implements CardService, CardServiceSupport {

    private static final String TAG = "CardServiceWorker";
    private Context mContext;
    /**
     * Created on the first status query and reused afterwards, so listeners from all queries sit
     * in one object, keyed by their codes.
     */
    private StatusTransactionListener mCardStatusTransactionListener;
    /**
     * Source of per-query codes; incrementAndGet makes the first code 1001, then 1002, and so on,
     * with no repeats even across threads.
     */
    private AtomicInteger mCodeIndex = new AtomicInteger(1000);
    /**
     * Checked before either notify path calls back, so one init reports through the callback at
     * most once; it is reset to false at the start of each init.
     */
    private boolean hasException = false;
    /**
     * Kept from the latest init so that onSDKCrash can later report crashes to the same callback.
     */
    private ICardEngineCallback mCallback;
    /**
     * Becomes true on the first setStatConfig call and is never set back to false.
     */
    private boolean isSetStatConfig = false;

    public CardServiceWorker() {
    }

    /**
     * 初始化 oaps
     */
    @Override
    public void initOaps(String oapsAppId, String oapsSecretKey) {
        OapsManager.init(oapsAppId, oapsSecretKey);
    }

    @Override
    public boolean isSupport(int feature) {
        // Only feature codes 100 and 101 are supported; any other value, including 0 or a
        // negative, gives false.
        return feature == 100 || feature == 101;
    }

    @Override
    public int getPlatformVersion() {
        return 1116;
    }

    @Override
    public void setCardInterceptor(IInterceptor cardInterceptor) {
        // Stored through a static call on CardInterceptorManager rather than on this instance.
        CardInterceptorManager.setInterceptor(cardInterceptor);
    }

    @Override
    public void setConfig(final CardConfig config) {

    }

    @Override
    public void init(Context context, String platform) {
        // The null is cast to ICardEngineCallback to pick the three-argument overload that takes a
        // callback; init then runs with nobody to notify, though failures are still logged and
        // recorded to statistics.
        init(context, platform, (ICardEngineCallback) null);
    }

    @Override
    public void init(Context context, String platform, ICardEngineListener cardEngineListener) {
        // Adapts the older listener to the callback interface; a null listener becomes a null
        // callback rather than a wrapper.
        init(
                context,
                platform,
                cardEngineListener == null
                        ? null
                        : new ICardEngineCallback() {
                    @Override
                    public void onInitSuccess() {
                        cardEngineListener.onInitSuccess();
                    }

                    @Override
                    public void onInitFailure(
                            int errorCode, Throwable throwable) {
                        // The listener method takes no arguments, so the error code and throwable
                        // are dropped here.
                        cardEngineListener.onEngineInitException();
                    }
                });
    }

    @Override
    public void setLocationProvider(HostLocationProvider hostLocationProvider) {
        // Both location setters go to the one holder from getLocationCacheProvider, so a sync and
        // an async provider can be set side by side.
        getLocationCacheProvider().setLocationProvider(hostLocationProvider);
    }

    @Override
    public void setLocationAsyncProvider(HostLocationAsyncProvider hostLocationAsyncProvider) {
        getLocationCacheProvider().setAsyncProvider(hostLocationAsyncProvider);
    }

    @Override
    public boolean isSetStatConfig() {
        return this.isSetStatConfig;
    }

    @Override
    public void setStatConfig(StatConfig statConfig) {
        this.isSetStatConfig = true;
        StatManager.setStatConfig(statConfig);
    }

    @Override
    public void setTheme(Context context, String theme) {
        ThemeManager.setTheme(context, theme);
    }

    @Override
    public void queryStatus(final Context context, final ICardStatusListener cardStatusListener, final String... pkgNames) {
        // A missing context or listener ends the query silently: no code is drawn and the listener
        // is never called.
        if (context == null || cardStatusListener == null) {
            return;
        }

        // Calling with no package names gives a length-0 varargs array, which ends the query the
        // same way.
        if (pkgNames == null || pkgNames.length == 0) {
            return;
        }

        // The code is drawn only after the inputs pass the checks, so rejected calls use up no
        // code.
        int code = mCodeIndex.incrementAndGet();
        if (mCardStatusTransactionListener == null) {
            mCardStatusTransactionListener = new StatusTransactionListener();
        }

        // The listener is registered under its code before the task starts, so the result, which
        // carries the same code, can find its listener.
        mCardStatusTransactionListener.addListener(code, cardStatusListener);
        // The query runs through TaskExecutor, with the shared transaction listener as the
        // receiver of its result.
        TaskExecutor.execute(new StatusQueryTask(context, code, pkgNames), mCardStatusTransactionListener);
    }

    @Override
    public ActionHost getCardDebugController() {
        // A new controller on each call, built on the runtime's context rather than on a caller's.
        return new ActionHost(org.brivirel.runtime.Runtime.getInstance().getContext());
    }

    @Override
    public Card createCard(Context context) {
        CardEventReporter.recordCardCreate();
        // A card gets the Activity when one can be reached through the wrapper chain; otherwise
        // the given context is wrapped in MockContext.
        Activity activity = getActivity(context);
        if (activity == null) {
            context = new MockContext(context);
        } else {
            context = activity;
        }

        return new CardImpl(context, HapEngine.Mode.CARD);
    }

    /**
     * Walks ContextWrapper chains by recursion until it meets an Activity. A null context, or one
     * that is not a ContextWrapper, ends the walk with null. For example, a ContextThemeWrapper
     * around an Activity gives that Activity after one step.
     */
    private Activity getActivity(Context context) {
        if (context == null) {
            return null;
        } else if (!(context instanceof ContextWrapper)) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }
    }

    @Override
    public Card createCard(Context context, String provider) {
        CardEventReporter.recordCardCreate();
        Activity activity = getActivity(context);
        if (activity == null) {
            context = new MockContext(context);
        } else {
            context = activity;
        }

        return new CardImpl(context, provider, HapEngine.Mode.CARD);
    }

    @Override
    public Inset createInset(Activity activity) {
        // Unlike createCard, the given Activity is used as it is, with no unwrapping or fallback.
        CardEventReporter.recordInsetCreate();
        return new InsetImpl(activity, HapEngine.Mode.INSET);
    }

    @Override
    public Inset createInset(Activity activity, String provider) {
        CardEventReporter.recordInsetCreate();
        return new InsetImpl(activity, provider, HapEngine.Mode.INSET);
    }

    @Override
    public AppInfo getAppInfo(String pkgName) {
        // Returns null when the runtime holds no app info for the package; otherwise five fields
        // are copied into the public AppInfo type.
        HapEngine hapEngine = HapEngine.getInstance(pkgName);
        org.brivirel.model.AppInfo runtimeAppInfo = hapEngine.getApplicationContext().getAppInfo();
        return runtimeAppInfo != null
                ? new AppInfo(
                runtimeAppInfo.getPackage(),
                runtimeAppInfo.getName(),
                runtimeAppInfo.getVersionName(),
                runtimeAppInfo.getVersionCode(),
                runtimeAppInfo.getMinPlatformVersion())
                : null;
    }

    @Override
    public boolean grantPermissions(String pkgNameUri) {
        // The permissions granted here come from CardInfoImpl, not from the feature scan in
        // getPermissions.
        CardInfoImpl cardInfo = getCardInfo(pkgNameUri);
        if (cardInfo == null) {
            return false;
        } else {
            Collection<String> permissions = cardInfo.getPermissions();
            // Null permissions return false with nothing granted; an empty collection still
            // reaches the grant call and returns true.
            if (permissions == null) {
                return false;
            } else {
                // The URI is parsed again only to get the package name, since grants are keyed by
                // package.
                String pkgName = (new HybridRequest.Builder()).uri(pkgNameUri).build().getPackage();
                RuntimePermissionManager manager = RuntimePermissionManager.getDefault();
                manager.grantPermissions(pkgName, permissions.toArray(new String[permissions.size()]));
                return true;
            }
        }
    }

    @Override
    public Collection<String> getPermissionDescriptions(String pkgNameUri) {
        // Uses the feature-based permission set, where null means no card was found for the URI.
        Collection<String> permissions = getPermissions(pkgNameUri);
        if (permissions == null) {
            return null;
        } else {
            List<String> descriptions = new ArrayList<>(permissions.size());
            RuntimePermissionManager manager = RuntimePermissionManager.getDefault();
            Context context = org.brivirel.runtime.Runtime.getInstance().getContext();

            // One description is added for each permission, so the result has the same size as the
            // input, in the set's iteration order, which a HashSet does not keep stable.
            for (String permission : permissions) {
                String description = manager.getPermissionDescription(context, permission);
                descriptions.add(description);
            }

            return descriptions;
        }
    }

    /**
     * Builds the union of permissions over every feature a card declares. For each feature name
     * found in FeatureBridge's map, the permissions of each of its methods go into a HashSet, so a
     * permission needed by two methods appears once. Example: a feature whose methods a and b both
     * need X gives {X}. Features missing from the map add nothing.
     */
    private static Collection<String> getPermissions(String pkgNameUri) {
        CardInfo cardInfo = findCardInfo(pkgNameUri);
        if (cardInfo == null) {
            return null;
        } else {
            Collection<FeatureInfo> fileInfos = cardInfo.getFeatureInfos();
            if (fileInfos == null) {
                // An empty list, unlike null, means the card was found but declares no features.
                return Collections.emptyList();
            } else {
                HashSet<String> permissions = new HashSet<>();

                for (FeatureInfo fileInfo : fileInfos) {
                    ExtensionMetaData metaData =
                            FeatureBridge.getFeatureMap().get(fileInfo.name);
                    if (metaData != null) {
                        String[] actions = metaData.getMethods();

                        for (String action : actions) {
                            String[] perms = metaData.getPermissions(action);
                            if (perms != null) {
                                Collections.addAll(permissions, perms);
                            }
                        }
                    }
                }

                return permissions;
            }
        }
    }

    @Override
    public CardInfoImpl getCardInfo(String pkgNameUri) {
        return CardInfoImpl.retrieveCardInfo(pkgNameUri);
    }

    @Override
    public void suppressPermissionDialog(boolean suppress) {
        PermissionUtilsKt.suppressPermissionDialog(suppress);
    }

    @Override
    public void download(String pkgNameUri, int downloadMode, DownloadListener downloadListener) {

    }

    @Override
    public void install(String pkgNameUri, int installMode, InstallListener installListener) {

    }

    @Override
    public void install(String path, String packageName, InstallListener installListener) {
        // Passes the path, the package name and the listener straight to the InstallManager
        // singleton.
        InstallManager.getInstance().install(path, packageName, installListener);
    }

    @Override
    public void uninstall(String packageName, UninstallListener uninstallListener) {

    }

    @Override
    public void getAllApps(GetAllAppsListener getAllAppsListener) {

    }

    @Override
    public void setRuntimeErrorListener(RuntimeErrorListener runtimeErrorListener) {

    }

    @Override
    public void setStatisticsListener(StatisticsListener statisticsListener) {

    }

    @Override
    public CardDebugService getCardDebugService() {
        return null;
    }

    /**
     * A null throwable leaves both name and message null. The code is turned into a string by
     * concatenation, so 1 becomes "1".
     */
    private void reportCardEngineError(int errorCode, Throwable t) {
        String exName = null;
        String exMessage = null;
        if (t != null) {
            exName = t.getClass().getSimpleName();
            exMessage = this.getErrorInfo(t);
        }

        // The card version name and code are read again by reflection on each report.
        RuntimeStatisticsManager.getDefault().recordCardEngineInitFailed(errorCode + "", exName, exMessage, getCardVersionName(), getCardVersionCode() + "");
    }

    /**
     * Joins the host app's version code, a log dump from StatisticInfoProvider (an empty string
     * when no such provider is registered) and the stack trace text, with "$$" between the parts
     * and "$$Finish" at the end, as in "1234$$log$$trace$$Finish". Any exception while building it
     * gives null, which reportCardEngineError passes on as the message.
     */
    private String getErrorInfo(Throwable throwable) {
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream();
             PrintStream ps = new PrintStream(baos)) {
            // The stack trace is written through the PrintStream into the byte buffer, and the
            // bytes are then decoded as UTF-8.
            throwable.printStackTrace(ps);
            byte[] data = baos.toByteArray();
            String errorInfo = new String(data, StandardCharsets.UTF_8);
            String appVersion = AppUtil.getAppVersionCode(AppUtil.getAppContext()) + "";
            String logInfo = "";
            // The provider is looked up by its string key and cast.
            StatisticInfoProvider provider = (StatisticInfoProvider) ProviderManager.getDefault().getProvider("StatisticInfoProvider");
            if (provider != null) {
                logInfo = provider.dumpLog();
            }

            return appVersion + "$$" + logInfo + "$$" + errorInfo + "$$Finish";
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void notifyCardEngineSuccess(ICardEngineCallback callback) {
        Log.w(TAG, "notifyCardEngineSuccess: callback:" + callback);
        // The end of init is recorded even when the callback is null or was already notified.
        RuntimeStatisticsManager.getDefault().recordCardEngineInitEnd(getCardVersionName(), getCardVersionCode() + "");
        if (callback != null && !hasException) {
            // Set first, so a throw from the success callback is not told again as a failure.
            hasException = true;
            callback.onInitSuccess();
        }
    }

    private void notifyCardEngineError(
            ICardEngineCallback callback, int errorCode, Throwable throwable) {
        // The error is always logged and reported to statistics; only the callback is limited to
        // one call.
        Log.e(TAG, "notifyCardEngineError, code:" + errorCode, throwable);
        this.reportCardEngineError(errorCode, throwable);
        if (callback != null && !hasException) {
            callback.onInitFailure(errorCode, throwable);
            hasException = true;
        }
    }

    private String getCardVersionCode() {
        try {
            // VERSION_CODE is a static field, so field.get(null) reads it without an instance; a
            // missing class or field makes the method return an empty string.
            Class<?> clazz = Class.forName("com.nearme.instant.xcard.BuildConfig");
            Field field = clazz.getField("VERSION_CODE");
            Object ret = field.get(null);
            Log.d(TAG, "card version code:" + ret);
            return ret.toString();
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException e) {
            LogUtility.e(TAG, "fail to get card version code");
            e.printStackTrace();
            return "";
        }
    }

    private String getCardVersionName() {
        try {
            // Same reflective read as getCardVersionCode, here for the VERSION_NAME field, with an
            // empty string on failure.
            Class<?> clazz = Class.forName("com.nearme.instant.xcard.BuildConfig");
            Field field = clazz.getField("VERSION_NAME");
            Object result = field.get(null);
            Log.d(TAG, "card version name:" + result);
            return result.toString();
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException e) {
            LogUtility.e(TAG, "fail to get card version name");
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Called from init after the runtime manager and the event config are set up and before
     * Runtime.onCreate. It registers the scheduler, the lifecycle hook and the providers, points
     * the script loader at "app/card.js", turns logging off, and sets up the network client with
     * an interceptor and a default MIME type, ending with route setup.
     */
    private void initFramework(Context context) {
        Context applicationContext = context.getApplicationContext();
        // Falls back to the given context when there is no application context; only IPCacheUtil
        // gets this value, while the other steps use the context as passed.
        if (applicationContext == null) {
            applicationContext = context;
        }

        SchedulerRegistry.register(new SchedulersAdapter());
        CardLifecycleRegistry.register(context, this);
        ProviderInitializer.init(context);
        ScriptSource scriptSource = new ScriptSource(context, "app/card.js");
        ScriptLoader.setScriptSource(scriptSource);
        LogUtility.enableLog(false);
        // System properties are shared by the whole JVM process, so these values reach any code
        // that reads them, not only this service.
        System.setProperty("HTTPS_CHECK", "true");
        System.setProperty("DEBUGGABLE", "false");
        IPCacheUtil.init(applicationContext, "false");
        NetworkClient networkClient = NetworkClient.getInstance();
        networkClient.setInterceptor(InterceptorFactory.getInstance().createInterceptor());
        networkClient.setDefaultMimeType("application/x2-protostuff; charset=UTF-8");
        // The method reference adapts ActivityInterceptor.intercept to the interceptor type that
        // NavigationUtils expects.
        NavigationUtils.setStartActivityInterceptor(ActivityInterceptor::intercept);
        CardRouteManager.init(context, "");
    }

    private void preloadSoLibrary(Context appContext) {
        try {
            // Any Throwable, including an UnsatisfiedLinkError from loading, is wrapped as
            // CardException code 1, which init unwraps to report code 1 with the original cause.
            SoUtilsKt.checkSo(appContext);
            SoLoader.loadLibrary("yoga");
            ImagePipelineNativeLoader.load();
        } catch (Throwable e) {
            throw new CardException(1, e);
        }
    }

    /**
     * Creates a ScrollView once so that its classes are loaded ahead of use.
     */
    private void preloadScrollView(Context context) {
        try {
            new ScrollView(context);
        } catch (Exception e) {
            Log.w(TAG, "preloadScrollView: ", e);
        }
    }

    /**
     * Only a HapRequest resolves to card info, looked up by its page path; other request kinds
     * give null, and so does a package that is not installed (no app info).
     */
    private static CardInfo findCardInfo(String pkg) {
        HybridRequest request = (new HybridRequest.Builder()).uri(pkg).build();
        org.brivirel.model.AppInfo appInfo = request instanceof HybridRequest.HapRequest
                ? HapEngine.getInstance(((HybridRequest.HapRequest) request).getPackage())
                .getApplicationContext()
                .getAppInfo()
                : null;
        // A non-null appInfo can only come from the HapRequest branch, so the second cast cannot
        // fail.
        return appInfo != null
                ? appInfo.getRouterInfo()
                .findCardByPath(((HybridRequest.HapRequest) request).getPagePath())
                : null;
    }

    @Override
    public void init(final Context context, final String providerName, final ICardEngineCallback callback) {
        Log.d(TAG, "start init card engine:");
        String actualPlatformId;
        // A null or empty provider name falls back to the default platform id; that id is what
        // gets recorded, passed to the runtime manager and set as the Runtime platform.
        if (TextUtils.isEmpty(providerName)) {
            actualPlatformId = "com.nearme.instant.platform";
        } else {
            actualPlatformId = providerName;
        }
        // The callback is stored and the flag is reset before the try block, so a repeated init
        // can notify again.
        mCallback = callback;
        hasException = false;
        try {
            this.mContext = context.getApplicationContext();
            // A null context argument throws a NullPointerException on the line above, which the
            // catch reports with code 0.
            if (this.mContext == null) {
                this.mContext = context;
            }

            AppUtil.setApplicationContext(this.mContext);
            ProviderManager providerManager = ProviderManager.getDefault();
            // The proxy is installed before any provider lookups that init and later calls make.
            providerManager.setProxy(new ProviderProxy(this.mContext));
            RuntimeStatisticsManager.getDefault().recordCardEngineInitStart(actualPlatformId);
            Context appContext = this.mContext;
            CardRuntimeManager.getInstance().init(appContext, actualPlatformId);
            initConfig(actualPlatformId);
            initFramework(appContext);
            // The platform is set on the Runtime before its instance is fetched and started.
            org.brivirel.runtime.Runtime.setPlatform(actualPlatformId);
            org.brivirel.runtime.Runtime runtime = org.brivirel.runtime.Runtime.getInstance();
            runtime.onCreate(appContext);
            JsThreadPoolHolder.pool.addJsThread(appContext);
            preloadSoLibrary(appContext);
            preloadScrollView(appContext);
            this.notifyCardEngineSuccess(callback);
        } catch (Throwable throwable) {
            LogUtility.e(TAG, "init card service error: ", throwable);
            // A CardException is reported with its own code and its cause rather than the wrapper;
            // for example, a failure in preloadSoLibrary gives code 1 and the native loading
            // error. Any other throwable is reported with code 0.
            if (throwable instanceof CardException) {
                this.notifyCardEngineError(callback, ((CardException) throwable).getCode(), throwable.getCause());
            } else {
                this.notifyCardEngineError(callback, 0, throwable);
            }
        }
    }

    @Override
    public void onSDKCrash(@NotNull Throwable throwable) {
        Log.e(TAG, "SDK crash", throwable);
        // The field is read once into a local, so the null check and the call use the same
        // callback.
        ICardEngineCallback callback = mCallback;
        if (callback != null) {
            if (throwable instanceof CardException) {
                callback.onInitFailure(((CardException) throwable).getCode(), throwable);
            } else {
                callback.onInitFailure(0, throwable);
            }
        }
    }

    /**
     * Gets or creates the holder under the key "LocationCacheProvider"; a newly created holder is
     * registered, so later calls get the same one back.
     */
    private LocationProviderHolder getLocationCacheProvider() {
        ProviderManager providerManager = ProviderManager.getDefault();
        LocationProviderHolder cacheProvider = (LocationProviderHolder) providerManager.getProvider("LocationCacheProvider");
        if (cacheProvider == null) {
            cacheProvider = new LocationProviderHolder();
            providerManager.addProvider("LocationCacheProvider", cacheProvider);
        }

        return cacheProvider;
    }

    private void initConfig(String providerName) {
        try {
            // The provider name is parsed only to test whether it is a JSON object. A plain id,
            // such as the default platform id, fails to parse and picks the default config, while
            // JSON object text is passed on as the config.
            new JSONObject(providerName);
            CardEventReporter.initConfig(providerName);
        } catch (Exception e) {
            CardEventReporter.initDefaultConfig();
        }

    }
}
