/*
 * Defines the notification layer: show a notification by id with a NotificationStyle, cancel one
 * by id, or cancel all of them.
 */
package com.ixtavio.mobad.downloader.notification;

import android.content.Intent;

/**
 * 通知栏接口层
 */
public interface INotification {

    /**
     * 显示通知栏接口
     */
    void showNotification(int notificationId,NotificationStyle style);

    /**
     * 取消通知栏接口
     */
    void cancelNotification(int notificationId);

    /**
     * 取消所有通知栏接口
     */
    void cancelAllNotification();

    /**
     * Every field is final and set once in the constructor, so changing progress or status means
     * passing a new instance to showNotification.
     */
    class NotificationStyle {
        public final String appName;
        /**
         * The progress text sits beside the numeric percent, and the two are set separately.
         */
        public final String progress;
        public final int statusCode;
        public final int percent;
        public final Intent btIntent;//绑定pendingintent
        public final Intent deleteIntent;//删除广播
        public final Intent sysDeleteIntent;//系统之间划掉后系统回调

        /**
         * Stores each argument as given, with no null checks on the intents and no range check on
         * percent.
         */
        public NotificationStyle(String appName, String progress, int statusCode, int percent, Intent btIntent, Intent deleteIntent, Intent sysDeleteIntent ){
            this.appName = appName;
            this.progress = progress;
            this.statusCode = statusCode;
            this.percent = percent;
            this.btIntent = btIntent;
            this.deleteIntent = deleteIntent;
            this.sysDeleteIntent = sysDeleteIntent;
        }
    }
}
