package com.ixtavio.mobad.downloader.notification;

/**
 * What the download notifications are posted with: their small icon and their channel (id, name,
 * importance).
 */
public class NotificationInitParams {
    public final int iconId;
    public final String notificationChannelId;
    public final String notificationChannelName;
    public final int notificationChannelImportance;

    public NotificationInitParams(int iconId, String notificationChannelId, String notificationChannelName,
                                  int notificationChannelImportance) {
        this.iconId = iconId;
        this.notificationChannelId = notificationChannelId;
        this.notificationChannelName = notificationChannelName;
        this.notificationChannelImportance = notificationChannelImportance;
    }
}
