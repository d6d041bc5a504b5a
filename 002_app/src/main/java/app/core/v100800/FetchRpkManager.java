/*
 * Broadcast receiver for card package updates, removals, fetch results and resource-fetch
 * requests, plus a static helper that broadcasts install results back to the platform package.
 * register must run before broadcasts can arrive, and the registered flag turns repeat calls into
 * no-ops. onReceive checks the package, card path and action, then passes removal and fetched work
 * to the IO executor as TaskRunner and FetchedPackageTask. Resource-fetch requests are debounced
 * on the main handler, keyed by a token built from package and path. On API 28 and later the token
 * is attached to the posted message; earlier versions track the runnable in pendingRunnables.
 */
package app.core.v100800;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.core.CardPackageManager;
import com.nearme.instant.app.manager.BuiltInRpkParam;

import org.brivirel.common.executors.IoExecutors;
import org.brivirel.model.AppInfo;
import org.brivirel.runtime.HapEngine;

import java.io.File;
import java.util.LinkedHashMap;

public final class FetchRpkManager extends BroadcastReceiver {

   public static final int DEFAULT_FLAG;
   public boolean registered;
   public final String tag = "PackageFetchReceiver";
   public final Handler mainHandler = new Handler(Looper.getMainLooper());
   /**
    * Maps a token to the FetchRpkTask posted for it. It is only used below API 28, where a
    * runnable cannot be posted with a token, so the runnable itself is kept so it can be cancelled
    * later.
    */
   public final LinkedHashMap pendingRunnables = new LinkedHashMap<>();

   static {
      DEFAULT_FLAG = 0;
   }

   /**
    * The broadcast goes only to the platform package and names this app as host. A statusCode of 0
    * also attaches the version code and name from the engine's AppInfo for pkg; they are skipped
    * when that AppInfo is null.
    */
   public static void sendInstallResult(int statusCode, String pkg, int errorCode, String cardPath) {
      String host = AppContext.get().getPackageName();
      Intent intent = new Intent("com.nearme.instant.platform.action.CARD_HOST_INSTALL_RESULT");
      intent.setPackage("com.nearme.instant.platform");
      intent.putExtra("org.brivirel.extra.HOST", host);
      intent.putExtra("org.brivirel.extra.PACKAGE", pkg);
      intent.putExtra("org.brivirel.extra.CARD_PATH", cardPath);
      intent.putExtra("statusCode", statusCode);
      intent.putExtra("errorCode", errorCode);
      if (statusCode == 0) {
         AppInfo appInfo = HapEngine.getInstance(pkg).getApplicationContext().getAppInfo();
         if (appInfo != null) {
            intent.putExtra("org.brivirel.extra.VERSION_CODE", appInfo.getVersionCode());
            intent.putExtra("org.brivirel.extra.VERSION_NAME", appInfo.getVersionName());
         }
      }

      AppContext.get().sendBroadcast(intent);
   }


