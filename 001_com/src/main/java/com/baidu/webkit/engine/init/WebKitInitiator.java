/*
 * Picks and lazily builds the WebViewFactoryProvider: either the platform WebView or the Zeus
 * engine, loaded from a shared library through its own class loader. getProvider makes the choice
 * under a lock and caches the result, so only the first call does any work. It takes the system
 * path when system WebView is forced, when Zeus is unsupported, when there is no engine info, or
 * when the Zeus load fails. The Zeus path runs readCustomApkInfo, then createZeusProvider, then
 * reads the package info in the background. The system path resolves a PackageInfo through hidden
 * WebViewFactory methods. Each failure leaves a numbered code in LoadErrorCode.
 */
package com.baidu.webkit.engine.init;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;

import com.baidu.webkit.engine.Version;
import com.baidu.webkit.engine.ZeusEngineInfo;
import com.baidu.webkit.engine.ZeusEnvironment;
import com.baidu.webkit.internal.daemon.ZeusThreadPoolUtil;
import com.baidu.webkit.internal.utils.DeviceInfo;
import com.baidu.webkit.internal.utils.ProcessUtils;
import com.baidu.webkit.sdk.BuildVersion;
import com.baidu.webkit.sdk.LoadErrorCode;
import com.baidu.webkit.sdk.Log;
import com.baidu.webkit.sdk.WebKitFactory;
import com.baidu.webkit.sdk.WebViewFactoryProvider;
import com.baidu.webkit.sdk.ZeusClassLoader;
import com.baidu.webkit.sdk.performance.ZeusPerformanceTiming;

import java.io.File;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicReference;

public final class WebKitInitiator {

  private static final String TAG = "WebKitInitiator";
  private Context context;
  /**
   * Set once inside getProvider and read without the lock by hasProvider and isZeusProvider.
   */
  private final AtomicReference<WebViewFactoryProvider> provider;
  /**
   * Filled by createZeusProvider and then updated in place with the version and package names read
   * from the loaded engine.
   */
  private final AtomicReference<ZeusApkInfo> apkInfo;
  /**
   * Written either by createSystemProvider or by readArchivePackageInfo. Both skip the write when
   * a value is already present, so whichever runs first wins.
   */
  private final AtomicReference<PackageInfo> packageInfo;
  /**
   * Guards provider selection and the background package-info read against each other.
   */
  private final Object lock;
  private boolean forceSystemWebview;
  private ZeusEngineInfo engineInfo;

  public WebKitInitiator(Context context, ZeusEngineInfo engine, boolean system) {
    lock = new Object();
    this.context = context;
    this.forceSystemWebview = system;
    this.engineInfo = engine;
    provider = new AtomicReference<WebViewFactoryProvider>();
    apkInfo = new AtomicReference<ZeusApkInfo>();
    packageInfo = new AtomicReference<PackageInfo>();
  }

  /**
   * Calls a hidden static WebViewFactory method by reflection so that the platform loads its
   * WebView provider, then restores the accessible flag. Any reflective failure is logged and
   * reported as false.
   */
  private static boolean probeWebViewContextAndSetProvider() {
    try {
      Method method =
          Class.forName("android.webkit.WebViewFactory")
              .getDeclaredMethod("getWebViewContextAndSetProvider");

      boolean accessible = method.isAccessible();
      method.setAccessible(true);
      method.invoke(null);
      method.setAccessible(accessible);
      return true;
    } catch (Exception e) {
      Log.w(TAG, "[sdk-zeus-init] invoke getWebViewContextAndSetProvider failed: " + e.getMessage());
    }
    return false;
  }

  /**
   * Same reflective pattern as above, but it invokes the platform's getProvider so that
   * getLoadedPackageInfo has something to return.
   */
  private static boolean probeSystemGetProvider() {
    try {
      Method method =
          Class.forName("android.webkit.WebViewFactory").getDeclaredMethod("getProvider");

      boolean accessible = method.isAccessible();
      method.setAccessible(true);
      method.invoke(null);
      method.setAccessible(accessible);
      return true;
    } catch (Exception e) {
      Log.w(TAG, "[sdk-zeus-init] invoke system get provider failed: " + e.getMessage());
    }
    return false;
  }

