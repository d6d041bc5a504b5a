/*
 * Handles the publishLocalStream command by logging the payload as text, then asking the inline
 * RTC room widget to publish its local stream.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command.room;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.inlinewidget.BaseCommandExecutor;
import com.baidu.swan.apps.inlinewidget.rtcroom.interfaces.IInlineRtcRoom;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

/**
 * publishLocalStream命令执行器
 */
public class PublishLocalStreamExecutor extends BaseCommandExecutor<IInlineRtcRoom> {

    private static final String COMMAND_NAME = "publishLocalStream";

    @Override
    public void executeCommand(@NonNull ZeusPlugin.Command command, @NonNull IInlineRtcRoom mWidget) {
        // The payload is logged, but it is not passed on, so publishLocalStream runs whatever it
        // contains, including null.
        printCommandLog(mWidget, command.what, command.obj + "", true);

        mWidget.publishLocalStream();
    }

    @NonNull
    @Override
    public String getCommandName() {
        return COMMAND_NAME;
    }
}
