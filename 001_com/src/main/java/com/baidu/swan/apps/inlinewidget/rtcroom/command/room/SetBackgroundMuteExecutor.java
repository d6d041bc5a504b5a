/*
 * Handles the setBackgroundMute command for an inline RTC room widget: the payload is logged as
 * text and then passed to setBackgroundMute only when it is a Boolean.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command.room;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.inlinewidget.BaseCommandExecutor;
import com.baidu.swan.apps.inlinewidget.rtcroom.interfaces.IInlineRtcRoom;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

/**
 * setBackgroundMute命令执行器
 */
public class SetBackgroundMuteExecutor extends BaseCommandExecutor<IInlineRtcRoom> {

    private static final String COMMAND_NAME = "setBackgroundMute";

    @Override
    public void executeCommand(@NonNull ZeusPlugin.Command command, @NonNull IInlineRtcRoom mWidget) {
        printCommandLog(mWidget, command.what, command.obj + "", true);

        // 参数存在才执行
        if (command.obj instanceof Boolean) {
            mWidget.setBackgroundMute((Boolean) command.obj);
        }
    }

    @NonNull
    @Override
    public String getCommandName() {
        return COMMAND_NAME;
    }
}
