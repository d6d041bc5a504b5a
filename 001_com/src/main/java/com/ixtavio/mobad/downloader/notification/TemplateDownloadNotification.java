package com.ixtavio.mobad.downloader.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.ixtavio.mobad.downloader.R;
import com.ixtavio.mobad.downloader.utils.Constants;

/**
 * Builds one notification per download from a NotificationStyle, using the channel and icon given
 * once at construction, and posts, replaces or removes it by id.
 */
public class TemplateDownloadNotification implements INotification {

  private Context mContext;
  private NotificationManager mNotificationManager;
  private NotificationInitParams mNotificationInitParams;

  public TemplateDownloadNotification(Context context, NotificationInitParams notificationInitParams) {
    mContext = context;
    mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    mNotificationInitParams = notificationInitParams;
  }

  /**
   * 展示样式
   *
   * 新版下载样式：
   * 几种状态：
   * 下载中 、暂停下载 、完成下载 、下载失败 、等待下载
   *
   * 各个状态 title 都为 app 名称 展示各个状态的文案
   * 其中重要的是，各个状态的 ui 表现需要注意
   *
   * 下载中：
   * 1.通知设置为 ongoing true；
   * 2.提供进度条 progress，并设置进度
   * 3.提供点击 intent
   * 4.settext 设置状态文案和进度百分比
   *
   * 暂停下载：
   * 1.通知设置为 ongoing false；
   * 2.同时 应该设置 sys delete intent
   * 3.提供点击 intent
   * 4.settext 设置状态文案和进度百分比
   *
   * 完成下载：
   * 1.通知设置为 ongoing false；
   * 2.同时 应该设置 sys delete intent
   * 3.没有 progress
   * 4.提供点击 intent
   * 5.settext 只设置状态文案
   *
   * 下载失败：
   * 1.通知设置为 ongoing false；
   * 2.同时 应该设置 sys delete intent
   * 3.没有 progress
   * 4.提供点击 intent
   * 5.settext 只设置状态文案
   *
   * 等待下载：
   * 1.通知设置为 ongoing false；
   * 2.同时 应该设置 sys delete intent
   * 3.没有 progress
   * 4.没有点击 intent
   * 5.settext 只设置状态文案
   */
  @Override
  public void showNotification(int notificationId, NotificationStyle style) {
    // Posting again with the same id replaces the shown notification, so each status change
    // updates one entry rather than adding a new one.
    mNotificationManager.notify(notificationId,
        getNotification(notificationId, mNotificationInitParams, style));
  }

  private Notification getNotification(int notificationId, NotificationInitParams initParams,
      NotificationStyle style) {
    // setOnlyAlertOnce keeps repeated progress updates from alerting again, and autoCancel is off
    // so a tap leaves the entry in place.
    NotificationCompat.Builder builder =
        new NotificationCompat.Builder(mContext)
            .setSmallIcon(initParams.iconId)
            .setAutoCancel(false)
            .setOnlyAlertOnce(true)
            .setSmallIcon(initParams.iconId)
            .setContentTitle(style.appName);
    fillNotificationBuilder(notificationId, builder, style);
    // From Android O a notification needs a channel; creating a channel that already exists is
    // allowed, so calling this on every update is harmless.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationChannel notificationChannel = new NotificationChannel(
          initParams.notificationChannelId,
          initParams.notificationChannelName,
          initParams.notificationChannelImportance
      );
      notificationChannel.enableVibration(false);
      notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
      notificationChannel.setSound(null, null);
      notificationChannel.setShowBadge(false);
      // From Q the importance is forced to IMPORTANCE_LOW whatever the init params asked for, so
      // the update stays silent.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        notificationChannel.setImportance(NotificationManager.IMPORTANCE_LOW);
      }
      builder.setChannelId(initParams.notificationChannelId);
      mNotificationManager.createNotificationChannel(notificationChannel);
    }
    return builder.build();
  }

  private void fillNotificationBuilder(int notificationId, NotificationCompat.Builder builder, NotificationStyle style) {
    StringBuilder notificationInfo = new StringBuilder();
    // From M the PendingIntents are immutable; FLAG_UPDATE_CURRENT swaps in the latest extras for
    // the same request code.
    int flag = PendingIntent.FLAG_UPDATE_CURRENT;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
    }
    PendingIntent btPendingIntent = null;
    // Only a completed download opens an activity from the tap; every other status routes the tap
    // to a service.
    if (style.statusCode == Constants.STATUS_COMPLETE) {
      btPendingIntent = PendingIntent.getActivity(mContext, notificationId, style.btIntent, flag);
    } else {
      btPendingIntent = PendingIntent.getService(mContext, notificationId, style.btIntent, flag);
    }
    // The notification id doubles as the tap request code and its complement as the delete one,
    // so each download keeps its own PendingIntents instead of overwriting another's.
    PendingIntent sysDeletePendingIntent = PendingIntent.getService(mContext, ~notificationId, style.sysDeleteIntent, flag);
    // STATUS_INIT, any unlisted code and STATUS_WAITING set no content intent; for INIT and
    // unlisted codes the text stays empty.
    switch (style.statusCode) {
      case Constants.STATUS_INIT: //初始状态
        break;
      case Constants.STATUS_DOWNLOADING:  //下载中
        // Shows the status text with a percentage, e.g. percent 42 gives "<downloading text> 42%".
        notificationInfo.append(mContext.getResources().getString(R.string.download_status_new_downloading_txt)).append(" ").append(String.format("%s", style.percent)).append("%");
        builder.setContentIntent(btPendingIntent);
        // Ongoing blocks swiping while downloading, so no delete intent is attached here.
        builder.setOngoing(true);
        // The max is 100, so percent is expected to be in 0 to 100.
        builder.setProgress(100, style.percent, false);
        break;
      case Constants.STATUS_PAUSED:  //暂停下载
        notificationInfo.append(mContext.getResources().getString(R.string.download_status_new_pause_txt)).append(" ").append(String.format("%s", style.percent)).append("%");
        builder.setContentIntent(btPendingIntent);
        builder.setDeleteIntent(sysDeletePendingIntent);
        builder.setOngoing(false);
        break;
      case Constants.STATUS_COMPLETE:  //完成下载
        notificationInfo.append(mContext.getResources().getString(R.string.download_status_new_complete_txt));
        builder.setContentIntent(btPendingIntent);
        builder.setDeleteIntent(sysDeletePendingIntent);
        builder.setOngoing(false);
        break;
      case Constants.STATUS_FAILED:  //下载失败
        notificationInfo.append(mContext.getResources().getString(R.string.download_status_new_fail_txt));
        builder.setContentIntent(btPendingIntent);
        builder.setDeleteIntent(sysDeletePendingIntent);
        builder.setOngoing(false);
        break;
      case Constants.STATUS_WAITING:  //等待下载
        notificationInfo.append(mContext.getResources().getString(R.string.download_status_waiting_txt));
        builder.setDeleteIntent(sysDeletePendingIntent);
        builder.setOngoing(false);
        break;
      default:
    }
    builder.setContentText(notificationInfo);
  }


  @Override
  public void cancelNotification(int notificationId) {
    mNotificationManager.cancel(notificationId);
  }

  @Override
  public void cancelAllNotification() {
    mNotificationManager.cancelAll();
  }

}
