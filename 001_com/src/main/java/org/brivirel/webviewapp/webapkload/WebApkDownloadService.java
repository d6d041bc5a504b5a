/*
 * Android service that downloads the web APK while showing a foreground notification with
 * progress. onCreate builds the WebApkDownloadManager on the main thread. Each start checks for a
 * phone on Wi-Fi, registers a stop receiver and queues one download through CtaManager. Status
 * callbacks from the manager drive the notification. The foreground notification appears on
 * DOWNLOAD_STARTED, progress updates are throttled, and on success or failure the service stops
 * while leaving the notification shown. Tapping the notification broadcasts DOWNLOAD_ACTION, which
 * the receiver turns into stopSelf.
 */
package org.brivirel.webviewapp.webapkload;

import app.core.ChannelInitializer;
import app.core.CtaManager;
import app.core.NotificationHelper;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.common.utils.ToastUtil;

import org.brivirel.bridge.permission.HapCustomPermissions;
import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.common.compat.BuildPlatform;
import org.brivirel.common.executors.Executors;
import org.brivirel.common.utils.NotificationChannelFactory;
import org.brivirel.net.NetworkStateUtil;
import org.brivirel.webappdynamic.R;

public class WebApkDownloadService extends Service {

    public static final String LOG_TAG = "WebApkDownloadService";
    public static final String DEFAULT_ABI = "na";
    public static final String FILE_TYPE_APK = "apk";

    /**
     * Used both as the notification's broadcast and as the receiver's only filter action, which
     * links tapping the notification to stopping the service.
     */
    public static final String DOWNLOAD_ACTION = "com.nearme.instant.platform.tbldownloader";
    public static final int VERSION_CODE = 300042;
    public static String APK_FILE_NAME = "TBLWebView-300042.apk";

    public WebApkDownloadManager downloader;

    /**
     * Zero means no progress update has been shown yet, so the first one is never throttled.
     */
    public long lastProgressTime = 0;
    public BroadcastReceiver receiver;


    public Context appContext;
    public Notification.Builder notificationBuilder;

