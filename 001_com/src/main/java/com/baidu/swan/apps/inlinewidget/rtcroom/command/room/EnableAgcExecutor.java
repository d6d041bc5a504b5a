/*
 * Handles the enableAgc command for an inline RTC room widget: the payload is first logged as text
 * and then passed to the widget's enableAgc, but only when it is a Boolean.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command.room;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.inlinewidget.BaseCommandExecutor;
import com.baidu.swan.apps.inlinewidget.rtcroom.interfaces.IInlineRtcRoom;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

/**
 * enableAgc命令执行器
 */
public class EnableAgcExecutor extends BaseCommandExecutor<IInlineRtcRoom> {

    private static final String COMMAND_NAME = "enableAgc";

    @Override
    public void executeCommand(@NonNull ZeusPlugin.Command command, @NonNull IInlineRtcRoom mWidget) {
        printCommandLog(mWidget, command.what, command.obj + "", true);

        // A null or non-Boolean payload fails this test, so the command is still logged but the
        // widget is left unchanged.
        if (command.obj instanceof Boolean) {
            mWidget.enableAgc((Boolean) command.obj);
        }
    }

    @NonNull
    @Override
    public String getCommandName() {
        return COMMAND_NAME;
    }
}
