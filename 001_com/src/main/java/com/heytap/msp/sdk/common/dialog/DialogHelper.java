/*
 * Guides the user through installing a missing companion app: it shows a tip dialog, fetches
 * download info over HTTP, downloads the APK, checks its md5 and hands the file to the system
 * package installer. showDownloadDialog is the entry point; it picks a download directory (on
 * Android N and above, from the FileProvider paths XML) and shows the tip dialog. Dialog
 * callbacks, the OkHttp callback, MspExecutor tasks and the DownloadManager listener do not update
 * the UI themselves; they post Message codes to MyHandler, which sends responses, shows dialogs
 * and moves to the next step. The fields upgradeResponse and mMspApkDownPath are shared across
 * those steps. The static guide status moves through 0 (tip shown), 1 (info request), 2
 * (downloading) and back to -1 when a run fails, is cancelled or launches the installer.
 */
package com.heytap.msp.sdk.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.alibaba.fastjson.TypeReference;
import com.heytap.msp.bean.Request;
import com.heytap.msp.bean.Response;
import com.heytap.msp.bean.ServerResponseObject;
import com.heytap.msp.sdk.R;
import com.heytap.msp.sdk.base.MspSdkManager;
import com.heytap.msp.sdk.base.common.ResourceConfig;
import com.heytap.msp.sdk.base.common.executor.impl.MspExecutor;
import com.heytap.msp.sdk.base.common.log.MspLog;
import com.heytap.msp.sdk.base.common.util.JsonUtil2;
import com.heytap.msp.sdk.bean.UpgradeBean;
import com.heytap.msp.sdk.common.utils.ActivityLifeCallBack;
import com.heytap.msp.sdk.common.utils.ApiUtil;
import com.heytap.msp.sdk.common.utils.DownloadHelper;
import com.heytap.msp.sdk.common.utils.DownloadManager;
import com.heytap.msp.sdk.common.utils.Md5Helper;
import com.heytap.msp.sdk.common.utils.OkHttpUtil;
import com.heytap.msp.sdk.common.utils.SdkUtil;
import com.heytap.msp.sdk.common.view.RingTypeProgressBar;
import com.heytap.msp.sdk.core.BizAgentImpl;
import com.nearme.common.util.NetworkUtil;
import com.platform.usercenter.tools.ui.CustomToast;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;

import org.xmlpull.v1.XmlPullParser;

/**
 * Holds the state of one install run: the dialogs, the download path, the parsed upgrade info and
 * the Request to answer. showDownloadDialog overwrites request, so each run answers only the most
 * recent caller.
 */
public class DialogHelper {
    private static final byte CALL_INSTALL_FROM_GET_INFO = 0;
    private static final byte CALL_INSTALL_FROM_DOWN_SUC = 1;
    /**
     * These are Message.what codes for MyHandler. The values 0 to 9 are all distinct, and
     * handleMessage switches on them, so a new code must not reuse one of them.
     */
    private static final int DOWNLOAD_FAIL = 4;
    private static final int IS_CALL_INSTALL_FROM_GET_INFO = 9;
    private static final int DOWNLOAD_CANCEL = 5;
    private static final int DOWNLOAD_NO_NETWORK_CONNECTED = 6;
    private static final int DOWNLOADING = 2;
    private static final int DOWNLOAD_SUCCESS = 3;
    private static final int APP_APK_VERIFY_SUCCESS = 7;
    private static final int APP_APK_VERIFY_FAIL = 8;
    private static final int GET_INFO_SUCCESS = 0;
    private static final int GET_INFO_FAIL = 1;
    /**
     * Base directory for a root-path entry in the provider XML; getMspApkDownPath never selects
     * that tag.
     */
    private static final File DEVICE_ROOT = new File("/");
    /**
     * Meta-data key under which a FileProvider declares its paths XML; scanProviderPaths loads the
     * XML through it.
     */
    private static final String META_DATA_FILE_PROVIDER_PATHS = "android.support.FILE_PROVIDER_PATHS";
    private static final String ATTR_NAME = "name";
    private static final String ATTR_PATH = "path";
    private static final String TAG_ROOT_PATH = "root-path";
    private static final String TAG_FILES_PATH = "files-path";
    private static final String TAG_CACHE_PATH = "cache-path";
    private static final String TAG_EXTERNAL = "external-path";
    private static final String TAG_EXTERNAL_FILES = "external-files-path";
    private static final String TAG_EXTERNAL_CACHE = "external-cache-path";
    private static final String TAG_EXTERNAL_MEDIA = "external-media-path";
    private static final String TAG = "DialogHelper";
    /**
     * This runs as a field initialiser, before the constructor body, so the handler holds whatever
     * activity ActivityLifeCallBack reports at that moment, not baseActivity. Once that activity
     * is collected, MyHandler drops every message.
     */
    private Handler mHandler = new MyHandler(ActivityLifeCallBack.getInstance().getActivity());
    /**
     * Built lazily by showProgressDialog and set back to null by dismissProgressDialog, so each
     * download gets a new dialog and new view references.
     */
    private Dialog downloadDialog;
    private TextView mTvProgress;
    private TextView mTvCancel;
    /**
     * The four CommonDialogs are created on first use and then reused; their key listeners are
     * attached when they are created.
     */
    private CommonDialog installTipDialog;
    private CommonDialog retentionTipDialog;
    private CommonDialog loadFailDialog;
    private CommonDialog verifyFailDialog;
    private Context mContext;
    private String mServiceId;
    private BizAgentImpl mBizImpl;
    private RingTypeProgressBar mRingTypeProgressBar;
    private Request request;
    private String mAppPath;
    /**
     * Set by showDownloadDialog to mAppPath + "/msp_apk". Both downloadApp and exeInstall build
     * <this dir>/msp.apk from it, so the two must agree.
     */
    private String mMspApkDownPath;
    /**
     * A soft reference lets the activity be reclaimed; getActivity then returns null and every
     * show method does nothing.
     */
    private SoftReference<Activity> mSoftActivity;
    /**
     * Maps a provider-path tag such as cache-path to the absolute directory it names.
     * scanProviderPaths fills it and getMspApkDownPath reads it; nothing clears it between runs.
     */
    private ConcurrentHashMap<String, String> mPathsMap = new ConcurrentHashMap<>();
    private ResourceConfig dialogResourceConfig;
    /**
     * Tells execAppInstall which dialog was on screen when the user confirmed, so it dismisses the
     * right one before showing the load-fail dialog.
     */
    private boolean currentIsRetentionDialog = false;
    /**
     * Set only by the GET_INFO_SUCCESS branch. exeInstall, the verify-fail confirm button and the
     * progress cancel button read its url and md5 afterwards.
     */
    private ServerResponseObject<UpgradeBean> upgradeResponse;

