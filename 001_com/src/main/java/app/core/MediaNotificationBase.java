/*
 * Base for media notification behaviour whose defaults turn everything off: no notification is
 * built, shown or refreshed, isSupported is false, and updateNotification does nothing. A subclass
 * overrides these methods to take part; only isCancelable defaults to true.
 */
package app.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.RemoteViews;

import org.brivirel.webviewfeature.audio.service.AudioService;

public class MediaNotificationBase {
    /**
     * Channel id constant used for these media notifications.
     */
    public static final String CHANNEL_ID = "web_media_notification";

    public Notification createNotification(){
        return  null;
    }

    public boolean shouldRefresh(PlaybackStateCompat state){
        return false;
    }

    public boolean isSupported(){
        return false;
    }

    public void updateNotification(NotificationManager nm, String appName, AudioService context, MediaControllerCompat.TransportControls controls, RemoteViews contentView, int icon, PendingIntent contentIntent, PendingIntent playIntent, PendingIntent pauseIntent, PendingIntent preIntent, PendingIntent nextIntent, PendingIntent closeIntent, String appAlbum, String appIcon, String pluginName){
    }

    public boolean isCancelable(){
        return true;
    }

    public boolean shouldShowNotification(Notification notification){
        return false;
    }
}
