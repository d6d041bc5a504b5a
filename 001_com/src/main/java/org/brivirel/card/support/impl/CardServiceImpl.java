/*
 * Implements CardService as a proxy: it builds a class loader over an engine APK, creates the real
 * card service through it, and forwards each call to that instance. The constructor reads the
 * Android Context from the SDK client singleton by reflection. Unless this class already runs
 * under CardCompatibleClassLoader, it then checks the engine APK and creates the static
 * sClassLoader. The init overloads and getCardDebugController call ensureCardService, which
 * creates the service class named by InternalConfig, or the default worker, and stores it in
 * mCardService; the other methods assume that has already happened. When the static
 * sCardServiceImpl is set and checkNotAndroidXClassLoader allows it, those entry points delegate
 * to it instead.
 */
package org.brivirel.card.support.impl;

import app.core.InstantDexUtils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.xcard.ICardEngineCallback;
import com.nearme.instant.xcard.ICardEngineListener;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Set;

import org.brivirel.card.api.AndroidXHapDexClassLoader;
import org.brivirel.card.api.AppInfo;
import org.brivirel.card.api.Card;
import org.brivirel.card.api.CardCompatibleClassLoader;
import org.brivirel.card.api.CardConfig;
import org.brivirel.card.api.CardConfigHelper;
import org.brivirel.card.api.CardInfo;
import org.brivirel.card.api.CardService;
import org.brivirel.card.api.DownloadListener;
import org.brivirel.card.api.GetAllAppsListener;
import org.brivirel.card.api.Inset;
import org.brivirel.card.api.InstallListener;
import org.brivirel.card.api.InternalConfig;
import org.brivirel.card.api.PublicPrefUtil;
import org.brivirel.card.api.RuntimeErrorListener;
import com.nearme.instant.xcard.statitics.StatConfig;
import org.brivirel.card.api.StatisticsListener;
import org.brivirel.card.api.UninstallListener;
import org.brivirel.card.api.debug.CardDebugController;
import org.brivirel.card.api.debug.CardDebugService;
import org.brivirel.common.utils.ReflectUtils;

public class CardServiceImpl implements CardService {

    /**
     * getCardVersionCode tries these two BuildConfig class names in order: the current one first,
     * then the older one.
     */
    public static final String SDK_BUILD_CONFIG_CLASS = "org.brivirel.card.sdk.BuildConfig";
    public static final String OLD_SDK_BUILD_CONFIG_CLASS = "com.nearme.instant.xcard.BuildConfig";

    public static final String SDK_CARD_CLIENT_CLASS = "com.nearme.instant.xcard.CardClient";

    /**
     * Fallback service class that ensureCardService loads when InternalConfig gives no service
     * name.
     */
    public static final String CARD_SERVICE_WORKER_CLASS = "org.brivirel.card.impl.CardServiceWorker";
    /**
     * Used only by reflection: replaceCardService tries SDK_CARD_SERVICE_LOADER_CLASS first and
     * falls back to this legacy name.
     */
    public static final String LEGACY_SDK_CARD_SERVICE_LOADER_CLASS =
            "com.nearme.instant.xcard.utils.CardServiceLoader";
    public static final String SDK_CARD_SERVICE_LOADER_CLASS =
            "org.brivirel.card.sdk.utils.CardServiceLoader";
    /**
     * clearResourceInjector reads the static sInjectedContexts set from this class.
     */
    public static final String SDK_RESOURCE_INJECTOR_CLASS =
            "org.brivirel.card.sdk.utils.ResourceInjector";
    private static final String CARD_PAK = "card/card.pak";
    /**
     * Static delegate checked by each init overload and by getCardDebugController; when it is
     * non-null and checkNotAndroidXClassLoader returns true, calls go to it instead of
     * mCardService.
     */
    private static CardService sCardServiceImpl;
    /**
     * Shared by all instances and set only when the engine APK passes its check; while it is null,
     * ensureCardService falls back to the loader of this class.
     */
    private static ClassLoader sClassLoader;
    private static final String TAG = "CardServiceImplInstant";
    /**
     * SDK client singleton read in getReflectContext; replaceCardService writes into its mService
     * field only when this is non-null.
     */
    private Object mClient;
    /**
     * The worker that every public method forwards to; it stays null until ensureCardService runs,
     * so the direct forwarding methods need an init call first.
     */
    private CardService mCardService;

    /**
     * Cache for getCardVersionCode: -1 means not read yet, and 0 means the lookup failed.
     */
    private int sdkVersionCode = -1;
    private Class cardSdkBuildConfigClass;

