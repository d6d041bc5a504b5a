/*
 * Handles the kickOutUser command by passing a Long user id from the payload to the inline RTC
 * room widget, then logging the command.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command.room;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.inlinewidget.BaseCommandExecutor;
import com.baidu.swan.apps.inlinewidget.rtcroom.interfaces.IInlineRtcRoom;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

/**
 * kickOutUser命令执行器
 */
public class KickOutUserExecutor extends BaseCommandExecutor<IInlineRtcRoom> {

    public static final String COMMAND_NAME = "kickOutUser";

    @Override
    public void executeCommand(@NonNull ZeusPlugin.Command command, @NonNull IInlineRtcRoom mWidget) {
        // Only a Long is accepted, so an Integer, String or null id is silently ignored. The
        // logging below still runs either way.
        if (command.obj instanceof Long) {
            mWidget.kickOutUser(((Long)command.obj).longValue());
        }

        printCommandLog(mWidget, command.what, null, true);
    }

    @NonNull
    @Override
    public String getCommandName() {
        return COMMAND_NAME;
    }
}
