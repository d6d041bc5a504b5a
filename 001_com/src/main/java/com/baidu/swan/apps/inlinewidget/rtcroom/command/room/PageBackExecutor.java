/*
 * Handles the onPageBack command by logging it, then notifying the inline RTC room widget through
 * onPageBack; any payload is ignored.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command.room;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.inlinewidget.BaseCommandExecutor;
import com.baidu.swan.apps.inlinewidget.rtcroom.interfaces.IInlineRtcRoom;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

/**
 * onPageBack命令执行器
 */
public class PageBackExecutor extends BaseCommandExecutor<IInlineRtcRoom> {

    private static final String COMMAND_NAME = "onPageBack";

    @Override
    public void executeCommand(@NonNull ZeusPlugin.Command command, @NonNull IInlineRtcRoom mWidget) {
        // Null is passed as the logged payload because the command carries no argument this
        // executor uses.
        printCommandLog(mWidget, command.what, null, true);

        mWidget.onPageBack();
    }

    @NonNull
    @Override
    public String getCommandName() {
        return COMMAND_NAME;
    }
}