   public final void register(Context context) {
      // Guarded so the receiver is added only once per instance; from Android O on, registration
      // goes through ReceiverCompat.
      if (!registered) {
         IntentFilter filter = new IntentFilter();
         filter.addAction("org.brivirel.action.PACKAGE_UPDATED");
         filter.addAction("com.nearme.instant.platform.action.CARD_PRK_FETCHED");
         filter.addAction("org.brivirel.action.PACKAGE_REMOVED");
         filter.addAction("com.nearme.instant.platform.action.FETCH_RPK_RESOURCES");
         filter.addCategory("android.intent.category.DEFAULT");
         if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            context.registerReceiver(this, filter);
         } else {
            ReceiverCompat.registerReceiver(context, this, filter);
         }

         registered = true;
      }
   }

   @Override
   public final void onReceive(Context ctx, Intent intent) {
      if (intent == null) {
         Logger2.log(tag, "onReceive: intent is null");
      } else {
         String pkg = intent.getStringExtra("org.brivirel.extra.PACKAGE");
         String path = intent.getStringExtra("org.brivirel.extra.CARD_PATH");
         String action = intent.getAction();
         // Defaults to -1 when the sender leaves out the version code.
         int version = intent.getIntExtra("org.brivirel.extra.VERSION_CODE", -1);
         BuiltInRpkParam builtInParam = (BuiltInRpkParam) intent.getParcelableExtra(
                 "org.brivirel.extra.builtInRpkParam");
         // Package, card path and action must all be present; a broadcast missing any of them is
         // logged and dropped.
         if (pkg != null && path != null && action != null) {
            switch (action) {
               case "org.brivirel.action.PACKAGE_REMOVED": {
                  String host = intent.getStringExtra("org.brivirel.extra.HOST");
                  if (host != null) {
                     // Removal is acted on only when the broadcast names this app as host; a null
                     // ctx gives a null name and so never matches.
                     String pkgName = ctx != null ? ctx.getPackageName() : null;
                     if (host.equals(pkgName)) {
                        // Cleanup runs on the IO executor, not on the main thread that delivers
                        // broadcasts.
                        IoExecutors.ioExecutor.execute(new TaskRunner(pkg, path, builtInParam));
                     }
                  }
                  return;
               }
               case "com.nearme.instant.platform.action.FETCH_RPK_RESOURCES": {
                  String host = intent.getStringExtra("org.brivirel.extra.HOST");
                  Log.d(tag, "onReceive fetchRpk: " + pkg + path + ", " + host);
                  // Requests addressed to another host are ignored.
                  if (AppContext.get().getPackageName().equals(host)) {
                     CardPackageManager cardPackageManager = CardPackageManager.getInstance();
                     Context appContext = AppContext.get();
                     File cardDir = cardPackageManager.getArchiveFile(appContext, pkg, path);
                     // A fetch is scheduled only for a card recorded as installed whose archive
                     // file is missing on disk.
                     if (CardPackageManager.getInstance().isCardInstalled(pkg, path) &&
                             !cardDir.exists()) {
                        Log.d(tag, " start check fetch---");
                        FetchListener listener = new FetchListener(this, pkg, path, 1);
                        // The token keys both cancellation and re-posting, so a new request for
                        // the same package and path replaces any fetch still pending for it.
                        String token = CallbackResponses.concat(pkg, "#", path);
                        int sdkInt = Build.VERSION.SDK_INT;
                        // The earlier pending fetch is cancelled first, so repeated broadcasts
                        // restart the wait instead of queuing several fetches.
                        if (sdkInt >= Build.VERSION_CODES.P) {
                           mainHandler.removeCallbacksAndMessages(token);
                        } else {
                           Runnable tempRunnable = (Runnable) pendingRunnables.remove(token);
                           Log.d(tag, "reStart, remove token:" + token + " tempRunnable: " +
                                   tempRunnable);
                           if (tempRunnable != null) {
                              mainHandler.removeCallbacks(tempRunnable);
                           }
                        }

                        FetchRpkTask fetchRpkTask = new FetchRpkTask(this, token, pkg, path,
                                builtInParam, listener);
                        if (sdkInt >= Build.VERSION_CODES.P) {
                           Log.d(tag, " use framework postDelayed");
                           // The token attached here is what removeCallbacksAndMessages above
                           // matches on the next request.
                           HandlerPoster.postWithToken(mainHandler, fetchRpkTask, token);
                           return;
                        }

                        Log.d(tag, "add hashcode: " + fetchRpkTask.hashCode());
                        // This path posts without a token, so the runnable is recorded where the
                        // next request can find and remove it.
                        pendingRunnables.put(token, fetchRpkTask);
                        // The fetch runs 2000 ms later unless another request for the same token
                        // cancels it first.
                        mainHandler.postDelayed(fetchRpkTask, 2000L);
                     }
                  }
                  return;
               }
               case "org.brivirel.action.PACKAGE_UPDATED":
               case "com.nearme.instant.platform.action.CARD_PRK_FETCHED": {
                  Log.d(tag, "onReceive: fetched " + pkg + path + ", " + version);
                  // Update and fetched broadcasts share one path: FetchedPackageTask on the IO
                  // executor, given this receiver, the version (-1 if absent) and the built-in
                  // parameter.
                  IoExecutors.ioExecutor.execute(new FetchedPackageTask(pkg, path, this, version, builtInParam));
                  return;
               }
               default:
                  return;
            }
         } else {
            Logger2.log(tag, "onReceive: invalid pkg or path or action");
         }
      }
   }
}