    /**
     * Any failure here, including a missing SDK client class or a missing platform package, is
     * caught and printed, and sClassLoader keeps whatever value it had.
     */
    public CardServiceImpl() {
        try {
            Context context = getReflectContext();
            ClassLoader classLoader = getClass().getClassLoader();
            // Setup is skipped when this class was itself loaded by CardCompatibleClassLoader;
            // otherwise another CardCompatibleClassLoader would be built inside it.
            if (!TextUtils.equals(classLoader.getClass().getName(),
                    CardCompatibleClassLoader.class.getName())) {
                AppUtil.setApplicationContext(context);
                PublicPrefUtil.init(context);
                // getResourcesForApplication throws NameNotFoundException when the platform
                // package is absent, and the outer catch absorbs it; a failed engine check returns
                // early and builds no class loader.
                if (!InstantDexUtils.checkEngineApk(context,
                        (context.getPackageManager().getResourcesForApplication(
                                "com.nearme.instant.platform").getAssets()))) {
                    return;
                }
                File engineApkFile = InstantDexUtils.getEngineApkFile(context);
                File dexOutputDir = InstantDexUtils.getOptimizedDexDir(context);
                // mkdir creates only the last path level, and its result is ignored.
                if (!dexOutputDir.exists()) {
                    dexOutputDir.mkdir();
                }
                // The parent is CardService's own loader, so API types such as CardService resolve
                // to the same classes on both sides of the cast in ensureCardService.
                sClassLoader = new CardCompatibleClassLoader(
                        engineApkFile.getAbsolutePath(),
                        dexOutputDir.getAbsolutePath(),
                        InstantDexUtils.buildNativeLibrarySearchPath(context,
                                InstantDexUtils.isHost64Bit(
                                        context)), CardService.class.getClassLoader());
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * For SDK version 10202 or later this returns false with no side effects. For older SDKs it
     * returns true when this class was not loaded by AndroidXHapDexClassLoader, and in that case
     * it first points the SDK client and service loader at sCardServiceImpl. Example: version
     * 10201 with any other loader leads to replaceCardService(sCardServiceImpl) and a return of
     * true.
     */
    private boolean checkNotAndroidXClassLoader() {
        if (getCardVersionCode() >= 10202) {
            return false;
        } else {
            ClassLoader classLoader = getClass().getClassLoader();
            boolean notAndroidXClassLoader = !TextUtils.equals(classLoader.getClass().getName(),
                    AndroidXHapDexClassLoader.class.getName());
            if (notAndroidXClassLoader) {
                replaceCardService(sCardServiceImpl);
            }
            return notAndroidXClassLoader;
        }
    }

    /**
     * Empties the SDK injector's static sInjectedContexts set through reflection; any error,
     * including a missing class or a null set, is logged and otherwise ignored.
     */
    private static void clearResourceInjector() {
        try {
            Class<?> resourceInjector = Class.forName(SDK_RESOURCE_INJECTOR_CLASS);
            Field field = resourceInjector.getDeclaredField("sInjectedContexts");
            field.setAccessible(true);
            Set injectedContexts = (Set) field.get(null);
            if (!injectedContexts.isEmpty()) {
                injectedContexts.clear();
            }
            field.setAccessible(false);
        } catch (Throwable ignore) {
            Log.e(TAG, "clearResourceInjector Exception : " + Log.getStackTraceString(ignore));
        }
    }

    /**
     * Idempotent: once mCardService is set, later calls return at once, so a second init with a
     * different platform keeps the first service.
     */
    private void ensureCardService(Context context, String platform) {
        if (mCardService != null) {
            Log.d(TAG, "ensureCardService mCardService != null");
            return;
        }

        String cardServiceName = getCardServiceName(context, platform);
        // The engine loader built in the constructor is preferred; without it, the class is looked
        // up in the loader of this class.
        ClassLoader classLoader = sClassLoader != null ? sClassLoader : getClass().getClassLoader();
        // Example: when InternalConfig yields an empty or null name, CARD_SERVICE_WORKER_CLASS is
        // loaded. Any reflection or cast failure becomes a RuntimeException that propagates out to
        // the caller of init.
        if (TextUtils.isEmpty(cardServiceName)) {
            try {
                mCardService = (CardService) Class.forName(
                        CARD_SERVICE_WORKER_CLASS, true, classLoader).newInstance();
            } catch (Exception e) {
                throw new RuntimeException("Fail to create CardService", e);
            }
        } else {
            try {
                mCardService = (CardService) Class.forName(
                        cardServiceName, true, classLoader).newInstance();
            } catch (Exception e) {
                throw new RuntimeException("Fail to create CardService", e);
            }
        }
    }

    /**
     * Reads the service name from the InternalConfig of the caller's context when platform is
     * empty, and otherwise from the platform package's context. It returns null when that package
     * is not installed, which makes ensureCardService use the default worker.
     */
    private static String getCardServiceName(Context context, String platform) {
        String cardServiceName;
        if (TextUtils.isEmpty(platform)) {
            cardServiceName = InternalConfig.getInstance(context).getCardServiceName();
        } else {
            Context platformContext = getPlatformContext(context, platform);
            if (platformContext != null) {
                cardServiceName = InternalConfig.getInstance(
                        platformContext).getCardServiceName();
            } else {
                cardServiceName = null;
            }
        }
        return cardServiceName;
    }

    /**
     * Reads the static VERSION_CODE field from the SDK BuildConfig, trying the current class and
     * then the old one. Any failure stores 0, so an SDK with neither class counts as below 10202
     * in checkNotAndroidXClassLoader.
     */
    private int getCardVersionCode() {
        if (sdkVersionCode != -1) {
            return sdkVersionCode;
        }
        try {
            if (cardSdkBuildConfigClass == null) {
                try {
                    cardSdkBuildConfigClass = Class.forName(SDK_BUILD_CONFIG_CLASS);
                } catch (ClassNotFoundException e) {
                    cardSdkBuildConfigClass = Class.forName(OLD_SDK_BUILD_CONFIG_CLASS);
                }
            }
            sdkVersionCode =
                    (int) cardSdkBuildConfigClass.getField("VERSION_CODE").get(null);
        } catch (Exception e) {
            sdkVersionCode = 0;
        }
        return sdkVersionCode;
    }

    /**
     * createPackageContext with flags 0 gives a context for another installed package; the method
     * returns null when that package is not found.
     */
    private static Context getPlatformContext(Context context, String platform) {
        try {
            return context.createPackageContext(platform, 0);
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        return null;
    }

    /**
     * Takes the SDK CardClient singleton from its static sInstance field, keeps it in mClient, and
     * returns that object's mContext field. A null singleton makes mContext.get throw
     * NullPointerException, which the constructor catches.
     */
    private Context getReflectContext()
            throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException {
        Class<?> cardClient = Class.forName(SDK_CARD_CLIENT_CLASS);
        Field sInstance = cardClient.getDeclaredField("sInstance");
        sInstance.setAccessible(true);
        mClient = sInstance.get(null);
        sInstance.setAccessible(false);

        Field mContext = cardClient.getDeclaredField("mContext");
        mContext.setAccessible(true);
        Context context = (Context) mContext.get(mClient);
        mContext.setAccessible(false);
        return context;
    }

    /**
     * Writes cardService into the client's mService field and into the SDK loader's static
     * sService field, skipping each write when that field already holds the same object; every
     * error is swallowed.
     */
    private void replaceCardService(CardService cardService) {
        try {
            Class<?> cardClient = Class.forName(SDK_CARD_CLIENT_CLASS);
            Field mService = cardClient.getDeclaredField("mService");
            mService.setAccessible(true);
            // mClient is null when the constructor failed before it read the singleton; in that
            // case only the loader's static field is updated.
            if (null != mClient && mService.get(mClient) != cardService) {
                mService.set(mClient, cardService);
            }
            mService.setAccessible(false);

            Class<?> cardServiceLoader;
            try {
                cardServiceLoader = Class.forName(SDK_CARD_SERVICE_LOADER_CLASS);
            } catch (ClassNotFoundException e) {
                cardServiceLoader = Class.forName(LEGACY_SDK_CARD_SERVICE_LOADER_CLASS);
            }

            Field sService = cardServiceLoader.getDeclaredField("sService");
            sService.setAccessible(true);
            if (sService.get(null) != cardService) {
                sService.set(null, cardService);
            }
            sService.setAccessible(false);
        } catch (Throwable ignore) {
        }
    }

    /**
     * Calls createCard by reflection on the runtime class of mCardService and casts the returned
     * object straight to Card.
     */
    @Override
    public Card createCard(Context context) {
        return (Card) ReflectUtils.invokeMethod(mCardService.getClass().getName(),
                mCardService,
                "createCard",
                new Class[]{Context.class},
                new Object[]{context});
    }

    @Override
    public Inset createInset(Activity activity) {
        return (Inset) ReflectUtils.invokeMethod(mCardService.getClass().getName(),
                mCardService,
                "createInset",
                new Class[]{Activity.class},
                new Object[]{activity});
    }

    /**
     * This and the other direct forwarding methods throw NullPointerException if no init overload
     * or getCardDebugController call has run ensureCardService yet.
     */
    @Override
    public void download(String pkg, int cpType, DownloadListener listener) {
        this.mCardService.download(pkg, cpType, listener);
    }

    @Override
    public void getAllApps(GetAllAppsListener listener) {
        this.mCardService.getAllApps(listener);
    }

    @Override
    public AppInfo getAppInfo(String str) {
        return this.mCardService.getAppInfo(str);
    }

    /**
     * Creates the worker lazily from AppUtil's application context and the configured platform, so
     * this method can be used before init.
     */
    @Override
    public CardDebugController getCardDebugController() {
        if (sCardServiceImpl != null && checkNotAndroidXClassLoader()) {
            return sCardServiceImpl.getCardDebugController();
        } else {
            if (mCardService == null) {
                Context context = AppUtil.getAppContext();
                String platform = CardConfigHelper.getPlatform(context);
                CardConfigHelper.getPlatform(context);
                ensureCardService(context, platform);
            }
            return this.mCardService.getCardDebugController();
        }
    }

    @Override
    public CardDebugService getCardDebugService() {
        return this.mCardService.getCardDebugService();
    }

    @Override
    public CardInfo getCardInfo(String str) {
        return this.mCardService.getCardInfo(str);
    }

    @Override
    public int getPlatformVersion() {
        // Calls getPlatformVersion by reflection with no arguments.
        Object obj = ReflectUtils.invokeMethod(mCardService.getClass().getName(),
                mCardService,
                "getPlatformVersion",
                null,
                null);
        // Unboxes the reflective result; a null result throws NullPointerException here.
        return ((Integer) obj).intValue();
    }

    @Override
    public boolean grantPermissions(String str) {
        return this.mCardService.grantPermissions(str);
    }

    @Override
    public void init(Context context, String str) {
        // Same dispatch as the other init overloads: delegate to sCardServiceImpl when allowed,
        // otherwise create the worker and call its matching init by reflection, with str as the
        // platform.
        if (sCardServiceImpl != null && checkNotAndroidXClassLoader()) {
            sCardServiceImpl.init(context, str);
        } else {
            ensureCardService(context, str);
            ReflectUtils.invokeMethod(mCardService.getClass().getName(),
                    mCardService,
                    "init",
                    new Class[]{Context.class, String.class},
                    new Object[]{context, str});
        }
    }

    @Override
    public void install(String str, String str2, InstallListener installListener) {
        this.mCardService.install(str, str2, installListener);
    }

    @Override
    public boolean isSetStatConfig() {
        return this.mCardService.isSetStatConfig();
    }

    @Override
    public void setConfig(CardConfig cardConfig) {
        this.mCardService.setConfig(cardConfig);
    }

    @Override
    public void setRuntimeErrorListener(RuntimeErrorListener runtimeErrorListener) {
        this.mCardService.setRuntimeErrorListener(runtimeErrorListener);
    }

    @Override
    public void setStatConfig(StatConfig statConfig) {
        this.mCardService.setStatConfig(statConfig);
    }

    @Override
    public void setStatisticsListener(StatisticsListener statisticsListener) {
        this.mCardService.setStatisticsListener(statisticsListener);
    }

    @Override
    public void setTheme(Context context, String str) {
        this.mCardService.setTheme(context, str);
    }

    @Override
    public void suppressPermissionDialog(boolean z) {
        this.mCardService.suppressPermissionDialog(z);
    }

    @Override
    public void uninstall(String str, UninstallListener uninstallListener) {
        this.mCardService.uninstall(str, uninstallListener);
    }

    @Override
    public Card createCard(Context context, String str) {
        return (Card) ReflectUtils.invokeMethod(mCardService.getClass().getName(), mCardService,
                "createCard", new Class[]{Context.class, String.class},
                new Object[]{context, str});
    }

    @Override
    public Inset createInset(Activity activity, String pkg) {
        return (Inset) ReflectUtils.invokeMethod(mCardService.getClass().getName(),
                mCardService,
                "createInset",
                new Class[]{Activity.class, String.class},
                new Object[]{activity, pkg});
    }

    @Override
    public void install(String packageName, int type, InstallListener listener) {
        mCardService.install(packageName, type, listener);
    }

    @Override
    public void init(Context context, String platform, ICardEngineCallback callback) {
        // Reflection looks up the worker's init with exactly these three parameter types, so the
        // worker class must declare that overload.
        if (sCardServiceImpl != null && checkNotAndroidXClassLoader()) {
            sCardServiceImpl.init(context, platform, callback);
        } else {
            ensureCardService(context, platform);
            ReflectUtils.invokeMethod(mCardService.getClass().getName(), mCardService, "init",
                    new Class[]{Context.class, String.class, ICardEngineCallback.class},
                    new Object[]{context, platform, callback});
        }
    }

    @Override
    public void init(Context context, String platform, ICardEngineListener listener) {
        // Listener variant; as in the other overloads, ensureCardService throws RuntimeException
        // if the service class cannot be created.
        if (sCardServiceImpl != null && checkNotAndroidXClassLoader()) {
            sCardServiceImpl.init(context, platform, listener);
        } else {
            ensureCardService(context, platform);
            ReflectUtils.invokeMethod(mCardService.getClass().getName(), mCardService, "init",
                    new Class[]{Context.class, String.class, ICardEngineListener.class},
                    new Object[]{context, platform, listener});
        }
    }

}
