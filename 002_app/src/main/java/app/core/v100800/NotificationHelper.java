/*
 * Static pass-throughs to Notification and ICU APIs. Each non-empty method makes one platform call
 * with its arguments unchanged, so callers reach the custom-view setters, messaging-style objects,
 * reply settings and the UTC time zone through one class. noOp and noOpCompat have empty bodies.
 */
package app.core.v100800;

import android.app.Notification;
import android.icu.util.TimeZone;
import android.net.Uri;
import android.widget.RemoteViews;

public abstract class NotificationHelper {

    public static void setCustomContentView(Notification.Builder builder, RemoteViews remoteViews) {
        builder.setCustomContentView(remoteViews);
    }

    public static void setCustomBigContentView(Notification.Builder builder, RemoteViews remoteViews) {
        builder.setCustomBigContentView(remoteViews);
    }

    public static void setCustomHeadsUpContentView(Notification.Builder builder, RemoteViews remoteViews) {
        builder.setCustomHeadsUpContentView(remoteViews);
    }

    public static Notification.MessagingStyle.Message newMessage(CharSequence charSequence, long j, CharSequence charSequence2) {
        // The arguments go to the platform constructor in its order: message text, timestamp, then
        // sender.
        return new Notification.MessagingStyle.Message(charSequence, j, charSequence2);
    }

    public static Notification.MessagingStyle newMessagingStyle(CharSequence charSequence) {
        return new Notification.MessagingStyle(charSequence);
    }

    public static void setMessageData(Notification.MessagingStyle.Message message, String str, Uri uri) {
        // setData attaches a MIME type string and a content Uri to the message.
        message.setData(str, uri);
    }

    public static TimeZone utcTimeZone() {
        // Returns android.icu.util.TimeZone, not java.util.TimeZone, looked up by the "UTC" ID.
        return TimeZone.getTimeZone("UTC");
    }

    public static void setAllowGeneratedReplies(Notification.Action.Builder builder, boolean z) {
        builder.setAllowGeneratedReplies(z);
    }

    public static void setRemoteInputHistory(Notification.Builder builder, CharSequence[] charSequenceArr) {
        builder.setRemoteInputHistory(charSequenceArr);
    }

    public static void noOp() {
    }

    public static void noOpCompat() {
    }
}
