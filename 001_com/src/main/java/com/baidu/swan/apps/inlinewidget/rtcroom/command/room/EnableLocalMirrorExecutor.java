/*
 * Handles the enableLocalMirror command for an inline RTC room widget: the payload is logged and
 * then forwarded only when it is one of three accepted mode strings.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command.room;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.inlinewidget.BaseCommandExecutor;
import com.baidu.swan.apps.inlinewidget.rtcroom.interfaces.IInlineRtcRoom;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

/**
 * enableLocalMirror命令执行器
 */
public class EnableLocalMirrorExecutor extends BaseCommandExecutor<IInlineRtcRoom> {

    private static final String COMMAND_NAME = "enableLocalMirror";

    @Override
    public void executeCommand(@NonNull ZeusPlugin.Command command, @NonNull IInlineRtcRoom mWidget) {
        // The payload is converted to text before logging, so a null payload is logged as "null".
        printCommandLog(mWidget, command.what, command.obj + "", true);

        // The three branches act as a whitelist. The comparison is exact and case-sensitive, so
        // "Auto", "", null or a non-String payload is logged but never reaches the widget.
        if (command.obj instanceof String) {
            final String mirrorState = (String) command.obj;
            if (TextUtils.equals("auto", mirrorState)) {
                mWidget.enableLocalMirror(mirrorState);
            } else if (TextUtils.equals("enable", mirrorState)) {
                mWidget.enableLocalMirror(mirrorState);
            } else if (TextUtils.equals("disable", mirrorState)) {
                mWidget.enableLocalMirror(mirrorState);
            }
        }
    }

    @NonNull
    @Override
    public String getCommandName() {
        return COMMAND_NAME;
    }
}
