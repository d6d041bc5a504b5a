/*
 * Checks whether a newer build of an instant app package exists, downloads it and decides what the
 * user sees. startUpdateCheck keeps a weak reference to the activity and runs DetectUpdateTask on
 * the io executor. That task fetches or reuses remote info, compares it with local info and then
 * shows a force or optional prompt, downloads silently, or does nothing. downloadPackage reports
 * through mDownloadCallback to onDownloadSuccess2 or onDownloadFail2. Those methods, and every
 * dialog method, move themselves to the main thread through UpdateHandler. Dialog clicks and
 * download results are joined only by the shared fields mMode and mDownloadState, so their order
 * of arrival decides the outcome.
 */
package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.app.info.LocalAppInfo;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.runtime.COUICustomDialogBuilder;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.brivirel.LauncherActivity;
import org.brivirel.common.executors.Executors;
import org.brivirel.platform.R;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.StatisticsProvider;

/**
 * A lazily created singleton. It is the click listener of every alert dialog it builds, because it
 * passes itself to createAlertDialog, and it is the install listener registered in
 * startUpdateCheck.
 */
public class RpkUpdateManager implements DialogInterface.OnClickListener, AppSettings2.InstallListener2 {
   public static final String EVENT_UPDATE_POP_SUCCESS = "update_pop_success";
   public static final String EVENT_UPDATE_POP_FAIL = "update_pop_fail";
   public static final String EVENT_UPDATE_POP_RPK = "update_pop_rpk";
   public static final String EVENT_UPDATE_FAILED_POP_EXP = "update_failed_pop_exp";
   public static final String EVENT_UPDATE_FAILED_POP_CANCEL = "update_failed_pop_cancel";
   public static final String EVENT_UPDATE_FAILED_POP_TRY = "update_failed_pop_try";
   public static final String EVENT_UPDATE_FAILED_POP_RPK = "update_failed_pop_rpk";
   public static final String EVENT_FORCE_UPDATE_POP_EXP = "force_update_pop_exp";
   public static final String EVENT_FORCE_UPDATE_POP_OK = "force_update_pop_ok";
   public static final String EVENT_FORCE_UPDATE_POP_SUCCESS = "force_update_pop_success";
   public static final String EVENT_FORCE_UPDATE_POP_FAIL = "force_update_pop_fail";
   public static final String EVENT_FORCE_UPDATE_POP_RPK = "force_update_pop_rpk";
   public static final String EVENT_FORCE_UPDATE_FAILED_POP_EXP = "force_update_failed_pop_exp";
   public static final String EVENT_FORCE_UPDATE_FAILED_POP_TRY = "force_update_failed_pop_try";
   public static final String EVENT_FORCE_UPDATE_FAILED_POP_RPK = "force_update_failed_pop_rpk";
   public static final String EVENT_UPDATE_TIMEOUT = "update_timeout";
   public static final String EVENT_UPDATE_ALARM = "update_alarm";
   /**
    * Message codes for mHandler. Each message carries an Object[] in obj: the context, plus the
    * package name for codes 0 and 1; or only the package name for codes 5 and 6.
    */
   public static final int MSG_SHOW_FORCE_UPDATE = 0;
   public static final int MSG_SHOW_OPTIONAL_UPDATE = 1;
   public static final int MSG_SHOW_FORCE_FAIL = 2;
   public static final int MSG_SHOW_OPTIONAL_FAIL = 3;
   public static final int MSG_SHOW_RESTART = 4;
   public static final int MSG_DOWNLOAD_SUCCESS = 5;
   public static final int MSG_DOWNLOAD_FAIL = 6;
   /**
    * Volatile so that the double-checked locking in getInstance never hands out a partly built
    * instance.
    */
   public static volatile RpkUpdateManager INSTANCE;
   public static final String TAG = "RpkUpdateManager";
   public static final String DOWNLOAD_SUCCESS = "0";
   public static final String DOWNLOAD_FAIL = "-1";
   /**
    * Detection slower than this, measured in elapsed real time, skips the prompt and downloads
    * silently.
    */
   public static final long DETECT_TIMEOUT_MS = 5000L;
   /**
    * The values mMode takes. onClick, the download callbacks and the restart dialog compare the
    * literal strings rather than these constants, so renaming a value means changing those
    * literals as well.
    */
   public static final String MODE_FORCE_UPDATE = "force_update";
   public static final String MODE_OPTIONAL_UPDATE = "optional_update";
   public static final String MODE_FORCE_UPDATE_RESTART = "FORCE_UPDATE_RESTART";
   public static final String MODE_OPTIONAL_UPDATE_RESTART = "OPTIONAL_UPDATE_UPDATE_RESTART";
   public static final String MODE_FORCE_UPDATE_FAIL = "force_update_fail";
   public static final String MODE_OPTIONAL_UPDATE_FAIL = "optional_update_fail";
   public static final String MODE_INIT = "init";
   public static final String MODE_CANCEL = "cancel";
   public static final String EVENT_AUTO_UPDATE_RPK = "auto_update_rpk";
   public static final String EVENT_UPDATE_POP_EXP = "update_pop_exp";
   public static final String EVENT_UPDATE_POP_CANCEL = "update_pop_cancel";
   public static final String EVENT_UPDATE_POP_YES = "update_pop_yes";
   /**
    * The most recently built dialog. It is not cleared on dismiss, so onClick can still read its
    * context to build the next dialog.
    */
   public AlertDialog mDialog;
   /**
    * Weak, so the singleton does not keep a finished activity alive. It is replaced on each
    * startUpdateCheck, which must run before any download callback or restart, because those
    * dereference this field directly.
    */
   public WeakReference<LauncherActivity> mActivityRef;
   // "init", "0" after a successful download, "-1" after a failed one
   public String mDownloadState = "init";
   /**
    * Examples of moves: "optional_update" becomes OPTIONAL_UPDATE_UPDATE_RESTART when the download
    * is still pending at a positive click, and any cancel listener moves it to "cancel". With
    * "cancel", a later download result shows no dialog.
    */
   public String mMode = "init";
   /**
    * Set by DetectUpdateTask before a prompt is shown. Event records and restartWithUpdate use it,
    * and onClick captures it for retries.
    */
   public String mPackageName = "";
   /**
    * Concurrent because DetectUpdateTask writes it on the io thread while the main thread reads it
    * for statistics and hasExtraPackages. Keys are package names.
    */
   public final Map<String, AdPosInfo> mRemoteInfos = new ConcurrentHashMap<>();
   /**
    * downloadPackage calls this from its finally block on whatever thread ran the download; both
    * paths then repost to the main thread.
    */
   public final RpkUpdateManager.DownloadCallback mDownloadCallback = new RpkUpdateManager.DownloadCallback() {
      @Override
      public void onDownloadFail(String pkg) {
         RpkUpdateManager.this.onDownloadFail2(pkg);
      }

      @Override
      public void onDownloadSuccess(String pkg) {
         RpkUpdateManager.this.onDownloadSuccess2(pkg);
      }
   };
   public final Handler mHandler;