    /**
     * Keeps the application context rather than the caller's context, so later startActivity calls
     * need FLAG_ACTIVITY_NEW_TASK. The resource config may be null, and needShowRetentionDialog
     * treats null as "no retention dialog". The value returned by DownloadHelper.getInstance is
     * not kept.
     */
    public DialogHelper(Context context, Activity baseActivity, BizAgentImpl bizImpl, String serviceId) {
        this.mSoftActivity = new SoftReference<>(baseActivity);
        this.mContext = context.getApplicationContext();
        this.mBizImpl = bizImpl;
        this.mServiceId = serviceId;
        this.dialogResourceConfig = MspSdkManager.getInstance().getResourceConfig(this.mServiceId);
        DownloadHelper.getInstance(context);
    }

    /**
     * Appends each non-null segment to base as a child path. For example, base /data/cache with
     * segments ("apk", null) gives /data/cache/apk. A missing path attribute arrives as null and
     * leaves base unchanged.
     */
    private static File buildPath(File base, String... segments) {
        File cur = base;

        for (String segment : segments) {
            if (segment != null) {
                cur = new File(cur, segment);
            }
        }

        return cur;
    }

    /**
     * Must run after mAppPath is set to the cache dir, because it replaces mAppPath only when a
     * provider path is found. Below Android N nothing is scanned and the cache dir stays in place.
     */
    private void checkApkDownPath() {
        int providerType;
        String appPath;
        String authority;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            providerType = MspSdkManager.getInstance().getProviderType();
            // Provider type 2 or 3 selects one of two authority suffixes on the package name; any
            // other type leaves the authority null, and scanProviderPaths then returns at once.
            if (providerType == 2) {
                appPath = mContext.getPackageName() + ".MspFileProvider";
                authority = appPath;
            } else if (providerType == 3) {
                appPath = mContext.getPackageName() + ".fileProvider";
                authority = appPath;
            } else {
                appPath = null;
                authority = appPath;
            }

            scanProviderPaths(authority);
            // appPath is reused here to hold the chosen directory; null means the provider
            // declared none of the tags that getMspApkDownPath looks for.
            appPath = getMspApkDownPath();
            if (appPath != null) {
                mAppPath = appPath;
            }
        }

    }

    /**
     * If no activity is available, loadFailDialog stays null and showLoadFailDialog shows nothing.
     * This dialog has only a confirm button, which just closes it.
     */
    private void createLoadFailDialog() {
        Activity ac = this.getActivity();
        if (ac == null) {
            return;
        }

        String title = this.getString(ac, R.string.tx_load_fail);
        String confirm = this.getString(ac, R.string.tx_know);
        String cancel = null;
        MspLog.debug("DialogHelper", "show load app fail tips dialog");
        this.loadFailDialog = new CommonDialog(ac, title, cancel, confirm, true, new OnCallback() {
            public void updateConfirm() {
            }

            public void confirm() {
                DialogHelper.this.dismissLoadFailDialog();
            }

            public void cancel() {
            }
        });
        this.loadFailDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is consumed and only closes this dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    DialogHelper.this.dismissLoadFailDialog();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Called only when needShowRetentionDialog is true, so dialogResourceConfig is non-null here.
     * All four texts come from that config, and confirming starts the same install request as the
     * tip dialog.
     */
    private void createRetentionDialog() {
        Activity ac = this.getActivity();
        if (ac == null) {
            this.finish(100, "no foreground3");
        } else {
            String title = this.dialogResourceConfig.getRetentionTitle();
            String retentionText = this.dialogResourceConfig.getRetentionContent();
            String confirm = this.dialogResourceConfig.getRetentionConfirmText();
            String cancel = this.dialogResourceConfig.getRetentionCancelText();
            MspLog.debug("DialogHelper", "show download app apk tips dialog");
            // The dialog is built once. The key listener below is attached again on each call,
            // which replaces the earlier one.
            if (this.retentionTipDialog == null) {
                this.retentionTipDialog = new CommonDialog(ac, title, retentionText, confirm, cancel, false, new OnCallback() {
                    public void updateConfirm() {
                    }

                    public void confirm() {
                        MspLog.debug("DialogHelper", "confirm download app apk");
                        DialogHelper.this.execAppInstall();
                    }

                    public void cancel() {
                        MspLog.debug("DialogHelper", "cancel the download app apk dialog");
                        // The DOWNLOAD_CANCEL message makes MyHandler answer the request with
                        // 20505. Resetting the status to -1 lets a later showDownloadDialog start
                        // again.
                        DialogHelper.this.finish(101, "手动取消升级弹窗");
                        Message msg = Message.obtain(DialogHelper.this.mHandler);
                        msg.what = DOWNLOAD_CANCEL;
                        DialogHelper.this.mHandler.sendMessage(msg);
                        MspSdkManager.setAppDownGuideStatus((byte) -1);
                    }
                });
            }

            this.retentionTipDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        DialogHelper.this.dismissRetentionTipDialog();
                        MspSdkManager.setAppDownGuideStatus((byte) -1);
                        Message msg = Message.obtain(DialogHelper.this.mHandler);
                        msg.what = DOWNLOAD_CANCEL;
                        DialogHelper.this.mHandler.sendMessage(msg);
                        // Only the back-key path reports status 8; the cancel button skips that
                        // report.
                        MspSdkManager.getInstance().reportStatus(8);
                        DialogHelper.this.finish(101, "手动取消升级弹窗");
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
    }

    /**
     * Builds the first dialog of the flow. The text comes from the config when it has non-empty
     * tip content, otherwise from a string resource. The brand flag decides whether CommonDialog
     * offers the market-app route through updateConfirm.
     */
    private void createTipsDialog() {
        Activity ac = this.getActivity();
        if (ac == null) {
            this.finish(0, "no foreground3");
        } else {
            MspLog.debug("DialogHelper", "createTipsDialog activity name = " + ac.getClass().getName());
            final Activity finalAc = ac;
            String title = this.getString(ac, R.string.tx_no_app_tip);
            String defText = this.getString(ac, R.string.tx_mobile_service);
            final boolean brand = DownloadHelper.checkSupportBrandAndDealIntentInfo();
            final String tipText;
            if (this.dialogResourceConfig != null && !TextUtils.isEmpty(this.dialogResourceConfig.getTipContent())) {
                tipText = this.dialogResourceConfig.getTipContent();
            } else {
                tipText = defText;
            }

            String confirm = this.getString(finalAc, R.string.tx_install);
            String cancel = "";
            MspLog.debug("DialogHelper", "show download app apk tips dialog, isInstallInSupportBrand is" + brand);
            if (this.installTipDialog == null) {
                // This dialog is built once. When the activity changes later, the reused dialog
                // still belongs to the activity that first created it.
                this.installTipDialog = new CommonDialog(finalAc, title, tipText, confirm, cancel, false, brand, new OnCallback() {
                    public void updateConfirm() {
                        MspLog.debug("DialogHelper", "updateConfirm download app apk");
                        // The market-app route ends this helper's flow: the tip closes and the
                        // status returns to -1 without any request being sent here.
                        DownloadHelper.downloadAppInMarketApp(finalAc.getApplicationContext());
                        DialogHelper.this.dismissInstallTipDialog();
                        MspSdkManager.setAppDownGuideStatus((byte) -1);
                    }

                    public void confirm() {
                        MspLog.debug("DialogHelper", "confirm download app apk");
                        DialogHelper.this.execAppInstall();
                    }

                    public void cancel() {
                        MspLog.debug("DialogHelper", "cancel the download app apk dialog");
                        // With a resource config, cancelling swaps to the retention dialog instead
                        // of ending. Without one, the run ends and the request is answered with
                        // 20505 through DOWNLOAD_CANCEL.
                        if (DialogHelper.this.needShowRetentionDialog()) {
                            DialogHelper.this.dismissInstallTipDialog();
                            DialogHelper.this.showRetentionTipDialog();
                        } else {
                            DialogHelper.this.finish(1, "手动取消升级弹窗");
                            Message msg = Message.obtain(DialogHelper.this.mHandler);
                            msg.what = DOWNLOAD_CANCEL;
                            DialogHelper.this.mHandler.sendMessage(msg);
                            MspSdkManager.setAppDownGuideStatus((byte) -1);
                        }

                    }
                });
            }

            this.installTipDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Back mirrors the cancel button: it swaps to the retention dialog when
                        // one is configured, otherwise it resets the status and answers with a
                        // cancel.
                        if (DialogHelper.this.needShowRetentionDialog()) {
                            DialogHelper.this.dismissInstallTipDialog();
                            DialogHelper.this.showRetentionTipDialog();
                        } else {
                            DialogHelper.this.dismissInstallTipDialog();
                            MspSdkManager.setAppDownGuideStatus((byte) -1);
                            Message msg = Message.obtain(DialogHelper.this.mHandler);
                            msg.what = DOWNLOAD_CANCEL;
                            DialogHelper.this.mHandler.sendMessage(msg);
                            DialogHelper.this.finish(1, "手动取消升级弹窗");
                        }

                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }

    }

    /**
     * This dialog appears only after a GET_INFO_SUCCESS parse, so upgradeResponse and its data are
     * set when confirm reads them. Confirm re-runs downloadApp with the same url and md5. Cancel
     * and back both go through dismissVerifyFailDialog, which resets the status, and answer with
     * 20505.
     */
    private void createVerifyFailDialog() {
        Activity ac = this.getActivity();
        if (ac == null) {
            return;
        }

        String title = this.getString(ac, R.string.tx_verify_fail);
        String confirm = this.getString(ac, R.string.tx_sure);
        String cancel = null;
        MspLog.debug("DialogHelper", "show app apk verify fail dialog");
        this.verifyFailDialog = new CommonDialog(ac, title, cancel, confirm, false, new OnCallback() {
            public void updateConfirm() {
            }

            public void confirm() {
                String url = DialogHelper.this.upgradeResponse.getData().getUrl();
                String md5 = DialogHelper.this.upgradeResponse.getData().getMd5();
                DialogHelper.this.downloadApp(url, md5);
            }

            public void cancel() {
                DialogHelper.this.dismissVerifyFailDialog();
                Message msg = Message.obtain(DialogHelper.this.mHandler);
                msg.what = DOWNLOAD_CANCEL;
                DialogHelper.this.mHandler.sendMessage(msg);
                DialogHelper.this.finish(4, "验证apk弹窗取消");
            }
        });
        this.verifyFailDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    DialogHelper.this.dismissVerifyFailDialog();
                    Message msg = Message.obtain(DialogHelper.this.mHandler);
                    msg.what = DOWNLOAD_CANCEL;
                    DialogHelper.this.mHandler.sendMessage(msg);
                    DialogHelper.this.finish(4, "验证apk弹窗取消");
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Touching outside is turned off, so the only ways out are the two buttons and back, each
        // of which answers the request.
        this.verifyFailDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Dismisses only when the dialog exists, is showing and its activity is still alive; in any
     * other case the call does nothing.
     */
    private void dismissInstallTipDialog() {
        if (this.installTipDialog != null && this.installTipDialog.isShowing() && this.checkActivity()) {
            this.installTipDialog.dismiss();
        }

    }

    private void dismissLoadFailDialog() {
        if (this.loadFailDialog != null && this.loadFailDialog.isShowing() && this.checkActivity()) {
            this.loadFailDialog.dismiss();
        }

    }

    /**
     * Also checks isDestroyed. Nulling downloadDialog makes the next DOWNLOADING message inflate a
     * new layout and rebind mTvProgress and mRingTypeProgressBar.
     */
    private void dismissProgressDialog() {
        Activity ac = this.getActivity();
        if (this.downloadDialog != null && this.downloadDialog.isShowing() && this.checkActivity() && !ac.isDestroyed()) {
            this.downloadDialog.dismiss();
            this.downloadDialog = null;
        }

    }

    private void dismissRetentionTipDialog() {
        if (this.retentionTipDialog != null && this.retentionTipDialog.isShowing() && this.checkActivity()) {
            this.retentionTipDialog.dismiss();
        }

    }

    private void dismissVerifyFailDialog() {
        // The status goes back to -1 even when the dialog is not showing, so every verify-fail
        // exit frees the guard in showDownloadDialog.
        MspSdkManager.setAppDownGuideStatus((byte) -1);
        if (this.verifyFailDialog != null && this.verifyFailDialog.isShowing() && this.checkActivity()) {
            this.verifyFailDialog.dismiss();
        }

    }

    /**
     * Starts or joins a download of url into mMspApkDownPath. If the same url is already queued,
     * the method returns without starting a second copy. The file work runs on MspExecutor, and
     * results return to MyHandler as DOWNLOADING, DOWNLOAD_SUCCESS or DOWNLOAD_FAIL messages.
     */
    private void downloadApp(final String url, final String finalMd5) {
        try {
            this.dismissInstallTipDialog();
            if (DownloadManager.get().isUrlInCallQueue(url)) {
                MspLog.warn("DialogHelper", "downloadApp, url is UrlInCallQueue");
                this.finish(3, "下载中");
                return;
            }

            Runnable runnable = () -> {
                // This removes a msp.apk left directly in the cache dir, which is a different file
                // from the target when the target dir is <cache>/msp_apk. For example,
                // <cache>/msp.apk is deleted, while <cache>/msp_apk/msp.apk is written below.
                String cachePath = this.mContext.getCacheDir().getPath();
                File msp_apk = new File(cachePath, "msp.apk");
                if (msp_apk.exists()) {
                    msp_apk.delete();
                }

                File apkPathFile;
                // clear stale downloads when no file for this md5 exists yet
                if (!TextUtils.isEmpty(finalMd5) && !(new File(this.mMspApkDownPath, finalMd5)).exists()) {
                    // The separator is appended so that dir names the directory itself; for
                    // example, .../msp_apk becomes .../msp_apk/.
                    String dir = this.mMspApkDownPath;
                    String path = File.separator;
                    if (!dir.endsWith(path)) {
                        dir = dir + path;
                    }
                    apkPathFile = new File(dir);
                    if (apkPathFile.exists() && apkPathFile.isDirectory()) {
                        // Only the direct entries of the directory are deleted.
                        File[] fileList = apkPathFile.listFiles();

                        for (File f : fileList) {
                            f.delete();
                        }
                    }
                }

                // Kept only to report the time spent in the failure detail, in milliseconds since
                // the task started.
                final long startTimeStamp = System.currentTimeMillis();
                // The file name "msp.apk" and the directory must match what exeInstall opens. The
                // md5 is handed to DownloadManager together with them.
                DownloadManager.get().download(this.mContext, url, this.mMspApkDownPath, finalMd5, "msp.apk", new DownloadManager.OnDownloadListener() {
                    public void onDownloadSuccess() {
                        Message msg = Message.obtain(DialogHelper.this.mHandler);
                        msg.what = DOWNLOAD_SUCCESS;
                        DialogHelper.this.mHandler.sendMessage(msg);
                        MspLog.debug("DialogHelper", "download MSP APK success");
                    }

                    // The progress value is boxed into msg.obj as an Integer, and the DOWNLOADING
                    // case unboxes it.
                    public void onDownloading(int progress) {
                        Message msg = Message.obtain(DialogHelper.this.mHandler);
                        msg.what = DOWNLOADING;
                        msg.obj = progress;
                        DialogHelper.this.mHandler.sendMessage(msg);
                    }

                    // The error code goes to MyHandler, which maps 1, 2 and 4 to specific toasts
                    // and everything else to a generic failure toast.
                    public void onDownloadFailed(int code, String msg) {
                        Message message = Message.obtain(DialogHelper.this.mHandler);
                        message.what = DOWNLOAD_FAIL;
                        message.obj = code;
                        DialogHelper.this.mHandler.sendMessage(message);
                        MspLog.error("DialogHelper", msg);
                        MspSdkManager.setAppDownGuideStatus((byte) -1);
                        DialogHelper.this.finish(3, "下载失败 cost = " + String.valueOf(System.currentTimeMillis() - startTimeStamp) + " ==msg=" + msg);
                    }
                });
            };
            // The guide status is set to 2 just before the task is submitted, before any byte
            // arrives. The failure callback resets it to -1.
            MspSdkManager.setAppDownGuideStatus((byte) 2);
            MspExecutor.getInstance().execute(runnable);
        } catch (Exception e) {
            MspLog.error("DialogHelper", "downloadApp: " + e.getMessage());
            this.finish(3, "下载异常");
            MspSdkManager.setAppDownGuideStatus((byte) -1);
        }

    }

    /**
     * callWay 0 means the install follows a fresh info request, and 1 means it follows a finished
     * download. The value 9 is compared against a byte here, but these call sites never pass 9, so
     * a failed check always shows the verify-fail dialog. The alternative path
     * re-downloads silently.
     */
    private void exeInstall(final byte callWay) {
        final String md5 = this.upgradeResponse.getData().getMd5();
        // This is the same path downloadApp writes: mMspApkDownPath plus "msp.apk".
        final File file = new File(this.mMspApkDownPath, "msp.apk");
        MspLog.debug("DialogHelper", "verify apk start:" + System.currentTimeMillis());
        final String url = this.upgradeResponse.getData().getUrl();
        // An existing file is verified off the main thread, and the result is posted back; a
        // missing file goes straight to a download.
        if (file.exists()) {
            MspLog.debug("DialogHelper", "MSP APK exists");
            Runnable verifyTask = new Runnable() {
                public void run() {
                    Message message;
                    // Md5Helper checks the file against the server's md5. On success, the absolute
                    // path travels in msg.obj to installExistApk.
                    if (Md5Helper.verifyApkRightful(DialogHelper.this.mContext, file, md5)) {
                        MspLog.debug("DialogHelper", "verify apk end:" + System.currentTimeMillis());
                        MspLog.debug("DialogHelper", "app apk verify successfully");
                        message = Message.obtain(DialogHelper.this.mHandler);
                        message.what = APP_APK_VERIFY_SUCCESS;
                        message.obj = file.getAbsolutePath();
                        DialogHelper.this.mHandler.sendMessage(message);
                    } else {
                        if (callWay != 9) {
                            MspLog.debug("DialogHelper", "app apk verify failed");
                            // The file that failed the check is deleted, so a retry from the
                            // verify-fail dialog must download it again rather than re-check the
                            // same bytes.
                            if (file.exists() && file.isFile()) {
                                file.delete();
                            }

                            message = Message.obtain(DialogHelper.this.mHandler);
                            message.what = APP_APK_VERIFY_FAIL;
                            DialogHelper.this.mHandler.sendMessage(message);
                        } else {
                            if (file.exists() && file.isFile()) {
                                file.delete();
                            }

                            message = Message.obtain(DialogHelper.this.mHandler);
                            message.what = IS_CALL_INSTALL_FROM_GET_INFO;
                            Bundle bundle = new Bundle();
                            bundle.putString("URL", url);
                            bundle.putString("MD5", md5);
                            message.setData(bundle);
                            DialogHelper.this.mHandler.sendMessage(message);
                        }
                    }

                }
            };
            MspExecutor.getInstance().execute(verifyTask);
        } else {
            MspLog.debug("DialogHelper", "app apk no exists need download");
            this.downloadApp(url, md5);
        }

    }

    /**
     * Runs when the user confirms either the tip dialog or the retention dialog. Offline, it ends
     * with the load-fail dialog and a "no network" response. Online, it posts the common request
     * info to the download-info URL, and the result arrives in MyHandler as GET_INFO_SUCCESS or
     * GET_INFO_FAIL.
     */
    private void execAppInstall() {
        if (!NetworkUtil.isNetworkAvailable(this.mContext)) {
            finish(1, "手动点击确认但网络异常");
            MspLog.error("DialogHelper", "network anomaly");
            // Exactly one of the two tip dialogs is showing at this point, and
            // currentIsRetentionDialog records which one.
            if (this.currentIsRetentionDialog) {
                this.dismissRetentionTipDialog();
            } else {
                this.dismissInstallTipDialog();
            }

            this.showLoadFailDialog();
            MspSdkManager.setAppDownGuideStatus((byte) -1);
            Message msg = Message.obtain(this.mHandler);
            msg.what = DOWNLOAD_NO_NETWORK_CONNECTED;
            this.mHandler.sendMessage(msg);
        } else {
            String url = ApiUtil.getDownloadAppUrl();
            // A second confirm while the info request is in flight returns here without changing
            // the status, which stays at 1 from the first request.
            if (OkHttpUtil.isUrlInCallQueue(url)) {
                finish(1, "版本信息请求中");
                MspLog.warn("DialogHelper", "downloadInfo, url is UrlInCallQueue");
                return;
            }

            // Status 1 makes showDownloadDialog reject new runs with 20509 while the info request
            // is pending.
            MspSdkManager.setAppDownGuideStatus((byte) 1);
            System.currentTimeMillis();
            // OkHttp runs these callbacks on its own thread, which is why both of them only post
            // messages.
            OkHttpUtil.doPostAsync(this.mContext, url, JsonUtil2.toJson(SdkUtil.getCommonRequestInfo(this.mContext, false)), new okhttp3.Callback() {
                public void onFailure(Call call, IOException e) {
                    MspLog.error("DialogHelper", "get app apk download information failure: " + e.getMessage());
                    MspSdkManager.setAppDownGuideStatus((byte) -1);
                    Message msg = Message.obtain(DialogHelper.this.mHandler);
                    msg.what = GET_INFO_FAIL;
                    DialogHelper.this.mHandler.sendMessage(msg);
                    DialogHelper.this.finish(2, "获取版本信息出错");
                }

                // A null response counts as a failure with code -1. Only a 2xx response has its
                // body read.
                public void onResponse(Call call, okhttp3.Response response) {
                    boolean isSucc = false;
                    int code = -1;
                    if (response != null) {
                        isSucc = response.isSuccessful();
                        code = response.code();
                    }

                    if (isSucc) {
                        MspLog.debug("DialogHelper", "get app apk download information success!");
                        Message msg = Message.obtain(DialogHelper.this.mHandler);
                        msg.what = GET_INFO_SUCCESS;
                        // The body text is read here, off the main thread, and handed to the
                        // handler.
                        msg.obj = DialogHelper.readBody(response);
                        DialogHelper.this.mHandler.sendMessage(msg);
                    } else {
                        if (response != null) {
                            // An unsuccessful response is closed here, because its body is never
                            // read.
                            response.close();
                        }
                        MspLog.error("DialogHelper", "get app apk download onResponse failure: code=" + code);
                        MspSdkManager.setAppDownGuideStatus((byte) -1);
                        Message msgx = Message.obtain(DialogHelper.this.mHandler);
                        msgx.what = GET_INFO_FAIL;
                        DialogHelper.this.mHandler.sendMessage(msgx);
                        DialogHelper.this.finish(2, "获取版本信息失败1");
                    }

                }
            });
        }

    }

    private void finish(int respCode, String finishDetail) {
    }

    /**
     * Returns null when the body is missing or reading fails. The GET_INFO_SUCCESS branch then
     * skips parsing and takes its failure path. string() reads the whole body and closes it.
     */
    private static String readBody(okhttp3.Response response) {
        try {
            return response.body() != null ? response.body().string() : null;
        } catch (IOException e) {
            MspLog.error("DialogHelper", "readBody: " + e.getMessage());
            return null;
        }
    }

    /**
     * True only when the activity is still referenced and not finishing; unlike
     * dismissProgressDialog, it does not check isDestroyed.
     */
    private boolean checkActivity() {
        Activity ac = this.getActivity();
        return ac != null && !ac.isFinishing();
    }

    private Activity getActivity() {
        return this.mSoftActivity != null ? this.mSoftActivity.get() : null;
    }

    private Uri createApkUriNormal(File file) {
        String[] sdCardPaths = "/msp_apk".split("/");
        if (sdCardPaths != null && sdCardPaths.length >= 2) {
            file.setReadable(true, false);
            file.setExecutable(true, false);
            File t = file;

            // make the parent directories readable so the installer can reach the apk
            for(int i = 0; i < sdCardPaths.length - 1; ++i) {
                t.getParentFile().setReadable(true, false);
                t.getParentFile().setExecutable(true, false);
                t = t.getParentFile();
            }
        }

        return Uri.fromFile(file);
    }

    @Nullable
    private Uri createApkUriNoLessThanAndroidN(File file, @NonNull Intent installIntent) {
        Uri fileUri = null;
        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        int providerType = MspSdkManager.getInstance().getProviderType();
        if (providerType == 2) {
            try {
                fileUri = FileProvider.getUriForFile(this.mContext, this.mContext.getPackageName() + ".MspFileProvider", file);
            } catch (IllegalArgumentException e) {
                MspLog.error("DialogHelper", e.getMessage());
            }
        } else if (providerType == 3) {
            try {
                fileUri = FileProvider.getUriForFile(this.mContext, this.mContext.getPackageName() + ".fileProvider", file);
            } catch (IllegalArgumentException e) {
                MspLog.error("DialogHelper", e.getMessage());
            }
        } else {
            MspSdkManager.setAppDownGuideStatus((byte) -1);
            MspSdkManager.getInstance().sendResponse(this.request, Response.create(20504, "App install fail", Response.class));
            String finishDetail = "安装失败 ==provider异常";
            this.finish(5, finishDetail);
            return null;
        }

        if (fileUri != null) {
            MspLog.debug("DialogHelper", "FileProvider:" + fileUri.getAuthority());
        } else {
            MspSdkManager.setAppDownGuideStatus((byte) -1);
            MspSdkManager.getInstance().sendResponse(this.request, Response.create(20504, "App install fail", Response.class));
            this.finish(5, "安装失败 ==provider异常");
        }

        return fileUri;
    }

    private void installExistApk(String apkPath) {
        MspLog.debug("DialogHelper", "install exist apk");
        File file = new File(apkPath);
        Intent installIntent = new Intent("android.intent.action.VIEW");
        // FLAG_ACTIVITY_NEW_TASK is required because the installer is started
        // from the application context, not from an activity.
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri fileUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = this.createApkUriNoLessThanAndroidN(file, installIntent);
            if (fileUri == null) {
                return;
            }
        } else {
            fileUri = this.createApkUriNormal(file);
        }

        installIntent.setDataAndType(fileUri, "application/vnd.android.package-archive");

        try {
            this.mContext.startActivity(installIntent);
        } catch (Exception e) {
            try {
                // This retry builds a content Uri whatever the API level, so a pre-N launch that
                // fails can still succeed through the FileProvider.
                fileUri = this.createApkUriNoLessThanAndroidN(file, installIntent);
                if (fileUri == null) {
                    return;
                }

                installIntent.setDataAndType(fileUri, "application/vnd.android.package-archive");
                this.mContext.startActivity(installIntent);
            } catch (Exception e2) {
                MspLog.error("DialogHelper", e2.getMessage());
                MspSdkManager.setAppDownGuideStatus((byte) -1);
                MspSdkManager.getInstance().sendResponse(this.request, Response.create(20504, "App install fail", Response.class));
                this.finish(5, "安装失败");
                return;
            }
            // Reached only when the retry succeeded, so the first exception is just logged.
            MspLog.error("DialogHelper", e.getMessage());
        }

        // Reached after any successful launch, first try or retry. The status goes back to -1
        // because what happens next is up to the installer.
        this.finish(5, "安装启动");
        MspSdkManager.setAppDownGuideStatus((byte) -1);
    }

    /**
     * Creates the dialog on first use and shows it only when the activity is alive and the dialog
     * is not already up.
     */
    private void showLoadFailDialog() {
        if (this.checkActivity()) {
            if (this.loadFailDialog == null) {
                this.createLoadFailDialog();
            }

            if (this.loadFailDialog != null && !this.loadFailDialog.isShowing()) {
                this.loadFailDialog.show();
            }

        }
    }

    /**
     * Called on every DOWNLOADING message, but it builds the dialog only when none exists. The
     * dialog cannot be cancelled, so back is ignored and the cancel text is the only way to stop
     * the download.
     */
    private void showProgressDialog() {
        if (this.checkActivity()) {
            if (this.downloadDialog == null && this.getActivity() != null) {
                this.downloadDialog = new Dialog(this.getActivity(), R.style.custom_dialog);
                this.downloadDialog.setCancelable(false);
                View view = View.inflate(this.getActivity(), R.layout.dialog_download, null);
                this.downloadDialog.setContentView(view);
                this.mTvProgress = view.findViewById(R.id.tv_progress);
                this.mRingTypeProgressBar = view.findViewById(R.id.download_progress);
                this.mTvCancel = view.findViewById(R.id.tv_cancel);
                this.mTvCancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // With download info present, cancelling goes through DownloadManager,
                        // which should report a failure that dismisses the dialog.
                        // Without it, the dialog is dismissed directly.
                        if (DialogHelper.this.upgradeResponse != null && DialogHelper.this.upgradeResponse.getData() != null) {
                            String url = DialogHelper.this.upgradeResponse.getData().getUrl();
                            DownloadManager.get().cancel(url);
                        } else {
                            DialogHelper.this.dismissProgressDialog();
                        }

                        // The cancel message is posted on both branches, so the request is
                        // answered with 20505 whether or not a download was running.
                        Message msg = Message.obtain(DialogHelper.this.mHandler);
                        msg.what = DOWNLOAD_CANCEL;
                        DialogHelper.this.mHandler.sendMessage(msg);
                    }
                });
            }

            Activity ac = this.getActivity();
            if (this.downloadDialog != null && !this.downloadDialog.isShowing() && ac != null) {
                this.downloadDialog.show();
            }

        }
    }

    /**
     * The flag is set even when retentionTipDialog is null and nothing is shown; it only decides
     * which dialog execAppInstall dismisses.
     */
    private void showRetentionTipDialog() {
        this.currentIsRetentionDialog = true;
        if (this.retentionTipDialog != null && !this.retentionTipDialog.isShowing()) {
            this.retentionTipDialog.show();
        }

    }

    /**
     * Builds the retention dialog in advance, so cancelling the tip dialog can switch to it at
     * once. The flag is reset because the tip dialog is the one about to appear.
     */
    private void showTipsDialog() {
        if (!this.checkActivity()) {
            MspSdkManager.setAppDownGuideStatus((byte) -1);
            this.finish(0, "no foreground2");
        } else {
            if (this.installTipDialog == null) {
                this.createTipsDialog();
            }

            if (this.retentionTipDialog == null && this.needShowRetentionDialog()) {
                this.createRetentionDialog();
            }

            this.currentIsRetentionDialog = false;
            if (this.installTipDialog != null && !this.installTipDialog.isShowing() && this.checkActivity()) {
                // show() runs inside a try so that a failure to attach the window only logs an
                // error.
                try {
                    this.installTipDialog.show();
                } catch (Exception e) {
                    MspLog.error("DialogHelper", e.getMessage());
                }
            }

        }
    }

    /**
     * Without a live activity, the run ends and the status is reset. Otherwise the dialog is
     * created once and shown; if it could not be created, only the status is reset.
     */
    private void showVerifyFailDialog() {
        if (!this.checkActivity()) {
            MspSdkManager.setAppDownGuideStatus((byte) -1);
            this.finish(4, "验证apk弹窗检查activity失败");
        } else {
            if (this.verifyFailDialog == null) {
                this.createVerifyFailDialog();
            }

            if (this.verifyFailDialog != null && !this.verifyFailDialog.isShowing()) {
                this.verifyFailDialog.show();
            } else if (this.verifyFailDialog == null) {
                MspSdkManager.setAppDownGuideStatus((byte) -1);
            }

        }
    }

    /**
     * Entry point for one install request. It refuses when a run is already active or no activity
     * is in the foreground. Otherwise it resolves the download directory and shows the tip dialog.
     */
    public <T extends Response> void showDownloadDialog(Request request) {
        this.request = request;
        MspLog.debug("DialogHelper", "showDownloadDialog mServiceId = " + this.mServiceId + " , BizNo = " + request.getBaseRequest().getBizNo());
        MspLog.debug("DialogHelper", "sAppDownGuideStatus: " + MspSdkManager.sAppDownGuideStatus);
        // Any status of 0, 1 or 2 counts as an active run, and the new request gets 20509 at once.
        if (MspSdkManager.sAppDownGuideStatus > -1) {
            MspLog.debug("DialogHelper", "sAppDownGuideStatus 安装流程进行中 ");
            MspSdkManager.getInstance().sendResponse(request, Response.create(20509, "App downloading", Response.class));
            this.finish(0, "安装流程进行中");
        } else {
            boolean isForeground = this.checkActivity();
            MspLog.debug("DialogHelper", "checkActivity = " + isForeground);
            if (!isForeground) {
                MspLog.debug("DialogHelper", "no foreground1");
                MspSdkManager.getInstance().sendResponse(request, Response.create(20505, "has no foreground activity", Response.class));
                this.finish(0, "no foreground1");
            } else if (this.mContext != null) {
                // The order matters: the cache dir is the default, checkApkDownPath may replace it
                // with a provider path, and only then is "/msp_apk" appended. For example, with
                // cache dir /data/user/0/pkg/cache and no provider path, the result is
                // /data/user/0/pkg/cache/msp_apk.
                this.mAppPath = this.mContext.getCacheDir().getPath();
                this.checkApkDownPath();
                this.mMspApkDownPath = this.mAppPath + "/msp_apk";
                MspLog.debug("DialogHelper", "mMspApkDownPath: " + this.mMspApkDownPath);
                this.showTipsDialog();
                // Status 0 is set only when the tip dialog was built, so an early exit from
                // createTipsDialog does not block the next request.
                if (this.installTipDialog != null) {
                    MspSdkManager.setAppDownGuideStatus((byte) 0);
                }
            } else {
                this.finish(0, "context is null");
                MspLog.error("DialogHelper", "Activity Context is NULL");
            }
        }

    }

    /**
     * Picks the first declared tag in this order: cache, files, external-files, external-cache,
     * external-media. external-path is used only below Android Q, where scoped storage is not in
     * force. For example, a provider that declares files-path and external-path gives the
     * files-path directory on every version.
     */
    private String getMspApkDownPath() {
        String downPath = null;
        if (this.mPathsMap.containsKey("cache-path")) {
            downPath = this.mPathsMap.get("cache-path");
        } else if (this.mPathsMap.containsKey("files-path")) {
            downPath = this.mPathsMap.get("files-path");
        } else if (this.mPathsMap.containsKey("external-files-path")) {
            downPath = this.mPathsMap.get("external-files-path");
        } else if (this.mPathsMap.containsKey("external-cache-path")) {
            downPath = this.mPathsMap.get("external-cache-path");
        } else if (this.mPathsMap.containsKey("external-media-path")) {
            downPath = this.mPathsMap.get("external-media-path");
        }

        if (downPath == null && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && this.mPathsMap.containsKey("external-path")) {
            downPath = this.mPathsMap.get("external-path");
        }

        return downPath;
    }

    /**
     * Resolves the provider for the authority, loads its paths XML from meta-data, and records
     * base directory plus path for each tag it recognises. A duplicate tag overwrites the earlier
     * entry. Any exception is logged, and the map keeps whatever was added before it.
     */
    private void scanProviderPaths(String AUTHORITY) {
        if (!TextUtils.isEmpty(AUTHORITY)) {
            try {
                // Without GET_META_DATA, loadXmlMetaData would find no paths resource.
                PackageItemInfo info = this.mContext.getPackageManager().resolveContentProvider(AUTHORITY, PackageManager.GET_META_DATA);
                if (info == null) {
                    // This exception is caught at the end of the method and only logged, so an
                    // undeclared provider leaves the map unchanged.
                    throw new IllegalArgumentException("Couldn't find meta-data for provider with authority " + AUTHORITY);
                } else {
                    XmlPullParser in = info.loadXmlMetaData(this.mContext.getPackageManager(), "android.support.FILE_PROVIDER_PATHS");
                    if (in == null) {
                        throw new IllegalArgumentException("Missing android.support.FILE_PROVIDER_PATHS meta-data");
                    } else {
                        while(true) {
                            while(true) {
                                int type;
                                // Every start tag in the FileProvider paths XML is examined, and
                                // the method returns once the whole document has been read.
                                while((type = in.next()) != XmlPullParser.END_DOCUMENT) {
                                    if (type == XmlPullParser.START_TAG) {
                                        String tag = in.getName();
                                        in.getAttributeValue((String)null, "name");
                                        String path = in.getAttributeValue((String)null, "path");
                                        File target = null;
                                        if ("root-path".equals(tag)) {
                                            target = DEVICE_ROOT;
                                        } else if ("files-path".equals(tag)) {
                                            target = this.mContext.getFilesDir();
                                        } else if ("cache-path".equals(tag)) {
                                            target = this.mContext.getCacheDir();
                                        } else if ("external-path".equals(tag)) {
                                            target = Environment.getExternalStorageDirectory();
                                        } else if ("external-files-path".equals(tag)) {
                                            // Index 0 is the primary external storage. An empty
                                            // array leaves target null, and so does a null entry
                                            // when that storage is unavailable; in both cases the
                                            // tag is skipped.
                                            File[] externalFiles = ContextCompat.getExternalFilesDirs(this.mContext, (String)null);
                                            if (externalFiles.length > 0) {
                                                target = externalFiles[0];
                                            }
                                        } else if ("external-cache-path".equals(tag)) {
                                            File[] externalCacheDirs = ContextCompat.getExternalCacheDirs(this.mContext);
                                            if (externalCacheDirs.length > 0) {
                                                target = externalCacheDirs[0];
                                            }
                                        } else if ("external-media-path".equals(tag)) {
                                            File[] externalMediaDirs = this.mContext.getExternalMediaDirs();
                                            if (externalMediaDirs.length > 0) {
                                                target = externalMediaDirs[0];
                                            }
                                        }

                                        if (target != null) {
                                            // For example, cache-path with path="apk/" under
                                            // /data/cache is stored as /data/cache/apk.
                                            this.mPathsMap.put(tag, buildPath(target, path).getPath());
                                        }
                                    }
                                }

                                return;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                MspLog.error("DialogHelper", "scanProviderPaths: " + e.getMessage());
            }
        }
    }

    /**
     * Looks only at whether a resource config exists, not at whether its retention texts are
     * empty.
     */
    private boolean needShowRetentionDialog() {
        return this.dialogResourceConfig != null;
    }

    /**
     * Prefers the activity's resources and falls back to the application context when there is no
     * activity or the lookup throws NotFoundException.
     */
    private String getString(Activity ac, int resId) {
        try {
            return ac == null ? this.mContext.getString(resId) : ac.getResources().getString(resId);
        } catch (Resources.NotFoundException e) {
            return this.mContext.getString(resId);
        }
    }

    /**
     * Runs every step that touches UI or answers the request, on the looper of the thread that
     * created DialogHelper. It checks its own weak activity before handling any message.
     */
    public class MyHandler extends Handler {
        private final WeakReference<Activity> mActivity;

        public MyHandler(Activity activity) {
            this.mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // When the activity is gone, the message is dropped without a response or a status
            // reset.
            if (this.mActivity.get() != null) {
                switch(msg.what) {
                    // Parses the body into ServerResponseObject<UpgradeBean>. A successful parse
                    // reports 20512 and verifies or downloads with callWay 0, and the break inside
                    // skips the failure tail below. A null, empty or unsuccessful body falls
                    // through to a 20504 response and a reset status.
                    case GET_INFO_SUCCESS:
                        try {
                            String responseStr = (String)msg.obj;
                            if (responseStr != null) {
                                // The body text was already read on the callback thread.
                                String errorPrefix = null;
                                if (TextUtils.isEmpty(responseStr)) {
                                    errorPrefix = "get info suc, response body is empty.";
                                } else {
                                    // If the parse yields null, the toString call on the next line
                                    // throws, and the catch below answers with 20504.
                                    DialogHelper.this.upgradeResponse = (ServerResponseObject)JsonUtil2.parseObject(responseStr, new TypeReference<ServerResponseObject<UpgradeBean>>() {
                                    });
                                    MspLog.debug("DialogHelper", "download info response:" + DialogHelper.this.upgradeResponse.toString());
                                    if (DialogHelper.this.upgradeResponse.isSuccess()) {
                                        MspSdkManager.getInstance().reportStatus(20512);
                                        DialogHelper.this.exeInstall((byte) 0);
                                        break;
                                    }

                                    errorPrefix = "get info suc, but upgradeResponse is failed.";
                                }

                                MspLog.error("DialogHelper", errorPrefix);
                            }

                            DialogHelper.this.finish(2, "获取版本信息失败2");
                            MspSdkManager.getInstance().sendResponse(DialogHelper.this.request, Response.create(20504, "App install fail", Response.class));
                            MspSdkManager.getInstance().reportStatus(20504);
                            MspSdkManager.setAppDownGuideStatus((byte) -1);
                        } catch (Exception e) {
                            MspSdkManager.setAppDownGuideStatus((byte) -1);
                            MspLog.error("DialogHelper", e.getMessage());
                            MspSdkManager.getInstance().sendResponse(DialogHelper.this.request, Response.create(20504, "App install fail", Response.class));
                            MspSdkManager.getInstance().reportStatus(20504);
                            String errorInfo2 = "安装异常2 == " + e.getMessage();
                            DialogHelper.this.finish(5, errorInfo2);
                        }
                        break;
                    case GET_INFO_FAIL:
                        MspSdkManager.getInstance().sendResponse(DialogHelper.this.request, Response.create(20504, "App install fail", Response.class));
                        MspSdkManager.getInstance().reportStatus(20504);
                        break;
                    case DOWNLOADING:
                        DialogHelper.this.showProgressDialog();
                        // For example, progress 42 is drawn on the ring and passed to the format
                        // string as "42%".
                        int curProgress = (Integer)msg.obj;
                        if (DialogHelper.this.mRingTypeProgressBar != null) {
                            DialogHelper.this.mRingTypeProgressBar.setProgress(curProgress);
                        }

                        String mMap = DialogHelper.this.getString(this.mActivity.get(), R.string.tx_download_progress_tips);
                        if (DialogHelper.this.mTvProgress != null) {
                            DialogHelper.this.mTvProgress.setText(String.format(mMap + "..", curProgress + "%"));
                        }
                        break;
                    // The progress dialog closes before verification, and callWay 1 marks that the
                    // file has just been downloaded.
                    case DOWNLOAD_SUCCESS:
                        DialogHelper.this.dismissProgressDialog();

                        try {
                            DialogHelper.this.exeInstall((byte) 1);
                        } catch (Exception e) {
                            MspLog.error("DialogHelper", e.getMessage());
                            MspSdkManager.getInstance().sendResponse(DialogHelper.this.request, Response.create(20504, "App install fail", Response.class));
                            MspSdkManager.getInstance().reportStatus(20504);
                            String errorInfo1 = "安装异常1 = " + e.getMessage();
                            DialogHelper.this.finish(5, errorInfo1);
                            MspSdkManager.setAppDownGuideStatus((byte) -1);
                        }
                        break;
                    case DOWNLOAD_FAIL:
                        DialogHelper.this.dismissProgressDialog();
                        int errorCode = (Integer)msg.obj;
                        MspLog.error("DialogHelper", "down errorCode : " + errorCode);
                        Activity errorActivity = this.mActivity.get();
                        String toast;
                        // Codes 1, 2 and 4 each pick a specific toast; 3 and any other code pick
                        // the generic download-failure toast.
                        switch(errorCode) {
                            case 1:
                                toast = DialogHelper.this.getString(this.mActivity.get(), R.string.tx_insuff_storage_space);
                                DialogHelper.this.getString(errorActivity, R.string.tx_mobile_out_memory);
                                break;
                            case 2:
                                toast = DialogHelper.this.getString(this.mActivity.get(), R.string.tx_download_cancel);
                                DialogHelper.this.getString(errorActivity, R.string.tx_manual_cancel);
                                break;
                            case 3:
                            default:
                                toast = DialogHelper.this.getString(this.mActivity.get(), R.string.tx_download_fail);
                                break;
                            case 4:
                                toast = DialogHelper.this.getString(this.mActivity.get(), R.string.tx_download_url_error);
                        }

                        // The toast uses the application context, so it can still show once the
                        // dialogs have closed.
                        CustomToast.showToast(DialogHelper.this.mContext, toast);
                        MspSdkManager.getInstance().sendResponse(DialogHelper.this.request, Response.create(20504, "App install fail", Response.class));
                        MspSdkManager.getInstance().reportStatus(20504);
                        break;
                    case DOWNLOAD_CANCEL:
                        // Every cancel path in this class ends here, answering with 20505 rather
                        // than the 20504 used for failures.
                        MspSdkManager.getInstance().sendResponse(DialogHelper.this.request, Response.create(20505, "App install fail", Response.class));
                        MspSdkManager.getInstance().reportStatus(20505);
                        break;
                    case DOWNLOAD_NO_NETWORK_CONNECTED:
                        MspSdkManager.getInstance().sendResponse(DialogHelper.this.request, Response.create(20504, "no network", Response.class));
                        MspSdkManager.getInstance().reportStatus(20504);
                        break;
                    // The path in msg.obj is the absolute path of the file that passed the md5
                    // check.
                    case APP_APK_VERIFY_SUCCESS:
                        String filePath = (String)msg.obj;
                        DialogHelper.this.installExistApk(filePath);
                        break;
                    // The bad file has already been deleted on the worker thread, so a confirm
                    // from this dialog downloads it again.
                    case APP_APK_VERIFY_FAIL:
                        DialogHelper.this.showVerifyFailDialog();
                        break;
                    case IS_CALL_INSTALL_FROM_GET_INFO:
                        // This message carries the URL and md5 in its data bundle instead of obj,
                        // because there are two values.
                        Bundle data = msg.getData();
                        String url = data.getString("URL");
                        String md5 = data.getString("MD5");
                        DialogHelper.this.downloadApp(url, md5);
                }

            }
        }
    }
}
