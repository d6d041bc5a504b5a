/*
 * Wraps the platform NotificationChannel constructor, passing id, display name and importance
 * straight through.
 */
package app.core;

import android.app.NotificationChannel;

public final class ChannelCreator {
    public static NotificationChannel createChannel(String channelId, CharSequence channelName, int importance) {
        return new NotificationChannel(channelId, channelName, importance);
    }
}
