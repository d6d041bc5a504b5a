/*
 * Loads a plugin file at most once at a time, coordinating callers through the `loading` and
 * `ready` flags and the one-shot `readyLatch`. `startLoad` claims `loading` and hands the work to
 * `gdtadv` with selector 24. `loadPlugin` loads an already present file or calls `fetchPlugin`,
 * while `installPlugin` unzips a download and loads the result on the shared executor. Threads
 * calling `awaitLoad` block on the latch until `unblock` counts it down and clears it, waiting
 * less on the main thread.
 */
package com.qq.ads.comm.plugin;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.nio.charset.Charset;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import yaq.gdtadv;

public class PluginLoader implements LoadAwaiter {
  /**
   * Stored in URL-safe Base64; the constructor replaces both with their decoded text, keeping the
   * encoded value if decoding throws.
   */
  private static String primaryName = "bGliZ2R0ZmxleC5zbw";
  private static String secondaryName = "bGliZ2R0ZmxleC56aXA";

  private String fileName = "";
  /**
   * Stays 999 until `parseVersionConfig` overwrites it with "v", or 0 when "v" is absent.
   */
  private int versionCode = 999;
  private int loadFlag = 0;

  /**
   * Set by the winning `compareAndSet` in `startLoad` and cleared after a load or failed install,
   * so a later `startLoad` can try again.
   */
  private final AtomicBoolean loading = new AtomicBoolean(false);
  // 是否已经加载完成
  private final AtomicBoolean ready = new AtomicBoolean(false);
  /**
   * Volatile so the null written by `unblock` reaches `awaitLoad`; null means waiters return at
   * once.
   */
  private volatile CountDownLatch readyLatch = new CountDownLatch(1);
  // 普通线程的阻塞超时时间
  private final int awaitTimeout;
  // 主线程的阻塞超时时间
  private final int awaitTimeoutMain;
  private final boolean loadOnSwitch;

  public boolean isReady() {
    return ready.get();
  }

  /**
   * Every failure path clears `loading`. An unzip failure also reports 9130113 with `versionCode`
   * and 3. The download is deleted right after the unzip attempt, even while the executor task may
   * still be pending.
   */
  private void installPlugin(File downloadFile, final String fileKey) {
    if (ZipUtil.unzip(downloadFile.getAbsolutePath(), DeviceInfo2.getPluginDir().getAbsolutePath())) {
      final File targetFile = getPluginFile(fileKey);
      if (targetFile != null) {
        ThreadHub.executor.submit(new Runnable() {
          @Override
          public void run() {
            invokeLoadFromFile(PluginLoader.this, targetFile);
            getLoadingFlag(PluginLoader.this).compareAndSet(true, false);
          }
        });
      } else {
        loading.compareAndSet(true, false);
      }
    } else {
      loading.compareAndSet(true, false);
      PluginStatReporter.report(9130113, versionCode, 3);
    }
    downloadFile.delete();
  }

  // 判断当前线程是否是主线程
  private boolean isMainThread() {
    return Looper.getMainLooper().getThread() == Thread.currentThread();
  }

  public void unblock() {
    startLoad(true);
    // Copied to a local so a second `unblock` sees null and skips the count-down.
    CountDownLatch latch = readyLatch;
    if (latch != null) {
      latch.countDown();
      readyLatch = null;
    }
  }

  @Override
  public void awaitLoad(BusinessInfo businessInfo) {
    CountDownLatch latch = readyLatch;
    if (latch == null) {
      return;
    }

    try {
      // With default settings this is 1000 ms on the main thread and 5000 ms elsewhere.
      int awaitTime = isMainThread() ? awaitTimeoutMain : awaitTimeout;
      // A timeout does not throw; it reports 9130114 with the wait time and then returns.
      if (!latch.await(awaitTime, TimeUnit.MILLISECONDS)) {
        EventReporter.report(9130114, businessInfo, awaitTime, null);
      }
    } catch (Throwable t) {
      if (t instanceof InterruptedException) {
        // Restores the interrupt status that the catch would otherwise swallow.
        Thread.currentThread().interrupt();
      }
      t.getMessage();
    }
  }

