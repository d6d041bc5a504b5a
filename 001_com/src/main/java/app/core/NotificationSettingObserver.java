/*
 * Watches a content URI, including its descendants. On each change it asks the "sysop"
 * SystemOperationProvider whether notifications for channelId are still enabled. When they are
 * not, it cancels the notification posted with channelId as tag and id 0, then stops observing.
 * The registered flag turns a repeated register, or an unregister without a prior register, into a
 * no-op.
 */
package app.core;

import android.app.NotificationManager;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.nearme.common.util.AppUtil;

import org.brivirel.runtime.ProviderManager;

public class NotificationSettingObserver extends ContentObserver {

    public static final String TAG = "NotificationSettingObserver";

    public final String channelId;
    /**
     * Tracks whether this observer is currently attached to the app context's content resolver.
     */
    public boolean registered = false;

    public NotificationSettingObserver(String channelId, Handler handler) {
        super(handler);
        this.channelId = channelId;
    }

    public boolean isRegistered() {
        return registered;
    }

    public void register(Uri uri) {
        if (!registered) {
            AppUtil.getAppContext().getContentResolver()
                    .registerContentObserver(uri, true, this);
            registered = true;
        }
    }

    public void unregister() {
        if (registered) {
            AppUtil.getAppContext().getContentResolver()
                    .unregisterContentObserver(this);
            registered = false;
        }
    }

    @Override
    public void onChange(boolean selfChange, @Nullable Uri uri) {
        new StringBuilder().append("onChange: ").append(selfChange).append(", uri = ").append(uri);
        super.onChange(selfChange, uri);
        SystemOperationProvider sysOp = (SystemOperationProvider) ProviderManager.getDefault()
                .getProvider("sysop");
        Context context = AppUtil.getAppContext();
        boolean enable = sysOp.isNotificationEnabled(context, channelId);
        if (!enable) {
            new StringBuilder().append("onChange: not enabled ").append(channelId);
            NotificationManager notificationManager
                    = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The tag is the channel id and the id is 0, so only a notification posted with that
            // exact pair is removed.
            notificationManager.cancel(channelId,
                    0);
            unregister();
        }
    }
}
