/*
 * Handles the enableMicPhone command for an inline RTC room widget: the payload is first logged as
 * text and then passed to the widget's enableMicPhone, but only when it is a Boolean.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command.room;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.inlinewidget.BaseCommandExecutor;
import com.baidu.swan.apps.inlinewidget.rtcroom.interfaces.IInlineRtcRoom;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

/**
 * enableMicPhone命令执行器
 */
public class EnableMicPhoneExecutor extends BaseCommandExecutor<IInlineRtcRoom> {

    private static final String COMMAND_NAME = "enableMicPhone";

    @Override
    public void executeCommand(@NonNull ZeusPlugin.Command command, @NonNull IInlineRtcRoom mWidget) {
        printCommandLog(mWidget, command.what, command.obj + "", true);

        // 开启麦克风
        if (command.obj instanceof Boolean) {
            // A null or non-Boolean payload skips this call, so the command is logged but the
            // microphone state is left unchanged.
            mWidget.enableMicPhone((Boolean) command.obj);
        }
    }

    @NonNull
    @Override
    public String getCommandName() {
        return COMMAND_NAME;
    }
}