   private RpkUpdateManager() {
      // Bound to the main looper, so every posted message runs on the UI thread whichever thread
      // built the singleton.
      this.mHandler = new RpkUpdateManager.UpdateHandler(Looper.getMainLooper());
   }

   /**
    * These dismiss helpers only unregister the configuration listener that setConfigurationChanged
    * attached to the builder.
    */
   public static void onForceFailDialogDismiss(COUICustomDialogBuilder builder, DialogInterface dialog) {
      builder.removeConfigurationChanged();
   }

   public static void onOptionalFailDialogDismiss(COUICustomDialogBuilder builder, DialogInterface dialog) {
      builder.removeConfigurationChanged();
   }

   public static void onRestartDialogDismiss(COUICustomDialogBuilder builder, DialogInterface dialog) {
      builder.removeConfigurationChanged();
   }

   public static void onForceUpdateDialogDismiss(COUICustomDialogBuilder builder, DialogInterface dialog) {
      builder.removeConfigurationChanged();
   }

   public static void onOptionalUpdateDialogDismiss(COUICustomDialogBuilder builder, DialogInterface dialog) {
      builder.removeConfigurationChanged();
   }

   /**
    * Static accessors used by DetectUpdateTask. The two setters return the value they stored.
    */
   public static Map accessRemoteInfos(RpkUpdateManager manager) {
      return manager.mRemoteInfos;
   }

   public static void accessDownloadPackage(RpkUpdateManager manager, String pkg, AdPosInfo remoteAppInfo, int updateStatus) {
      manager.downloadPackage(pkg, remoteAppInfo, updateStatus);
   }

   public static void accessRecordCurrent(RpkUpdateManager manager, String type) {
      manager.recordEventForCurrentPackage(type);
   }

   public static String accessSetDownloadState(RpkUpdateManager manager, String state) {
      manager.mDownloadState = state;
      return state;
   }

   public static String accessSetPackageName(RpkUpdateManager manager, String pkg) {
      manager.mPackageName = pkg;
      return pkg;
   }

   public static void accessRecord(RpkUpdateManager manager, String type, String pkg) {
      manager.reportStatistics(type, pkg);
   }

   public static RpkUpdateManager getInstance() {
      if (INSTANCE == null) {
         synchronized(RpkUpdateManager.class) {
            if (INSTANCE == null) {
               INSTANCE = new RpkUpdateManager();
            }
         }
      }

      return INSTANCE;
   }

   /**
    * False when no remote info is cached for the package. Otherwise true only if its subpackage
    * list is non-null and non-empty.
    */
   public final boolean hasExtraPackages(String pkg) {
      AdPosInfo remote = this.mRemoteInfos.get(pkg);
      return remote != null && remote.getSubpackageInfos() != null && !remote.getSubpackageInfos().isEmpty();
   }