  /**
   * Example: {"v":3,"32":"a_1.so","64":"b_2.so"} gives true with `versionCode` 3. Without "64",
   * `optString` yields "" and the method returns false. `versionCode` and `loadFlag` are still
   * overwritten on false.
   */
  private boolean parseVersionConfig(String versionConfig) {
    if (TextUtils.isEmpty(versionConfig)) {
      return false;
    }

    boolean parseSuccess = false;
    try {
      JSONObject configJson = new JSONObject(versionConfig);
      versionCode = configJson.optInt("v", 0);
      String x32 = configJson.optString("32");
      String x64 = configJson.optString("64");
      loadFlag = configJson.optInt("a", 0);

      if (TextUtils.isEmpty(x32) || x32.lastIndexOf("_") == -1 ||
              x32.lastIndexOf(".") == -1 ||
              TextUtils.isEmpty(x64) ||
              x64.lastIndexOf("_") == -1 ||
              x64.lastIndexOf(".") == -1) {
        parseSuccess = false;
      } else {
        parseSuccess = true;
      }
    } catch (JSONException e) {
      parseSuccess = false;
    }
    return parseSuccess;
  }

  public static void doLoad(PluginLoader loader) {
    loader.loadPlugin();
  }

  public static void invokeLoadFromFile(PluginLoader loader, File file) {
    loader.loadFromFile(file);
  }

  public static void invokeInstall(PluginLoader loader, File file, String fileKey) {
    loader.installPlugin(file, fileKey);
  }

  private void loadFromFile(File file) {
    // 实际逻辑由 gdtadv 执行
    gdtadv.getVresult(23, 0, this, file);
  }

  public void startLoad(boolean shouldLoad) {
    if (isReady()) {
      return;
    }
    // Only the first caller proceeds; concurrent callers return without waiting.
    if (loading.compareAndSet(false, true)) {
      boolean offMainThread = !isMainThread();
      dispatchLoad(shouldLoad, offMainThread);
    }
  }

  private void dispatchLoad(boolean shouldLoad, boolean offMainThread) {
    // 实际逻辑由 gdtadv 执行
    gdtadv.getVresult(24, 0, this, shouldLoad, offMainThread);
  }

  private boolean checkFileMd5(File file, String md5) {
    if (!file.exists()) {
      return false;
    }
    // Compares the computed hash of the file with the given value using `TextUtils.equals`.
    return TextUtils.equals(FileHashUtil.md5(file), md5);
  }

  private PluginLoader() {
    try {
      Charset charset = CharsetConstants.DEFAULT_CHARSET;
      primaryName = new String(Base64.decode(primaryName, Base64.URL_SAFE | Base64.NO_WRAP), charset);
      secondaryName = new String(Base64.decode(secondaryName, Base64.URL_SAFE | Base64.NO_WRAP), charset);
      fileKey = new String(Base64.decode(fileKey, Base64.URL_SAFE | Base64.NO_WRAP), charset);
    } catch (Exception ignored) {
    }

    // 初始化配置参数
    awaitTimeout = SdkContext.getInstance().getSettings().getInt("ymit", 5000);
    awaitTimeoutMain = SdkContext.getInstance().getSettings().getInt("ymmit", 1000);
    loadOnSwitch = SdkContext.getInstance().getSettings().getInt("loswcpd", 1) == 1;

  }

  private void loadPlugin() {
    File pFile = getPluginFile(fileName);

    if (pFile != null) {
      loadFromFile(pFile);
      // In the `fetchPlugin` branch `loading` is left set here.
      loading.compareAndSet(true, false);
    } else {
      fetchPlugin(fileName);
    }
  }

}