    /**
     * Called when the download starts. On O and above the builder needs a notification channel, so
     * the channels are set up before it is created.
     */
    public final void createForegroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannelFactory.createServiceChannel(this);
            ChannelInitializer.init();
            notificationBuilder = NotificationHelper.createBuilder(getApplicationContext(), "channel.platform.service");
        } else {
            notificationBuilder = new Notification.Builder(getApplicationContext());
        }
        notificationBuilder.setSmallIcon(this.getApplicationInfo().icon);
        notificationBuilder.setContentTitle(this.getText(R.string.web_tbl_download_title));
        notificationBuilder.setSubText(this.getText(R.string.web_tbl_download_sub_title));
        notificationBuilder.setContentText(this.getText(R.string.web_tbl_downloading));
        notificationBuilder.setOnlyAlertOnce(true);
        Intent stopIntent = new Intent(DOWNLOAD_ACTION);
        // Tapping the notification sends the stop broadcast; FLAG_CANCEL_CURRENT replaces any
        // earlier PendingIntent for it.
        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(this, 0, stopIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notificationBuilder.setContentIntent(pendingIntent);
        // From Q on, the data-sync foreground type is passed along with the notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(95618854, notificationBuilder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        } else {
            startForeground(95618854, notificationBuilder.build());
        }
    }

    /**
     * Downloads only on phones and only when NetworkStateUtil.isWifi() holds; otherwise nothing is
     * registered or queued and the service just stays idle.
     */
    public void startDownloadIfAllowed() {
        if (BuildPlatform.isPhone()) {
            if (NetworkStateUtil.isWifi()) {
                registerStopReceiver();
                postDownloadTask();
            }
        }
    }

    /**
     * Skips updates less than 500 ms apart. For example, after an update at 1000 ms, a call at
     * 1300 ms is dropped and one at 1600 ms is shown.
     */
    public final void updateProgressNotification(float percent) {
        // Limit notification updates to one per 500 ms
        long current = System.currentTimeMillis();
        if ((lastProgressTime > 0) && (current - lastProgressTime < 500)) {
            return;
        }
        lastProgressTime = System.currentTimeMillis();

        notificationBuilder
                .setContentText(getText(R.string.web_tbl_downloading) + "\uFF1A " + (int) (percent * 100) + "%");
        NotificationManagerCompat.from(this).notify(95618854, notificationBuilder.build());
    }

    /**
     * Returns early when a receiver already exists, so repeated start commands register it only
     * once.
     */
    public final void registerStopReceiver() {
        if (receiver != null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(DOWNLOAD_ACTION);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                Log.d(LOG_TAG, "onReceive action: " + action);
                // Any broadcast with a non-empty action stops the service; the filter admits only
                // DOWNLOAD_ACTION.
                if (!TextUtils.isEmpty(action)) {
                    WebApkDownloadService.this.stopSelf();
                }
            }
        };

        // appContext is the service itself, set in onCreate, so onDestroy unregisters through the
        // same object.
        if (appContext != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The permission argument means only senders holding that permission reach this
                // receiver.
                appContext.registerReceiver(
                        receiver,
                        filter,
                        HapCustomPermissions.getHapPermissionReceiveBroadcast(appContext),
                        null,
                        Context.RECEIVER_EXPORTED
                );
            } else {
                appContext.registerReceiver(
                        receiver,
                        filter,
                        HapCustomPermissions.getHapPermissionReceiveBroadcast(appContext),
                        null);
            }
        } else {
            LogUtility.e(LOG_TAG, "Application Context is null.");
        }
    }

    public final void postDownloadTask() {
        // startDownload runs only when CtaManager's execute invokes it.
        CtaManager.getInstance().execute(this::startDownload);
    }

    /**
     * Requests the fixed APK with version 300042, abi "na" and type "apk". The callback maps the
     * manager's status codes onto the notification and the service lifecycle.
     */
    public void startDownload() {
        WebApkInfo apkInfo = new WebApkInfo();
        apkInfo.fileName = WebApkDownloadManager.APK_FILE_NAME;
        apkInfo.fileVersion = String.valueOf(VERSION_CODE);
        apkInfo.abi = DEFAULT_ABI;
        apkInfo.fileType = FILE_TYPE_APK;
        downloader.enqueueDownload(apkInfo, new WebApkDownloadManager.DownloadCallback() {
            @Override
            public void onStatusChanged(WebApkInfo apkInfo, int statusCode, String msg) {
                Log.i(LOG_TAG, "statusCode: " + statusCode);
                if (statusCode == WebApkDownloadManager.STATUS_DOWNLOAD_SUCCEEDED) {
                    // The success handling is moved to the UI thread before the toast and
                    // notification update.
                    Executors.ui().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (notificationBuilder != null) {
                                ToastUtil.showQuickToast(appContext, R.string.web_tbl_download_success);
                                notificationBuilder.setContentText(getText(R.string.web_tbl_download_success));
                                NotificationManagerCompat.from(appContext).notify(95618854, notificationBuilder.build());
                                // Stores a flag under "isNeedDownload" recording that the download
                                // no longer needs to run.
                                MMKVUtil.getInstance().getDefaultMMKV().encode("isNeedDownload", false);
                            }
                            // stopForeground(false) keeps the final notification visible after the
                            // service leaves the foreground.
                            WebApkDownloadService.this.stopForeground(false);
                            WebApkDownloadService.this.stopSelf();
                        }
                    });
                } else if (statusCode == WebApkDownloadManager.STATUS_DOWNLOAD_STARTED) {
                    WebApkDownloadService.this.createForegroundNotification();
                } else if (statusCode == WebApkDownloadManager.STATUS_DOWNLOAD_FAILED) {
                    if (notificationBuilder != null) {
                        notificationBuilder.setContentText(getText(R.string.web_tbl_download_error));
                        NotificationManagerCompat.from(appContext).notify(95618854, notificationBuilder.build());
                    }
                    WebApkDownloadService.this.stopForeground(false);
                    WebApkDownloadService.this.stopSelf();
                }
            }

            @Override
            public void onProgress(WebApkInfo apkInfo, long progress) {
                // Uses the size set from metadata. For example, 5,000,000 of 20,000,000 bytes
                // gives 0.25, shown as 25%.
                float percent = (float) progress / apkInfo.fileSize;

                updateProgressNotification(percent);
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(LOG_TAG, "onCreate");
        appContext = this;
        // Creating the manager here ties its Handler to the main thread's Looper, where task
        // dispatch and finish messages then run.
        downloader = new WebApkDownloadManager(this);
    }

    /** A start asks for the download (nothing else called startDownloadIfAllowed). */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startDownloadIfAllowed();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered only if a start command registered it.
        if (receiver != null) {
            this.unregisterReceiver(receiver);
        }
    }

    @Override
    public @Nullable
    IBinder onBind(Intent intent) {
        return null;
    }
}
