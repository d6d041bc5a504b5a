package com.hpplay.component.common.screencupture;

import android.app.Notification;
import android.app.NotificationChannel;

/**
 * Makes the notification (and its channel) shown while the screen is captured.
 */
public interface INotificationCreator {
    Notification createNotification();

    NotificationChannel createNotifyChannel();

    boolean requestNotifyPermission();
}
