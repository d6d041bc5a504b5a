/*
 * Abstract base for notification creators. Subclasses supply the Notification, its
 * NotificationChannel, setup from a Context and device name, and a stop callback. The public
 * fields hold text, a context and an Intent for subclasses to use.
 */
package com.hpplay.sdk.source.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.content.Context;
import android.content.Intent;

import com.hpplay.component.common.screencupture.INotificationCreator;

public abstract class IMirrorNotifyCreator implements INotificationCreator {
    public Intent mBroadCastIntent;
    public String mButtonTxt;
    public Context mContext;
    public String mDeviceName;
    public String mTitleTxt;

    @Override
    public abstract Notification createNotification();

    @Override
    public abstract NotificationChannel createNotifyChannel();

    public abstract void init(Context context, String deviceName);

    public abstract void onMirrorStop();

    @Override
    public boolean requestNotifyPermission() {
        // Always true unless a subclass overrides it.
        return true;
    }
}
