/*
 * Pairs a custom action name with an extras Bundle and sends both to a session's media controller;
 * putValue fills the extras by value type before dispatch sends them.
 */
package app.core.v100800;

import android.os.Bundle;
import android.os.Parcelable;

public final class MediaCommand {
    public final String action;
    public final MediaSessionHolder session;
    public final Bundle extras;

    /* 初始化action与extras */
    public MediaCommand(MediaSessionHolder session, String action, Bundle extras) {
        this.session = session;
        this.action = action;
        this.extras = extras;
    }

    /* 通过控制器发送action与extras */
    public final void dispatch() {
        // Nothing is sent when there is no session or its client has no controller yet.
        if (session != null) {
            android.support.v4.media.session.b controller = session.client.getController();
            if (controller != null) {
                controller.c(this.extras, this.action);
            }
        }
    }

    /* 设置action附加数据 */
    public final void putValue(Object value, String key) {
        // Types are tested one by one; a value of any other type, or null, is silently dropped.
        // extras must not be null, since every branch writes into it directly.
        if (value instanceof String) {
            this.extras.putString(key, (String) value);
        } else if (value instanceof Integer) {
            this.extras.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            this.extras.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            this.extras.putLong(key, (Long) value);
        } else if (value instanceof Short) {
            this.extras.putShort(key, (Short) value);
        } else if (value instanceof Float) {
            this.extras.putFloat(key, (Float) value);
        } else if (value instanceof Double) {
            this.extras.putDouble(key, (Double) value);
        } else if (value instanceof Parcelable) {
            this.extras.putParcelable(key, (Parcelable) value);
        }
    }
}