  /**
   * Returns null both when the platform has no loaded package yet and when the reflective call
   * throws.
   */
  private static PackageInfo getSystemLoadedPackageInfo() {
    try {
      return (PackageInfo)
          Class.forName("android.webkit.WebViewFactory").getMethod("getLoadedPackageInfo")
              .invoke(null);
    } catch (Exception e) {
      Log.w(TAG, "[sdk-zeus-init] invoke getLoadedPackageInfo failed: " + e.getMessage());
    }
    return null;
  }

  /**
   * Used only on API 23 and below. It asks the platform for the WebView package name and resolves
   * that name through PackageManager. Throwable is caught so that a missing package or a
   * hidden-API error also ends in null.
   */
  private PackageInfo getSystemWebViewPackageInfo() {
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
      return null;
    }
    try {
      Class<?> factoryClass = Class.forName("android.webkit.WebViewFactory");
      final Method getWebViewPackageName = factoryClass.getMethod("getWebViewPackageName");
      String packageName = (String) getWebViewPackageName.invoke(null);
      PackageManager pm = context.getPackageManager();
      return pm.getPackageInfo(packageName, 0);
    } catch (Throwable e) {
      Log.w(TAG, "[sdk-zeus-init] invoke getWebViewPackageName failed: " + e.getMessage());
    }
    return null;
  }

  /**
   * Synthetic PackageInfo used when nothing could be resolved; versionCode is 0 and versionName is
   * built from the device release string.
   */
  private static PackageInfo createFallbackPackageInfo() {
    PackageInfo pi = new PackageInfo();
    pi.packageName = "system_webview";
    pi.versionName = "Android" + DeviceInfo.VERSION_RELEASE + "_webview";
    pi.versionCode = 0;
    ApplicationInfo ai = new ApplicationInfo();
    pi.applicationInfo = ai;
    ai.sourceDir = "?frameworks.jar";
    ai.nativeLibraryDir = "/system/lib";
    return pi;
  }

    public final PackageInfo getPackageInfo() {
        return packageInfo.get();
    }

  /**
   * The fast path returns the cached provider. The whole decision runs under the lock so that
   * concurrent callers build only one provider.
   */
  public final WebViewFactoryProvider getProvider() {
    synchronized (lock) {
      if (provider.get() != null) {
        return provider.get();
      }

      WebKitType coreType;
      if (forceSystemWebview) {
        // Code 511 marks a forced system WebView and 524 marks a platform without Zeus support; in
        // both cases the system provider is created straight away.
        LoadErrorCode.getInstance().set(511, "511:force using system webview");
        coreType = WebKitType.SYS_WEBKIT;
      } else if (WebKitFactory.isZeusSupported()) {
        coreType = WebKitType.T7_WEBKIT;
      } else {
        LoadErrorCode.getInstance()
            .set(524, "524:platform not support");
        coreType = WebKitType.SYS_WEBKIT;
      }

      Log.i(TAG, "[sdk-zeus] we pre-select webkit: " + coreType);

      if (coreType == WebKitType.SYS_WEBKIT) {
        provider.set(createSystemProvider());
          return provider.get();
      } else {
        Log.i(TAG, "[sdk-zeus] we choose webkit type: " + coreType);
      }

      Log.i(TAG, "[sdk-zeus] select engine: " + engineInfo);
      // Without engine info there is nothing to load, so code 527 is recorded and the system
      // provider is used.
      if (engineInfo == null) {
        LoadErrorCode.getInstance()
            .set(
                527,
                "527: no engine info, has build in=false");
        provider.set(createSystemProvider());
          return provider.get();
      }
        coreType = WebKitType.T7_WEBKIT;

        final long start = System.currentTimeMillis();
        WebViewFactoryProvider zeusProvider = createZeusProvider(engineInfo);
        final long end = System.currentTimeMillis();
        Log.i(TAG, "[sdk-zeus] get provider first time endurance: " + (end - start) + "ms");

        if (zeusProvider != null) {
            // The archive package info is read on a pool thread but takes the same lock, so it
            // cannot start until this getProvider call has released it.
            ZeusThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {
                        readArchivePackageInfo();
                    }
                }
            });
            ZeusEnvironment.setCurrentEngine(engineInfo);
        } else {
            Log.i(TAG, "[sdk-zeus] init zeus provider failed try to load system webkit");
            ZeusEnvironment.setCurrentEngine(null);
            // Fallback after a failed Zeus load; the 528 message records the forced flag and
            // whether the apk lookup came back empty.
            zeusProvider = createSystemProvider();
            LoadErrorCode.getInstance().set(528, "528:" + this.forceSystemWebview+ "," + (this.apkInfo.get() == null));
        }

        provider.set(zeusProvider);
    }

    return provider.get();
  }

  /**
   * Resolves the PackageInfo once. Above API 23 it first initialises the platform provider and
   * then asks which package was loaded; on API 23 and below it asks for the package name. If that
   * still yields nothing it probes getProvider, and as a last resort it builds the fallback info.
   * The system factory itself comes from a reflective getInstance call; when that fails,
   * statistics are recorded outside the renderer process and an unchecked exception is thrown.
   */
  private WebViewFactoryProvider createSystemProvider() {
    if (packageInfo.get() == null) {
      int version = Build.VERSION.SDK_INT;
      PackageInfo info = null;
      if (version > Build.VERSION_CODES.M) {
        if (version > Build.VERSION_CODES.M && probeWebViewContextAndSetProvider()) {
          info = getSystemLoadedPackageInfo();
        }
      }

      if (version <= Build.VERSION_CODES.M) {
        info = getSystemWebViewPackageInfo();
      }

      if (info == null && probeSystemGetProvider()) {
        info = getSystemLoadedPackageInfo();
      }

      if (info == null) {
        info = createFallbackPackageInfo();
      }

      // info should not be null
      Log.i(TAG, "[sdk-zeus-init] read package info: {packageName: " + info.packageName +
              ", Version: " + info.versionName + "}");
      packageInfo.set(info);
    }
    packageInfo.get();
    try {
      Class<?> sf = Class.forName("com.baidu.webkit.sdk.system.WebViewSystemFactoryProvider");
      Method getInstanceMethod = sf.getMethod("getInstance");
      return (WebViewFactoryProvider) getInstanceMethod.invoke(null);

    } catch (Exception e) {
      if (!ProcessUtils.isRendererProcess(context)) {
        LoadErrorCode.Statistics.record();
      }
      throw new AndroidRuntimeException(e);
    }
  }

  /**
   * Returns null, after setting a code, in three cases: the library is missing (513), the SDK is
   * incompatible (526), or anything throws (4). The k_p1, k_p2 and k_p3 timing stages bracket the
   * apk lookup, the class loader setup and the factory creation.
   */
  private WebViewFactoryProvider createZeusProvider(final ZeusEngineInfo engine) {
    try {
      ZeusPerformanceTiming.record(ZeusPerformanceTiming.Stage.Start, "k_p1");
      apkInfo.set(readCustomApkInfo(engine));

      ZeusPerformanceTiming.record(ZeusPerformanceTiming.Stage.End, "k_p1");

      if (apkInfo.get() == null) {
        LoadErrorCode.getInstance()
            .set(
                513,
                "513:package not exist");
        return null;
      }

      ZeusApkInfo apkInfo = this.apkInfo.get();
      ZeusPerformanceTiming.record(ZeusPerformanceTiming.Stage.Start, "k_p2");
      String srcDir = apkInfo.sourceDir;
      File dexDir = null;

      // The dex cache directory is used only outside the renderer process or on API 22 and below;
      // otherwise the loader gets null. The world read bit and the owner-only write bit are set
      // only when this call created the directory.
      if (!ProcessUtils.isRendererProcess(context) || Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
        File parent = context.getCodeCacheDir();
        dexDir = new File(parent, "engine_code_cache");
        if (!dexDir.exists()) {
          if (dexDir.mkdirs()) {
            dexDir.setReadable(true, false);
            dexDir.setWritable(true, true);
          }
        }
      }

      String libDir = apkInfo.nativeLibraryDir;
      ZeusClassLoader loader =
          new ZeusClassLoader(srcDir, dexDir, libDir, WebKitInitiator.class.getClassLoader());

      ZeusPerformanceTiming.record(ZeusPerformanceTiming.Stage.End, "k_p2");
      Log.i(TAG, "[sdk-zeus] get zeus class loader: " + loader);

      // Once loaded, the engine's ZeusConstants overwrite the version and package names in the
      // shared apkInfo, so later readers see the engine's own values.
      Class<?> constant = loader.loadClass("com.baidu.zeus.ZeusConstants");

      this.apkInfo.get().versionName = (String) constant.getField("ZEUS_VERSION_NAME").get(null);
      this.apkInfo.get().packageName = (String) constant.getField("ZEUS_PACKAGE_NAME").get(null);

      Log.i(TAG, "[sdk-zeus] read zeus version: " + this.apkInfo.get().versionName);

      // The SDK is compatible only if major and business equal the engine's minimum and minor is
      // at least the minimum. For example, 1.5 with business 2 against a minimum of 1.3 with
      // business 2 passes, while minor 2 fails. A parse error leaves the flag false, so the engine
      // is rejected.
      boolean compatSdk = false;
      try {
        Version sysSdkVer = new Version(BuildVersion.sdkVersion());
        if (sysSdkVer.major == engine.minSdkVersion.major
            && sysSdkVer.minor >= engine.minSdkVersion.minor
            && sysSdkVer.business == engine.minSdkVersion.business) {
          compatSdk = true;
        }
      } catch (Exception e) {
        Log.i(TAG, "[sdk-zeus-init] test sdk version compatibility failed: " + e.getMessage());
      }

      Log.i(
          TAG,
          "[sdk-zeus] sdk version is "
              + (compatSdk ? "" : "not")
              + " compatible: "
              + BuildVersion.sdkVersion()
              + "=>"
              + engine.minSdkVersion);

      if (!compatSdk) {
        LoadErrorCode.getInstance()
            .set(
                526,
                "526:"
                    + "sdk version="
                    + BuildVersion.sdkVersion()
                    + ", zeus version="
                    + engine.minSdkVersion);
        return null;
      }

      Class<?> provider = loader.loadClass("com.baidu.zeus.WebViewChromiumFactoryProvider");
      Log.i(TAG, "[sdk-zeus] get provider class: " + provider);

      ZeusPerformanceTiming.record(ZeusPerformanceTiming.Stage.Start, "k_p3");
      Method createMethod = provider.getMethod("create", String.class);
      // The engine's static create factory receives the install path.
      WebViewFactoryProvider ret = (WebViewFactoryProvider) createMethod.invoke(null, engine.installPath);

      ZeusPerformanceTiming.record(ZeusPerformanceTiming.Stage.End, "k_p3");
      return ret;
    } catch (Throwable e) {
      Log.w(TAG, "[sdk-zeus-init] get zeus provider failed: " + e.getMessage());
      LoadErrorCode.getInstance()
          .set(4, LoadErrorCode.getRootMessage(e));
    }
    return null;
  }

    /**
     * Mutable holder: readCustomApkInfo fills the two directories and createZeusProvider later
     * fills the two names.
     */
    public static class ZeusApkInfo {
        public String sourceDir;
        public String nativeLibraryDir;
        public String versionName;
        public String packageName;

        @Override
        public String toString() {
            return String.format("{srcDir: %s, nativeLibDir: %s, versionName: %s, packageName: %s}",
                    sourceDir, nativeLibraryDir, versionName, packageName);
        }
    }

    /**
     * For an EXTERNAL engine it looks for the library in the install path, adding a trailing
     * separator if missing, so "/data/x" gives "/data/x/libcom.baidu.zeus.so". When that file
     * exists, the install path is appended to the host native library dir after a colon, so both
     * directories are searched. Otherwise, and for other engine types, it looks in the host native
     * library dir. If neither file exists, or anything throws, code 1 is set and null is returned.
     */
    private ZeusApkInfo readCustomApkInfo(ZeusEngineInfo ei) {
        ZeusApkInfo info = new ZeusApkInfo();
        try {
            final ApplicationInfo host = context.getApplicationInfo();
            info.nativeLibraryDir = host.nativeLibraryDir;

            String srcDir = "";

            if (ei.type == ZeusEngineInfo.ZeusEngineType.EXTERNAL) {
                String ip = ei.installPath;
                if (!ip.endsWith(File.separator)) {
                    ip = ip + File.separator;
                }
                srcDir = ip + "libcom.baidu.zeus.so";
            }

            File sof = null;
            if (!TextUtils.isEmpty(srcDir)) {
                sof = new File(srcDir);
                if (sof.exists()) {
                    info.nativeLibraryDir = info.nativeLibraryDir + ":" + ei.installPath;
                }
            }

            if (sof == null || !sof.exists()) {
                srcDir = host.nativeLibraryDir + File.separator + "libcom.baidu.zeus.so";
                sof = new File(srcDir);
                if (!sof.exists()) {
                    throw new Exception("can not read zeus custom package info: " + srcDir);
                }
            }
            info.sourceDir = srcDir;
        } catch (Throwable e) {
            Log.w(TAG, "[sdk-zeus] read zeus custom package failed: " + e.getMessage());
            LoadErrorCode.getInstance()
                .set(1, LoadErrorCode.getRootMessage(e));
            return null;
        }
        Log.v(TAG, "[sdk-zeus] read zeus custom package: " + info);
        return info;
    }

    /**
     * Returns the existing value when there is no context or a package info is already set.
     * Otherwise it parses the engine library as an archive and points its source and native
     * library dirs at the real locations. A null result from the parse fails on the field access,
     * is caught, and returns null without storing anything.
     */
    private PackageInfo readArchivePackageInfo() {
        if (context == null) {
            return packageInfo.get();
        }
        if(packageInfo.get() != null) {
            return packageInfo.get();
        }
        try {
            PackageInfo pi = context.getPackageManager().getPackageArchiveInfo(
                    apkInfo.get().sourceDir,
                    PackageManager.GET_META_DATA | PackageManager.GET_SERVICES);
            pi.applicationInfo.sourceDir = apkInfo.get().sourceDir;
            pi.applicationInfo.publicSourceDir = pi.applicationInfo.sourceDir;
            pi.applicationInfo.nativeLibraryDir = apkInfo.get().nativeLibraryDir;
            packageInfo.set(pi);
            return pi;
        } catch (Exception e) {
            Log.w(TAG, "[sdk-zeus-init] read zeus package info failed: " + e.getMessage());
            return null;
        }
    }

  public final ZeusApkInfo getZeusApkInfo() {
    return apkInfo.get();
  }

  public final boolean hasProvider() {
    return provider.get() != null;
  }

  /**
   * False both when no provider has been built and when the built provider is the system one.
   */
  public final boolean isZeusProvider() {
    if (provider.get() == null) return false;
    return provider.get().getType() == WebViewFactoryProvider.ProviderType.ZEUS_PROVIDER;
  }

  /**
   * Each type carries a fixed integer: -1, 0 or 1.
   */
  public enum WebKitType {
    UNKNOWN(-1),
    SYS_WEBKIT(0),
    T7_WEBKIT(1);

    private int intValue;

    WebKitType(int value) {
      intValue = value;
    }

    public final int value() {
      return intValue;
    }
  }
}
