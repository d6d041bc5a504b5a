/*
 * Handles the goForeground command by logging it, then telling the inline RTC room widget that its
 * page returned to the foreground; any payload is ignored.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command.room;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.inlinewidget.BaseCommandExecutor;
import com.baidu.swan.apps.inlinewidget.rtcroom.interfaces.IInlineRtcRoom;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

/**
 * goForeground命令执行器
 */
public class PageForegroundExecutor extends BaseCommandExecutor<IInlineRtcRoom> {

    private static final String COMMAND_NAME = "goForeground";

    @Override
    public void executeCommand(@NonNull ZeusPlugin.Command command, @NonNull IInlineRtcRoom mWidget) {
        // The command is logged before the widget is notified, and null is passed because no
        // argument is read.
        printCommandLog(mWidget, command.what, null, true);
        mWidget.onPageForeground();
    }

    @NonNull
    @Override
    public String getCommandName() {
        return COMMAND_NAME;
    }
}
