/*
 * Dispatches work to the main thread through one handler bound to the main looper, or to a
 * background thread through the game runtime provider. It also logs the current thread's name for
 * debugging.
 */
package com.nearme.instant.game.utils;

import android.os.Handler;
import android.os.Looper;

import com.nearme.instant.game.platform.GameProviderManager;
import com.nearme.instant.game.platform.InstantRuntimeProvider;

// 线程工具类
public class ThreadUtils {

  private static final String TAG = "ThreadUtils";

  private static final Handler sUIThreadHandler = new Handler(Looper.getMainLooper());

  public static void printCurrentThreadName(String content) {
    XGameLogger.d(TAG, content + ", ThreadName: " + Thread.currentThread().getName());
  }

  public static void runOnSubThread(Runnable runnable) {
    InstantRuntimeProvider runtimeProvider = GameProviderManager.getRuntimeProvider();
    // With no runtime provider registered, the runnable is dropped and never runs.
    if (runtimeProvider != null) {
      runtimeProvider.runOnSubThread(runnable);
    }
  }

  public static void runOnUIThread(Runnable runnable) {
    sUIThreadHandler.post(runnable);
  }

  public static void runOnUIThread(Runnable runnable, long delay) {
    sUIThreadHandler.postDelayed(runnable, delay);
  }
}
