package app.core;

import android.app.Notification;
import android.app.PendingIntent;
import android.graphics.drawable.Icon;

/**
 * 通知Action创建助手。
 */
public final class NotificationActions {

    /**
     * 创建一个Action.Builder，用于构建通知Action。
     *
     * @param icon          Action的图标
     * @param title         Action的标题
     * @param intent        点击Action时触发的PendingIntent
     * @return              Action.Builder实例
     */
    public static Notification.Action.Builder createActionBuilder(Icon icon, CharSequence title, PendingIntent intent) {
        // The Icon-based builder constructor requires API level 23 or higher.
        return new Notification.Action.Builder(icon, title, intent);
    }
}