   /**
    * Hides the dialog, reports the update to ActivityLaunchHelper for mPackageName, then calls Y0
    * on the activity. A destroyed or finishing activity gets only a log line.
    */
   public final void restartWithUpdate() {
      this.hideCurrentDialog();
      LauncherActivity activity = this.mActivityRef.get();
      if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
         ActivityLaunchHelper.get(activity).onPackageUpdated(this.mPackageName);
         activity.Y0();
         return;
      }
      LogUtility.w("RpkUpdateManager", "onDownloadSuccess:activity finish,ignore");
   }

   /**
    * Each cancel handler sets mMode to "cancel" before unregistering, so a download result that
    * arrives later falls to the default branch and shows nothing.
    */
   public final void onForceFailDialogCancel(COUICustomDialogBuilder builder, DialogInterface dialog) {
      this.mMode = "cancel";
      builder.removeConfigurationChanged();
   }

   public final void onOptionalFailDialogCancel(COUICustomDialogBuilder builder, DialogInterface dialog) {
      this.mMode = "cancel";
      builder.removeConfigurationChanged();
   }

   public final void onRestartDialogCancel(COUICustomDialogBuilder builder, DialogInterface dialog) {
      this.mMode = "cancel";
      builder.removeConfigurationChanged();
   }

   public final void onForceUpdateDialogCancel(COUICustomDialogBuilder builder, DialogInterface dialog) {
      this.mMode = "cancel";
      builder.removeConfigurationChanged();
   }

   public final void onOptionalUpdateDialogCancel(COUICustomDialogBuilder builder, DialogInterface dialog) {
      this.mMode = "cancel";
      builder.removeConfigurationChanged();
   }

   /**
    * Overwrites any earlier entry for the same package.
    */
   public void cacheRemoteInfo(String pkg, AdPosInfo remoteAppInfo) {
      this.mRemoteInfos.put(pkg, remoteAppInfo);
   }

   public final void recordEventForCurrentPackage(String type) {
      this.reportStatistics(type, this.mPackageName);
   }

   /**
    * Example: type "update_pop_yes" for package "a.b", with valid cached info at version 12, sends
    * update_type=rpk, update_subType=update_pop_yes, update_pkg=a.b and update_VId="12". Without
    * valid cached info the version key is omitted. With no statistics provider the event is
    * dropped.
    */
   public final void reportStatistics(String type, String packageName) {
      StringBuilder sb = new StringBuilder();
      sb.append("record:type=");
      sb.append(type);
      sb.append(",pkg=");
      sb.append(packageName);
      Map params = new HashMap();
      params.put("update_type", "rpk");
      params.put("update_subType", type);
      params.put("update_pkg", packageName);
      AdPosInfo remote = this.mRemoteInfos.get(packageName);
      if (remote != null && remote.isInfoValid()) {
         StringBuilder versionSb = new StringBuilder();
         versionSb.append(remote.getVersionCode());
         versionSb.append("");
         params.put("update_VId", versionSb.toString());
      }

      StatisticsProvider provider = (StatisticsProvider)ProviderManager.getDefault().getProvider("statistics");
      if (provider != null) {
         provider.statisEvent3(packageName, "2020", "2000", params);
      }

   }

   /**
    * Shows the download-failed dialog. mMode is set before the thread check, so it already holds
    * the fail mode while the reposted message waits; the handler then calls back here and sets the
    * same value again.
    */
   public void show_COUI_Dialog(final Context ctx, final boolean forceUpdate) {
      this.mMode = forceUpdate ? "force_update_fail" : "optional_update_fail";
      // Off the main thread, repost through the handler and return;
      // the handler calls back into this method.
      if (Looper.myLooper() != Looper.getMainLooper()) {
         this.mHandler.obtainMessage(forceUpdate ? MSG_SHOW_FORCE_FAIL : MSG_SHOW_OPTIONAL_FAIL, new Object[]{ctx}).sendToTarget();
         return;
      }

      // Only an Activity context can be judged destroyed; any other context is used as is.
      boolean destroyed = false;
      if (ctx instanceof Activity) {
         Activity activity = (Activity)ctx;
         if (activity.isDestroyed() || activity.isFinishing()) {
            destroyed = true;
         }
      }

      if (destroyed) {
         LogUtility.w("RpkUpdateManager", "showFailDialog cancel:activity destroyed");
         return;
      }

      StringBuilder sb = new StringBuilder();
      sb.append("showFailDialog,force=");
      sb.append(forceUpdate);
      // The previous dialog is dismissed first, so at most one dialog from this manager is on
      // screen.
      this.hideCurrentDialog();
      final COUICustomDialogBuilder builder = new COUICustomDialogBuilder(ctx);
      String title = ctx.getResources().getString(R.string.instant_update_fail);
      String content = ctx.getResources().getString(R.string.instant_update_fail_content);
      String retryText = ctx.getResources().getString(R.string.instant_update_again);
      // The force variant passes an empty negative label and false, where the optional variant
      // passes a cancel label and true. Only the optional dialog gets a cancel button.
      if (forceUpdate) {
         this.mDialog = builder.createAlertDialog(title, content, retryText, "", "", this, false).setOnDismissListener(dialog -> onForceFailDialogDismiss(builder, dialog)).setOnCancelListener(dialog -> this.onForceFailDialogCancel(builder, dialog)).show();
      } else {
         this.mDialog = builder.createAlertDialog(title, content, retryText, ctx.getResources().getString(R.string.instant_update_cancel), "", this, true).setOnDismissListener(dialog -> onOptionalFailDialogDismiss(builder, dialog)).setOnCancelListener(dialog -> this.onOptionalFailDialogCancel(builder, dialog)).show();
      }

      // Registered after show; each dismiss or cancel listener above removes it again.
      builder.setConfigurationChanged(this.mDialog);
      String event;
      if (forceUpdate) {
         event = "force_update_failed_pop_exp";
      } else {
         event = "update_failed_pop_exp";
      }

      // The force and optional variants record different exposure events.
      this.recordEventForCurrentPackage(event);
   }

   /**
    * Shows the loading dialog that waits for a download to finish. It does not change mMode, so
    * callers must set a restart mode first, because the restart check below reads it.
    */
   public void show_COUI_Dialog(final Context ctx) {
      if (Looper.myLooper() != Looper.getMainLooper()) {
         this.mHandler.obtainMessage(MSG_SHOW_RESTART, new Object[]{ctx}).sendToTarget();
      } else {
         boolean destroyed = false;
         if (ctx instanceof Activity) {
            Activity activity = (Activity)ctx;
            if (activity.isDestroyed() || activity.isFinishing()) {
               destroyed = true;
            }
         }

         if (destroyed) {
            LogUtility.w("RpkUpdateManager", "showRestartDialog cancel:activity destroyed");
            return;
         }

         StringBuilder sb = new StringBuilder();
         sb.append("showRestartDialog mode=");
         sb.append(this.mMode);
         this.hideCurrentDialog();
         final COUICustomDialogBuilder builder = new COUICustomDialogBuilder(ctx);
         String loadingText = ctx.getResources().getString(R.string.instant_update_loading);
         // only an optional update may be cancelled while it restarts
         boolean cancelable = TextUtils.equals(this.mMode, "OPTIONAL_UPDATE_UPDATE_RESTART");
         // A cancel here sets mMode to "cancel", so the download result still in flight neither
         // restarts the app nor shows the fail dialog.
         this.mDialog = builder.createLoadingDialog(loadingText).setCancelable(cancelable).setOnDismissListener(dialog -> onRestartDialogDismiss(builder, dialog)).setOnCancelListener(dialog -> this.onRestartDialogCancel(builder, dialog)).show();
         builder.setConfigurationChanged(this.mDialog);
         builder.addOnWindowAttachListener(this.mDialog);
      }
   }

   /**
    * Shows the first update prompt. Unlike the other dialog methods, the destroyed check runs on
    * the calling thread before the repost. mMode is set only once on the main thread.
    */
   public void show_COUI_Dialog(final Context ctx, final boolean forceUpdate, final String packageName) {
      boolean destroyed = false;
      if (ctx instanceof Activity) {
         Activity activity = (Activity)ctx;
         if (activity.isDestroyed() || activity.isFinishing()) {
            destroyed = true;
         }
      }

      if (destroyed) {
         LogUtility.w("RpkUpdateManager", "showUpdateDialog cancel:activity destroyed");
      } else {
         if (Looper.myLooper() != Looper.getMainLooper()) {
            this.mHandler.obtainMessage(forceUpdate ? MSG_SHOW_FORCE_UPDATE : MSG_SHOW_OPTIONAL_UPDATE, new Object[]{ctx, packageName}).sendToTarget();
         } else {
            // mMode is set here and not before the repost, so until the handler runs this code
            // mMode still holds its earlier value.
            this.mMode = forceUpdate ? "force_update" : "optional_update";
            StringBuilder sb = new StringBuilder();
            sb.append("showUpdateDialog,force=");
            sb.append(forceUpdate);
            sb.append(",pkg=");
            sb.append(packageName);
            LogUtility.w("RpkUpdateManager", sb.toString());
            this.hideCurrentDialog();
            final COUICustomDialogBuilder builder = new COUICustomDialogBuilder(ctx);
            if (forceUpdate) {
               this.mDialog = builder.createAlertDialog("", ctx.getResources().getString(R.string.instant_restart_content), ctx.getResources().getString(R.string.instant_update_confirm), "", "", this, false).setOnDismissListener(dialog -> onForceUpdateDialogDismiss(builder, dialog)).setOnCancelListener(dialog -> this.onForceUpdateDialogCancel(builder, dialog)).show();
            } else {
               this.mDialog = builder.createAlertDialog("", ctx.getResources().getString(R.string.instant_update_content), ctx.getResources().getString(R.string.instant_update_ok), ctx.getResources().getString(R.string.instant_update_cancel), "", this, true).setOnDismissListener(dialog -> onOptionalUpdateDialogDismiss(builder, dialog)).setOnCancelListener(dialog -> this.onOptionalUpdateDialogCancel(builder, dialog)).show();
            }

            builder.setConfigurationChanged(this.mDialog);
            String event;
            if (forceUpdate) {
               event = "force_update_pop_exp";
            } else {
               event = "update_pop_exp";
            }

            this.recordEventForCurrentPackage(event);
         }

      }
   }

   /**
    * A status of 0 resets the package's stored status to "init"; any other status leaves it as it
    * is.
    */
   @Override
   public void onInstallResult(String pkg, String from, int status, int errorCode) {
      if (status == 0) {
         DownloadStateStore.getInstance().setStatus(pkg, "init");
      }
   }

   /**
    * Dispatches on mMode together with which button was pressed. Buttons that a mode does not
    * handle, such as the negative button in the force modes, only hide the dialog.
    */
   @Override
   public void onClick(DialogInterface dialog, int which) {
      LogUtility.w("RpkUpdateManager", "onClick:" + which);
      if (this.mDialog == null) {
         LogUtility.w("RpkUpdateManager", "error:mDialog == null");
         return;
      }
      this.hideCurrentDialog();
      // Captured now so that the retry on the io thread uses this package even if mPackageName
      // changes before it runs.
      final String pkg = this.mPackageName;
      String mode = this.mMode;
      LogUtility.w("RpkUpdateManager", "mMode:" + mode);
      switch (mode) {
         // Positive: switch to the optional restart mode, show the loading dialog and retry on the
         // io thread with download type 2. Negative: record the cancel and stop.
         case "optional_update_fail":
            if (which == DialogInterface.BUTTON_POSITIVE) {
               this.mMode = "OPTIONAL_UPDATE_UPDATE_RESTART";
               this.recordEventForCurrentPackage("update_failed_pop_try");
               this.show_COUI_Dialog(this.mDialog.getContext());
               // Runs off the main thread because retryDownload may fetch remote info and
               // downloadPackage blocks until the file is fetched.
               Executors.io().execute(new Runnable() {
                  @Override
                  public void run() {
                     RpkUpdateManager.this.retryDownload(pkg, 2);
                  }
               });
               return;
            }
            if (which == DialogInterface.BUTTON_NEGATIVE) {
               this.recordEventForCurrentPackage("update_failed_pop_cancel");
               this.mMode = "cancel";
               this.hideCurrentDialog();
            }
            break;
         case "optional_update":
            if (which == DialogInterface.BUTTON_POSITIVE) {
               this.recordEventForCurrentPackage("update_pop_yes");
               // mDownloadState tells how far the background download got by the time of the
               // click. "0" restarts at once and "-1" shows the fail dialog; otherwise the
               // download is still running.
               if (TextUtils.equals(this.mDownloadState, "0")) {
                  this.recordEventForCurrentPackage("update_pop_success");
                  this.restartWithUpdate();
                  return;
               }
               if (TextUtils.equals(this.mDownloadState, "-1")) {
                  this.recordEventForCurrentPackage("update_pop_fail");
                  this.show_COUI_Dialog(this.mDialog.getContext(), false);
                  return;
               }
               // still downloading: wait behind the loading dialog
               this.mMode = "OPTIONAL_UPDATE_UPDATE_RESTART";
               this.show_COUI_Dialog(this.mDialog.getContext());
               return;
            }
            if (which == DialogInterface.BUTTON_NEGATIVE) {
               this.recordEventForCurrentPackage("update_pop_cancel");
               this.mMode = "cancel";
               this.hideCurrentDialog();
            }
            break;
         // The force fail dialog has only a retry button. Retry uses download type 1 and waits
         // behind the loading dialog in FORCE_UPDATE_RESTART mode.
         case "force_update_fail":
            if (which == DialogInterface.BUTTON_POSITIVE) {
               this.recordEventForCurrentPackage("force_update_failed_pop_try");
               this.mMode = "FORCE_UPDATE_RESTART";
               this.show_COUI_Dialog(this.mDialog.getContext());
               Executors.io().execute(new Runnable() {
                  @Override
                  public void run() {
                     RpkUpdateManager.this.retryDownload(pkg, 1);
                  }
               });
               return;
            }
            break;
         // Same decision on mDownloadState as the optional prompt, but with force events, the
         // force fail dialog and no cancel branch.
         case "force_update":
            if (which == DialogInterface.BUTTON_POSITIVE) {
               this.recordEventForCurrentPackage("force_update_pop_ok");
               if (TextUtils.equals(this.mDownloadState, "0")) {
                  this.recordEventForCurrentPackage("force_update_pop_success");
                  this.restartWithUpdate();
                  return;
               }
               if (TextUtils.equals(this.mDownloadState, "-1")) {
                  this.recordEventForCurrentPackage("force_update_pop_fail");
                  this.show_COUI_Dialog(this.mDialog.getContext(), true);
                  return;
               }
               // still downloading: wait behind the loading dialog
               this.mMode = "FORCE_UPDATE_RESTART";
               this.show_COUI_Dialog(this.mDialog.getContext());
               return;
            }
            break;
         default:
            break;
      }
   }

   /**
    * Installs a downloaded package only when it has no extra packages.
    */
   public void installIfDownloaded(String pkg) {
      // Removing every pending message drops queued dialogs and download results, so none of them
      // can show up after this call.
      this.hideCurrentDialog();
      this.mHandler.removeCallbacksAndMessages(null);
      String status = DownloadStateStore.getInstance().getStatus(pkg);
      // The status "installing" is stored before scheduling, so a second call for the same package
      // sees a status other than "downloaded" and does not schedule again.
      if (TextUtils.equals(status, "downloaded") && !this.hasExtraPackages(pkg)) {
         DownloadStateStore.getInstance().setStatus(pkg, "installing");
         AppSettings2.getInstance().scheduleInstall(pkg, "", null);
      }

   }

   /**
    * Returns at once when the instant app install already succeeded. The listener is registered
    * for the package being checked.
    */
   public void startUpdateCheck(LauncherActivity activity, String packageName, boolean instantAppInstallSuccess) {
      if (instantAppInstallSuccess) {
         return;
      }
      // An open dialog does not stop a new check; it is only logged, and the next dialog method
      // dismisses it.
      Dialog dialog = this.mDialog;
      if (dialog != null && dialog.isShowing()) {
         LogUtility.w("RpkUpdateManager", "mDialog != null && mDialog.isShowing():" + this.mMode + ",pkg=" + this.mPackageName);
      }
      // The listener is added before detection starts, so an install result for this package
      // reaches onInstallResult even if it arrives early.
      AppSettings2.getInstance().addInstallListener(this, packageName, "");
      this.mActivityRef = new WeakReference<>(activity);
      Executors.io().execute(new DetectUpdateTask(activity, packageName));
   }

   /**
    * Does nothing when there is no dialog or it is already gone. The field keeps its reference
    * either way.
    */
   public final void hideCurrentDialog() {
      Dialog dialog = this.mDialog;
      if (dialog != null && dialog.isShowing()) {
         this.mDialog.dismiss();
      }
   }

   /**
    * Uses the cached remote info when present. Otherwise it fetches the info synchronously, and
    * the fetched info is not cached here. The result, good or bad, arrives through the download
    * callback.
    */
   public void retryDownload(final String retryPackageName, int restartDownloadType) {
      AdPosInfo tmpRemoteInfo;
      if (this.mRemoteInfos.containsKey(retryPackageName)) {
         tmpRemoteInfo = this.mRemoteInfos.get(retryPackageName);
      } else {
         AppInfoTask tmpTask = new AppInfoTask(retryPackageName, -1L);
         tmpRemoteInfo = tmpTask.setCallback(null).onTask();
      }
      this.downloadPackage(retryPackageName, tmpRemoteInfo, restartDownloadType);
   }

   /**
    * Synchronized on the manager, so downloads started from different threads run one at a time.
    * The store is told the download started before any check.
    */
   public final synchronized void downloadPackage(String pkgName, AdPosInfo remoteAppInfo, int updateStatus) {
      LogUtility.w("RpkUpdateManager", "start download package: " + pkgName + ",mode=" + this.mMode);
      DownloadStateStore.getInstance().updateDownloadState(pkgName, 1);
      // Starts as success, so a cache hit ends up reporting success in finally; an exception
      // reports failure.
      DownloadResult2 downloadRes = new DownloadResult2(0);

      try {
         Context context = AppUtil.getAppContext();
         // On a cache hit onDownloadSuccess fires once, in finally.
         if (ArchiveVersionChecker.localArchiveVersionMatches(context, remoteAppInfo.getVersionCode(), pkgName, null)) {
            StringBuilder sb = new StringBuilder();
            sb.append("package exist: ");
            sb.append(pkgName);
            LogUtility.w("RpkUpdateManager", sb.toString());
         } else {
            downloadRes = this.fetchPackageFile(pkgName, remoteAppInfo, updateStatus);
            // Marked cached only when the fetch succeeded.
            if (downloadRes.getResultCode() == 0) {
               ArchiveVersionChecker.markCached(context, remoteAppInfo.getVersionCode(), pkgName, "");
            }
         }
      } catch (Exception e) {
         // Any exception, including one from the version check, becomes result code 1 and so a
         // fail callback.
         downloadRes = new DownloadResult2(1);
         StringBuilder sb = new StringBuilder();
         sb.append("Fail to download package: CacheException=");
         sb.append(pkgName);
         String log = sb.toString();
         LogUtility.w("RpkUpdateManager", log, e);
      } finally {
         // Because the callback sits in finally, each call ends in exactly one success or fail
         // callback, whichever path it took.
         if (downloadRes.getResultCode() == 0) {
            this.mDownloadCallback.onDownloadSuccess(pkgName);
         } else {
            this.mDownloadCallback.onDownloadFail(pkgName);
         }

      }

   }

   /**
    * Runs on the main thread, reposting itself when needed. It stores "-1" in every mode, so a
    * prompt clicked later shows the fail dialog. Only the two restart modes react at once, by
    * showing the matching fail dialog.
    */
   public void onDownloadFail2(String pkg) {
      if (Looper.myLooper() != Looper.getMainLooper()) {
         this.mHandler.obtainMessage(MSG_DOWNLOAD_FAIL, new Object[]{pkg}).sendToTarget();
         return;
      }
      StringBuilder sb = new StringBuilder();
      sb.append("downloadFail pkg=").append(pkg).append(",mode=").append(this.mMode);
      // Set before the activity check, so a later click still sees the failure even when no dialog
      // could be shown now.
      this.mDownloadState = "-1";
      Activity activity = this.mActivityRef.get();
      if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
         switch (this.mMode) {
            case "FORCE_UPDATE_RESTART":
               this.recordEventForCurrentPackage("force_update_pop_fail");
               this.show_COUI_Dialog(activity, true);
               break;
            case "OPTIONAL_UPDATE_UPDATE_RESTART":
               this.recordEventForCurrentPackage("update_pop_fail");
               this.show_COUI_Dialog(activity, false);
               break;
            default:
               break;
         }
         return;
      }
      LogUtility.w("RpkUpdateManager", "onDownloadSuccess:activity finish,ignore");
   }

   /**
    * Stores "0" and marks the package "downloaded". Because && binds before ||, the mode switch
    * runs when the activity is alive or extra packages exist. Example: activity finished and no
    * extra packages, so it schedules an install directly.
    */
   public void onDownloadSuccess2(String pkg) {
      if (Looper.myLooper() != Looper.getMainLooper()) {
         this.mHandler.obtainMessage(MSG_DOWNLOAD_SUCCESS, new Object[]{pkg}).sendToTarget();
         return;
      }
      LogUtility.w("RpkUpdateManager", "downloadSuccess pkg=" + pkg + ",mode=" + this.mMode);
      this.mDownloadState = "0";
      DownloadStateStore.getInstance().setStatus(pkg, "downloaded");
      Activity activity = this.mActivityRef.get();
      // In the two restart modes the app restarts. In any other mode, such as a prompt still open,
      // nothing happens now, and the stored "0" makes the next positive click restart.
      if (activity != null && !activity.isDestroyed() && !activity.isFinishing() || this.hasExtraPackages(pkg)) {
         switch (this.mMode) {
            case "FORCE_UPDATE_RESTART":
               this.recordEventForCurrentPackage("force_update_pop_success");
               this.restartWithUpdate();
               break;
            case "OPTIONAL_UPDATE_UPDATE_RESTART":
               this.recordEventForCurrentPackage("update_pop_success");
               this.restartWithUpdate();
               break;
            default:
               break;
         }
         return;
      }
      LogUtility.w("RpkUpdateManager", "onDownloadSuccess:activity finish,auto install");
      DownloadStateStore.getInstance().setStatus(pkg, "installing");
      AppSettings2.getInstance().scheduleInstall(pkg, "", null);
   }

   /**
    * Checks are made in this order: null info, invalid info with its subcases, incompatible, app
    * type 2, then the real download. Only a completed download yields result code 0; each early
    * return keeps a non-zero code, so downloadPackage reports failure.
    */
   public final DownloadResult2 fetchPackageFile(String pkgName, AdPosInfo remoteAppInfo, int updateStatus) {
      File destFile = AppEntry.getPackageFile(AppUtil.getAppContext(), pkgName, "");
      StringBuilder sb = new StringBuilder();
      sb.append("fetchFile pkg:");
      sb.append(pkgName);
      sb.append(",destFile=");
      sb.append(destFile);
      sb.append(",remoteAppInfo=");
      sb.append(remoteAppInfo);
      DownloadResult2 result = new DownloadResult2(301);

      try {
         if (remoteAppInfo == null) {
            result.setResultCode(301);
            return result;
         } else if (!remoteAppInfo.isInfoValid()) {
            if (remoteAppInfo.isOffline()) {
               result.setResultCode(308);
            } else if (remoteAppInfo.isInstalled()) {
               result.setResultCode(309);
            } else if (remoteAppInfo.isReady()) {
               result.setResultCode(310);
            } else if (remoteAppInfo.isDownloaded()) {
               result.setResultCode(311);
            } else {
               result.setResultCode(301);
            }

            return result;
         } else if (remoteAppInfo.isIncompatible()) {
            result.setResultCode(111);
            return result;
         } else if (2 == remoteAppInfo.getAppType()) {
            result.setResultCode(-1);
            return result;
         } else {
            Map extraParams = new HashMap();
            String from;
            // The request header sourceCode is "202" for the normal update state and "100" for any
            // other state, prompted or retried.
            if (updateStatus == LocalAppInfo.UPDATE_STATE_NORMAL) {
               from = "202";
            } else {
               from = "100";
            }

            extraParams.put("sourceCode", from);
            DownloadRequest request = (new DownloadRequest.DownloadRequestBuilder()).setDownloadUrl(remoteAppInfo.getUrl()).setMd5(remoteAppInfo.getMd5()).setSavePath(destFile.getAbsolutePath()).setSize(remoteAppInfo.getSize()).setHeaders(extraParams).setTag("1#" + pkgName).build();
            // Blocks until the scheduler has finished its attempts. A non-zero result is kept as
            // the error code.
            int downloadResult = DownloadScheduler.downloadWithRetry(request, null);
            if (downloadResult == 0) {
               result.setResultCode(0);
            } else {
               result.setErrorCode(downloadResult);
            }

            return result;
         }
      } catch (Exception e) {
         LogUtility.e("RpkUpdateManager", "fetch error:", e);
         // An exception becomes result code 1, the same code downloadPackage uses for its own
         // exceptions.
         result.setResultCode(1);
         return result;
      }
   }

   /**
    * Static, so it reaches the manager through getInstance. Each code calls back the method that
    * posted it, which now runs on the main looper and passes its thread check.
    */
   public static class UpdateHandler extends Handler {
      public UpdateHandler(Looper looper) {
         super(looper);
      }

      @Override
      public void handleMessage(Message msg) {
         int what = msg.what;
         if (what == MSG_SHOW_FORCE_UPDATE) {
            Object[] args = (Object[])msg.obj;
            RpkUpdateManager.getInstance().show_COUI_Dialog((Context)args[0], true, (String)args[1]);
         } else if (what == MSG_SHOW_OPTIONAL_UPDATE) {
            Object[] args = (Object[])msg.obj;
            RpkUpdateManager.getInstance().show_COUI_Dialog((Context)args[0], false, (String)args[1]);
         } else if (what == MSG_SHOW_FORCE_FAIL) {
            Object[] args = (Object[])msg.obj;
            RpkUpdateManager.getInstance().show_COUI_Dialog((Context)args[0], true);
         } else if (what == MSG_SHOW_OPTIONAL_FAIL) {
            Object[] args = (Object[])msg.obj;
            RpkUpdateManager.getInstance().show_COUI_Dialog((Context)args[0], false);
         } else if (what == MSG_SHOW_RESTART) {
            Object[] args = (Object[])msg.obj;
            RpkUpdateManager.getInstance().show_COUI_Dialog((Context)args[0]);
         } else if (what == MSG_DOWNLOAD_SUCCESS) {
            Object[] args = (Object[])msg.obj;
            RpkUpdateManager.getInstance().onDownloadSuccess2((String)args[0]);
         }

         // A separate if from the chain above, but codes are distinct, so at most one branch runs
         // for any message.
         if (msg.what == MSG_DOWNLOAD_FAIL) {
            Object[] args = (Object[])msg.obj;
            RpkUpdateManager.getInstance().onDownloadFail2((String)args[0]);
         }

      }
   }

   public interface DownloadCallback {
      void onDownloadFail(String pkg);

      void onDownloadSuccess(String pkg);
   }

   /**
    * Holds the given context strongly until run ends, and uses it for the prompt dialogs.
    */
   public static class DetectUpdateTask implements Runnable {
      public Context mContext;
      public String mPackageName;

      public DetectUpdateTask(Context context, String packageName) {
         this.mContext = context;
         this.mPackageName = packageName;
      }

      @Override
      public void run() {
         // An empty package name ends the task with no download and no dialog.
         if (TextUtils.isEmpty(this.mPackageName)) {
            LogUtility.w("RpkUpdateManager", "cancel detect:pkg empty");
         } else {
            // Elapsed real time, so waiting on the network counts toward the timeout.
            long startTime = SystemClock.elapsedRealtime();
            LocalAppInfo localInfo = AppStateManager.getInstance().getLocalAppInfo(this.mPackageName);
            // Reuses cached info, so a cache hit keeps the measured cost small. A miss fetches
            // synchronously and caches only valid info.
            AdPosInfo remoteInfo = (AdPosInfo)RpkUpdateManager.accessRemoteInfos(RpkUpdateManager.getInstance()).get(this.mPackageName);
            if (remoteInfo == null) {
               remoteInfo = (new AppInfoTask(this.mPackageName, -1L)).setCallback(null).onTask();
               if (remoteInfo.isInfoValid()) {
                  RpkUpdateManager.accessRemoteInfos(RpkUpdateManager.getInstance()).put(this.mPackageName, remoteInfo);
               }
            }

            // Invalid info ends the task without a dialog or a download.
            if (!remoteInfo.isInfoValid()) {
               StringBuilder sb = new StringBuilder();
               sb.append("!remoteAppInfo.isInfoValid(),cancel update,pkg=");
               sb.append(this.mPackageName);
               sb.append(",remote:");
               sb.append(remoteInfo);
               LogUtility.w("RpkUpdateManager", sb.toString());
            } else {
               long cost = SystemClock.elapsedRealtime() - startTime;
               StringBuilder costSb = new StringBuilder();
               costSb.append("pkg:");
               costSb.append(this.mPackageName);
               costSb.append(",cost=");
               costSb.append(cost);
               LogUtility.w("RpkUpdateManager", costSb.toString());
               boolean timeout;
               // Strictly greater: a cost of 5000 ms still prompts, while 5001 ms downloads
               // silently.
               if (cost > 5000L) {
                  timeout = true;
               } else {
                  timeout = false;
               }

               RpkUpdateManager.getInstance().cacheRemoteInfo(this.mPackageName, remoteInfo);
               int updateState = LocalAppInfo.getUpdateState(remoteInfo, localInfo);
               // No update: reset the stored status and skip the download.
               if (updateState == LocalAppInfo.UPDATE_STATE_NONE) {
                  StringBuilder sb = new StringBuilder();
                  sb.append("UPDATE_NO，无更新:");
                  sb.append(this.mPackageName);
                  LogUtility.w("RpkUpdateManager", sb.toString());
                  DownloadStateStore.getInstance().setStatus(this.mPackageName, "init");
               } else if (timeout) {
                  // the check took too long to prompt now: download quietly instead
                  StringBuilder sb = new StringBuilder();
                  sb.append("timeout:");
                  sb.append(timeout);
                  LogUtility.w("RpkUpdateManager", sb.toString());
                  // Passes the normal state, so the request carries sourceCode "202". mMode is
                  // left untouched, so the result restarts nothing. With the activity gone, a
                  // success schedules an install.
                  RpkUpdateManager.accessDownloadPackage(RpkUpdateManager.getInstance(), this.mPackageName, remoteInfo, LocalAppInfo.UPDATE_STATE_NORMAL);
                  RpkUpdateManager.accessRecord(RpkUpdateManager.getInstance(), "update_timeout", this.mPackageName);
               } else {
                  // Both prompt branches reset mDownloadState and set the package before posting
                  // the dialog, so a click before the download ends reaches the loading branch.
                  if (updateState == LocalAppInfo.UPDATE_STATE_SCENE_ONE) {
                     LogUtility.w("RpkUpdateManager", "UPDATE_MANDATORY");
                     RpkUpdateManager.accessSetDownloadState(RpkUpdateManager.getInstance(), "init");
                     RpkUpdateManager.accessSetPackageName(RpkUpdateManager.getInstance(), this.mPackageName);
                     RpkUpdateManager.getInstance().show_COUI_Dialog(this.mContext, true, this.mPackageName);
                  } else if (updateState == LocalAppInfo.UPDATE_STATE_SCENE_TWO) {
                     LogUtility.w("RpkUpdateManager", "UPDATE_OPTIONAL");
                     RpkUpdateManager.accessSetDownloadState(RpkUpdateManager.getInstance(), "init");
                     RpkUpdateManager.accessSetPackageName(RpkUpdateManager.getInstance(), this.mPackageName);
                     RpkUpdateManager.getInstance().show_COUI_Dialog(this.mContext, false, this.mPackageName);
                  } else if (updateState == LocalAppInfo.UPDATE_STATE_NORMAL) {
                     RpkUpdateManager.accessRecord(RpkUpdateManager.getInstance(), "auto_update_rpk", this.mPackageName);
                  }

                  // Runs for every update state other than none, on this io thread. The dialog
                  // message was queued first, so the handler sets mMode before a download result
                  // posted to the same queue is handled.
                  RpkUpdateManager.accessDownloadPackage(RpkUpdateManager.getInstance(), this.mPackageName, remoteInfo, updateState);
               }
            }
         }
      }
   }
}
