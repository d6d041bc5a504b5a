/*
 * Turns an incoming intent into a list of messages by offering it to each registered
 * PushMessageHandler.
 */
package app.core;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public abstract class MessageParser implements PushMessageHandler {
    public abstract com.heytap.msp.push.mode.a_2 parseMessage(Intent intent, int type);

    /**
     * Returns null for a null intent; otherwise returns a list, possibly empty, of the non-null
     * results from each non-null handler in registry order.
     */
    public static List<com.heytap.msp.push.mode.a_2> getMessagesByIntent(Context context, Intent intent) {
        if (intent == null) {
            return null;
        }
        int type;
        try {
            // The type extra is decoded before parsing, and any failure, such as a non-numeric
            // value, falls back to type 4096.
            type = Integer.parseInt(ExtraDecoder.decode(intent.getStringExtra("type")));
        } catch (Exception e) {
            PushLog.error("MessageParser--getMessageByIntent--Exception:" + e.getMessage());
            type = 4096;
        }
        PushLog.debug("MessageParser--getMessageByIntent--type:" + type);
        List<com.heytap.msp.push.mode.a_2> messages = new ArrayList<>();
        for (PushMessageHandler pushMessageHandler : PushRegistry.getInstance().getHandlers()) {
            if (pushMessageHandler != null) {
                com.heytap.msp.push.mode.a_2 message = pushMessageHandler.handle(context, type, intent);
                if (message != null) {
                    messages.add(message);
                }
            }
        }
        return messages;
    }
}
