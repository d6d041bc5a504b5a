/*
 * Handles the onRoomRelease command by logging it and then calling the inline RTC room widget's
 * onRelease; any payload is ignored.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command.room;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.inlinewidget.BaseCommandExecutor;
import com.baidu.swan.apps.inlinewidget.rtcroom.interfaces.IInlineRtcRoom;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

/**
 * onRoomRelease命令的执行器
 */
public class RoomReleaseExecutor extends BaseCommandExecutor<IInlineRtcRoom> {

    public static final String COMMAND_NAME = "onRoomRelease";

    @Override
    public void executeCommand(@NonNull ZeusPlugin.Command command, @NonNull IInlineRtcRoom mWidget) {
        // Null is passed as the logged payload because this command takes no arguments.
        printCommandLog(mWidget, command.what, null, true);
        mWidget.onRelease();
    }

    @NonNull
    @Override
    public String getCommandName() {
        return COMMAND_NAME;
    }
}
