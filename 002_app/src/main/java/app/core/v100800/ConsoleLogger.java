/*
 * Writes a message to logcat under the tag "CLog", then wraps it with its level and source in a
 * Stetho console message. It sends that message to the given peer as a Console.messageAdded
 * notification.
 */
package app.core.v100800;

import android.util.Log;

import com.facebook.stetho.inspector.protocol.module.Console;

public final class ConsoleLogger {
    public static void sendConsoleMessage(ConsolePeer clientConnection, Console.MessageLevel level, Console.MessageSource source, String message) {
        Log.d("CLog", message);
        com.facebook.stetho.inspector.protocol.module.a_2 consoleMessage = new com.facebook.stetho.inspector.protocol.module.a_2();
        consoleMessage.source = source;
        consoleMessage.level = level;
        consoleMessage.text = message;

        // The console message travels inside a holder because the notification is sent as that
        // holder type.
        StethoMessageHolder holder = new StethoMessageHolder();
        holder.message = consoleMessage;

        clientConnection.sendNotification(holder, "Console.messageAdded");
    }
}
