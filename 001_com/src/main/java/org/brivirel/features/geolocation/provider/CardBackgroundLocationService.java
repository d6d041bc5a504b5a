/*
 * Runs as a foreground service that fetches one location for a remote caller and returns it
 * through a binder callback carried in the start intent. onCreate builds a notification and enters
 * the foreground under id 1 when location permission is held. Each start command re-checks
 * permission, personalises that same notification with the card and app named in the extras, and
 * asks GeoLocationProvider for a location. The reply goes to the callback binder with the caller's
 * request id, after which the service stops itself for that start id.
 */
package org.brivirel.features.geolocation.provider;

import app.core.ActivityNavigator;
import app.core.ChannelInitializer;
import app.core.NotificationHelper;
import app.core.PermissionChecker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.xcard.provider.ILocationCallback;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.brivirel.common.utils.NotificationChannelFactory;
import org.brivirel.features.R;

public class CardBackgroundLocationService extends Service {

    public static final String TAG = "CardBGLocation";
    public Notification.Builder notificationBuilder;

    /**
     * Returns true when coarse or fine location is granted; for example coarse granted and fine
     * denied gives true. From Android 14 the foreground-service location permission is required as
     * well, and its denial returns false before the other two are checked.
     */
    public final boolean hasLocationPermission() {
        // android14及以上需要有前台服务定位权限，才能正常获取定位
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            boolean foregroundDenied = PermissionChecker.isPermissionDenied(getApplicationContext(),
                    Manifest.permission.FOREGROUND_SERVICE_LOCATION);
            LogUtility.w(TAG, "checkLocationPermission, fore:" + !foregroundDenied);
            if (foregroundDenied) {
                return false;
            }
        }
        boolean coarseDenied = PermissionChecker.isPermissionDenied(getApplicationContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION);
        boolean fineDenied = PermissionChecker.isPermissionDenied(getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION);
        LogUtility.w(TAG, "checkLocationPermission, hasCoarse:" + !coarseDenied
                + " hasFine:" + !fineDenied);
        if (!coarseDenied || !fineDenied) {
            return true;
        }
        return false;
    }


    /**
     * Requires non-null extras, otherwise the start is stopped at once; it also returns early when
     * location permission is missing or no notification builder exists.
     */
    public final void handleCommand(Intent intent, int flags, int startId) {
        Bundle extras;
        if (intent == null || (extras = intent.getExtras()) == null) {
            LogUtility.w(TAG, "onStartCommand: intent or intent's extras is null");
            stopSelf(startId);
            return;
        }
        if (!hasLocationPermission()){
            LogUtility.w(TAG, "handleCommand CardBackgroundLocationService has not location permission");
            return;
        }
        if (notificationBuilder == null) {
            LogUtility.w(TAG, "builder is null ,should not happen");
            return;
        }
        String rpkName = extras.getString("rpkName", "");

        // The notification is customised only when an rpkName is given; otherwise the generic text
        // set in onCreate stays and the flow goes straight to the location request.
        if(!TextUtils.isEmpty(rpkName)) {
            String cardName = extras.getString("cardName",getString(R.string.card_request_default_name));
            String pkgName = extras.getString("pkgName");
            if (!TextUtils.isEmpty(pkgName)) {
                Uri iconUri = ActivityNavigator.getInstance(CardBackgroundLocationService.this).getAppEntry(pkgName)
                        .getIconUri();
                // The caller app's icon becomes the small icon only on Android 11 and above and
                // only when its URI decodes to a bitmap; every other case uses this app's own
                // icon.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && iconUri != null) {
                    Bitmap iconBitmap = loadIconBitmap(iconUri);
                    if (iconBitmap != null) {
                        Icon icon = Icon.createWithBitmap(iconBitmap);
                        notificationBuilder.setSmallIcon(icon);
                    } else {
                        // 兜底
                        notificationBuilder.setSmallIcon(getApplicationInfo().icon);
                    }
                } else {
                    notificationBuilder.setSmallIcon(getApplicationInfo().icon);
                }
            } else {
                // 兜底
                notificationBuilder.setSmallIcon(getApplicationInfo().icon);
            }
            notificationBuilder.setSubText(rpkName);
            notificationBuilder.setContentText(cardName + getString(R.string.card_request_location));
            // Calling startForeground again with id 1 replaces the notification shown since
            // onCreate; the overload taking the location service type exists only from Android 10.
            // A failure is only logged, so the location request still goes ahead.
            try {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    startForeground(
                            1,
                            notificationBuilder.build(),
                            ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
                } else {
                    startForeground(1, notificationBuilder.build());
                }
            } catch (Exception e) {
                LogUtility.e(TAG, "Failed to update foreground notification", e);
            }
        }

        int id = extras.getInt("id");
        // The id is echoed back with the location so the caller can match the reply to its
        // request.
        final IBinder binder = extras.getBinder("callback");

        if ( binder== null) {
            LogUtility.w(TAG, "callback is null");
            stopSelf(startId);
            return;
        }

        // The caller's process may be gone by the time a location arrives, so liveness is checked
        // before the binder is wrapped; stopSelf(startId) runs in either case and only stops the
        // service when no newer start command has arrived.
        GeoLocationProvider.getInstance().getExtractLocation((location) -> {
            if (binder.isBinderAlive()) {
                try {
                    ILocationCallback clientCallback = ILocationCallback.Stub.asInterface(binder);
                    clientCallback.onGetLocation(id, location);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                String log = "clientCallback  isBinderAlive " + binder.isBinderAlive();
                LogUtility.w(TAG, log);
            }
            stopSelf(startId);
        });
    }

    /**
     * Returns null when the URI cannot be opened, gives no stream or cannot be decoded;
     * try-with-resources closes the stream in every case.
     */
    public final Bitmap loadIconBitmap(Uri uri) {
        Bitmap bitmap = null;
        try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
            if (inputStream != null) {
                bitmap = BitmapFactory.decodeStream(inputStream);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * From Android 8 a notification needs a channel, so the service channel is created and the
     * builder tied to it; setOnlyAlertOnce keeps the later updates from handleCommand from
     * alerting again.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannelFactory.createServiceChannel(this);
            ChannelInitializer.init();
            notificationBuilder = NotificationHelper.createBuilder(getApplicationContext(), "channel.platform.service");
        } else {
            notificationBuilder = new Notification.Builder(getApplicationContext());
        }
        notificationBuilder.setSmallIcon(getApplicationInfo().icon);
        notificationBuilder.setContentText(getString(R.string.card_request_default_name) + getString(R.string.card_request_location));
        notificationBuilder.setOnlyAlertOnce(true);
        // Without permission the service still enters the foreground with the generic notification
        // before stopping itself.
        if (!hasLocationPermission()){
            LogUtility.w(TAG, "CardBackgroundLocationService has not location permission");
            startForeground(1, notificationBuilder.build());
            stopSelf();
            return;
        }
        try {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(
                        1,
                        notificationBuilder.build(),
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
            } else {
                startForeground(1, notificationBuilder.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
    }

    /**
     * START_NOT_STICKY means a killed service is not recreated without a pending start; each
     * request depends on the callback binder in its own intent.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleCommand(intent, flags, startId);
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
