package app.core;

import android.content.Context;
import android.content.Intent;

/**
 * A push message handler: turns an intent of the given message type into a message, or null when it is not its own.
 */
public interface PushMessageHandler {
    com.heytap.msp.push.mode.a_2 handle(Context context, int type, Intent intent);
}
